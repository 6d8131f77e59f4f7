package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.account.platform.base.AuthCallback;

/**
 * Twitter's sign-in answers through the activity result, which the caller forwards to the handler.
 */
public interface TwitterService {

    ActivityResultHandler authorize(Activity activity, AuthCallback callback);

    interface ActivityResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
