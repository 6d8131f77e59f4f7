package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthRequest;

/**
 * A platform whose sign-in takes a request and answers the callback later.
 */
public interface PlatformService {

    boolean isAppSupportAuthorization(Activity activity);

    /**
     * Starts the sign-in; false when it could not start.
     */
    boolean authorize(Activity activity, AuthRequest request, AuthCallback callback);

    void onDestroy();
}
