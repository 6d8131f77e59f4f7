/*
 * Stand-in for the account (sign-in) service, which is not rebuilt here: signing in with a
 * platform answers at once, with a user id and token made from the device id and the platform.
 * It keeps the signed-in user, in the account's session store too (the user is signed in while
 * the store keeps their id), the session in the app's preferences for the next login, and the
 * account in the SDK's database. The visitor bind panel binds Google at once.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import gsdk.impl.account.toutiao.UserSessionStore;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Proxy__TTAccountService implements ITTAccountService {

    public static final int ERROR_NOT_LOGGED_IN = -1001;
    public static final int ERROR_PANEL_CLOSED = 2;
    private static final String KEY_PLATFORM = "session_platform";

    private final Handler main = new Handler(Looper.getMainLooper());
    private TTUserInfo user;

    private SharedPreferences session() {
        return ModuleManager.INSTANCE.getAppContext().getSharedPreferences("account_session", Context.MODE_PRIVATE);
    }

    private void answer(ICallback callback, boolean success, Object result) {
        main.post(() -> {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(result);
            }
        });
    }

    private void signIn(int platform, ICallback callback) {
        String deviceId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        String userId = UUID.nameUUIDFromBytes((deviceId + "/" + platform).getBytes(StandardCharsets.UTF_8)).toString();
        String token = UUID.nameUUIDFromBytes((userId + "/token").getBytes(StandardCharsets.UTF_8)).toString();
        user = new TTUserInfo(userId, token, platform);
        user.getBoundPlatforms().add(platform);
        UserSessionStore.instance.setUser(user);
        ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().saveAccount(user);
        session().edit().putInt(KEY_PLATFORM, platform).apply();
        answer(callback, true, user);
    }

    @Override
    public void login(Activity activity, ICallback callback) {
        signIn(session().getInt(KEY_PLATFORM, PLATFORM_EMAIL), callback);
    }

    @Override
    public void switchAccount(Activity activity, int platform, ICallback callback) {
        signIn(platform, callback);
    }

    @Override
    public void bindAccount(Activity activity, int platform, ICallback callback) {
        TTUserInfo user = getUserInfo();
        if (user == null) {
            answer(callback, false, new GSDKError(ERROR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (!user.getBoundPlatforms().contains(platform)) {
            user.getBoundPlatforms().add(platform);
        }
        answer(callback, true, user);
    }

    @Override
    public void logout(ICallback callback) {
        user = null;
        UserSessionStore.instance.setUserId(null);
        clearToken();
        answer(callback, true, null);
    }

    @Override
    public void clearToken() {
        session().edit().clear().apply();
    }

    @Override
    public TTUserInfo getUserInfo() {
        return user != null && user.getUserId().equals(UserSessionStore.instance.getUserId()) ? user : null;
    }

    /**
     * No social graph stands behind this stand-in, so a Facebook user has no friends here.
     */
    @Override
    public void getFacebookFriends(ICallback callback) {
        TTUserInfo user = getUserInfo();
        if (user == null || !user.getBoundPlatforms().contains(PLATFORM_FACEBOOK)) {
            answer(callback, false, new GSDKError(ERROR_NOT_LOGGED_IN, "not logged in with Facebook"));
            return;
        }
        answer(callback, true, new JSONArray());
    }

    @Override
    public void openVisitorBindPanel(Activity activity, ICallback callback) {
        TTUserInfo user = getUserInfo();
        TTUserInfoResult result = new TTUserInfoResult();
        if (user == null) {
            result.setGsdkError(new GSDKError(ERROR_PANEL_CLOSED, null));
            answer(callback, false, result);
            return;
        }
        if (!user.getBoundPlatforms().contains(PLATFORM_GOOGLE)) {
            user.getBoundPlatforms().add(PLATFORM_GOOGLE);
        }
        user.setBind(PLATFORM_GOOGLE, 0);
        result.setGsdkError(new GSDKError(0, "success"));
        result.setData(user);
        answer(callback, true, result);
    }
}
