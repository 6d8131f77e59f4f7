package com.bytedance.ttgame.channel;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.rocketapi.IRocketApi;

/**
 * The SDK's public API under the name that __GSDKServiceMap__ gives it: its components are built
 * with the SDK, so each has the SDK's version.
 */
public class Proxy__Channel implements IRocketApi {

    @Override
    public String getComponentVersion(String component) {
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion();
    }
}
