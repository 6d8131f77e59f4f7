/*
 * Stand-in for Twitter Kit (discontinued, not available here): authorize opens Twitter's sign-in
 * page for a result and keeps the callback; the activity result, forwarded by the app, answers
 * it: RESULT_OK with the session's "token", "secret", "user_id" and "user_name", otherwise a
 * failure with the "error" extra, or a cancel.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Uri page = Uri.parse("https://api.twitter.com/oauth/authorize").buildUpon()
                .appendQueryParameter("oauth_consumer_key", TwitterCore.consumerKey()).build();
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, page), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback == null) {
            return;
        }
        Callback<TwitterSession> answer = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            answer.success(new Result<>(new TwitterSession(
                    new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret")),
                    Long.parseLong(data.getStringExtra("user_id")), data.getStringExtra("user_name"))));
        } else {
            String error = data == null ? null : data.getStringExtra("error");
            answer.failure(new TwitterException(error != null ? error : "Authorization failed, request was canceled."));
        }
    }
}
