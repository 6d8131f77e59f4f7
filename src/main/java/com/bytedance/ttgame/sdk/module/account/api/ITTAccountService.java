package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.callback.ICallback;

/**
 * Sign-in. Each callback gets a TTUserInfo (or, for the friends list, a JSONArray) on success and
 * a GSDKError on failure, on the main thread.
 */
public interface ITTAccountService {

    int PLATFORM_FACEBOOK = 1;
    int PLATFORM_GOOGLE = 2;
    int PLATFORM_EMAIL = 3;

    /**
     * Signs in again with the last session's platform, or as a new email (guest) user.
     */
    void login(Activity activity, ICallback callback);

    void switchAccount(Activity activity, int platform, ICallback callback);

    /**
     * Binds the platform to the signed-in account.
     */
    void bindAccount(Activity activity, int platform, ICallback callback);

    void logout(ICallback callback);

    /**
     * Forgets the kept session, so that the next login starts anew.
     */
    void clearToken();

    /**
     * Null before sign-in.
     */
    TTUserInfo getUserInfo();

    void getFacebookFriends(ICallback callback);

    /**
     * The panel where a visitor binds a platform to the account. It answers a TTUserInfoResult
     * both ways: on success its data is the user with the bind; a failure with code 2 and no
     * message is the panel closed without a bind.
     */
    void openVisitorBindPanel(Activity activity, ICallback callback);
}
