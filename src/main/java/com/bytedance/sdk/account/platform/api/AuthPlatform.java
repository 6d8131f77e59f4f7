package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.account.platform.base.AuthCallback;

/**
 * A platform whose sign-in answers through the activity result, which the caller forwards to the
 * listener.
 */
public interface AuthPlatform {

    ActivityResultListener authorize(Activity activity, AuthCallback callback);

    void onDestroy();

    interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
