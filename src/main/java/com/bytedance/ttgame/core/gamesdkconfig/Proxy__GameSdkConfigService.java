/*
 * Reports the SDK version constant and the signed-in account's id and token, reading them from the
 * account service on each call. Role, server and store-region queries return empty strings, and
 * the switch-logout flag is only stored.
 */
package com.bytedance.ttgame.core.gamesdkconfig;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

/**
 * The SDK configuration service under the name that __GSDKServiceMap__ gives it.
 */
public class Proxy__GameSdkConfigService implements IGameSdkConfigService {

    /**
     * The version of this build of the SDK, in the four-part form its users parse.
     */
    private static final String SDK_VERSION = "1.0.0.0";

    /**
     * Volatile so that a value set on one thread is visible on others.
     */
    private volatile boolean switchLogout;

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getUniqueId() {
        // With no signed-in user the id is an empty string rather than null. The account service
        // must be registered, since its result is dereferenced directly.
        TTUserInfo user = ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
        return user == null ? "" : user.getUserId();
    }

    @Override
    public String getTtToken() {
        TTUserInfo user = ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
        return user == null ? "" : user.getToken();
    }

    @Override
    public String getAccessToken() {
        // The access token is the same value as the tt token.
        return getTtToken();
    }

    @Override
    public String getGlobalSdkVersion() {
        // Same constant as getSdkVersion.
        return SDK_VERSION;
    }

    @Override
    public String getRoleId() {
        return "";
    }

    @Override
    public String getRoleName() {
        return "";
    }

    @Override
    public String getServerId() {
        return "";
    }

    @Override
    public String getStoreRegion() {
        return "";
    }

    @Override
    public void setIsSwitchLogout(boolean switchLogout) {
        this.switchLogout = switchLogout;
    }
}
