package com.bytedance.ttgame.core.gamesdkconfig;

import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

/**
 * The SDK configuration service under the name that __GSDKServiceMap__ gives it.
 */
public class Proxy__GameSdkConfigService implements IGameSdkConfigService {

    /**
     * The version of this build of the SDK, in the four-part form its users parse.
     */
    private static final String SDK_VERSION = "1.0.0.0";

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
