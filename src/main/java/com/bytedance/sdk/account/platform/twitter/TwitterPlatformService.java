/*
 * Runs Twitter login through the Twitter SDK's TwitterAuthClient and reports the session or error
 * to an AuthCallback, logging each outcome via AuthMonitor. authorize starts the flow and returns
 * a handler; the caller must pass its activity results to that handler, since the client finishes
 * and fires its callback only from onActivityResult.
 */
package com.bytedance.sdk.account.platform.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.api.TwitterService;
import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthError;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

class TwitterPlatformService implements TwitterService {

    private static final String PLATFORM = "twitter";

    @Override
    public TwitterService.ActivityResultHandler authorize(Activity activity, final AuthCallback callback) {
        // A new client per call; the returned forwarder keeps the reference needed to complete it.
        TwitterAuthClient client = new TwitterAuthClient();
        client.authorize(activity, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                String authToken = result.data.getAuthToken().token;
                long userId = result.data.getUserId();
                String userName = result.data.getUserName();
                String secret = result.data.getAuthToken().secret;
                // The success Bundle carries the token, the secret, the numeric user id under "id"
                // and the user name.
                Bundle bundle = new Bundle();
                bundle.putString("auth_token", authToken);
                bundle.putLong("id", userId);
                bundle.putString("user_name", userName);
                bundle.putString("secret", secret);
                AuthMonitor.onPlatformAuthEvent(PLATFORM, 1, null, null, false, null);
                callback.onSuccess(bundle);
            }

            @Override
            public void failure(TwitterException exception) {
                // Failures are logged with no platform code, only the exception message, which
                // also becomes the AuthError's message.
                AuthMonitor.onPlatformAuthEvent(PLATFORM, 0, null, exception.getMessage(), false, null);
                callback.onError(new AuthError(exception.getMessage()));
            }
        });
        return new ActivityResultForwarder(client);
    }

    /**
     * Static, so it holds only the client and no reference to the enclosing service.
     */
    static private class ActivityResultForwarder implements TwitterService.ActivityResultHandler {

        TwitterAuthClient client;

        private ActivityResultForwarder(TwitterAuthClient client) {
            this.client = client;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results with another request code belong to other flows and are ignored.
            if (requestCode == client.getRequestCode()) {
                client.onActivityResult(
                        requestCode,
                        resultCode,
                        data
                );
            }
        }
    }
}
