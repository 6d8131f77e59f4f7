/*
 * Stand-in for the Kakao SDK v1 (not available here): the user's session. open shows Kakao's
 * sign-in page for a result; the activity result, forwarded by the app, answers it: RESULT_OK
 * with the "access_token", its "expires_in" (ms) and "signed_up" (true unless "false") opens the
 * session, anything else fails it ("error" extra, or a cancel).
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {

    static final int REQUEST_CODE = 1001;
    static Session current;

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private TokenInfo tokenInfo;

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return tokenInfo != null;
    }

    public void close() {
        tokenInfo = null;
    }

    /**
     * This stub only opens the authorize page in a view intent with auth_type as a query
     * parameter, unlike the SDK, which signs in through the Kakao app or its own login web view
     * depending on the AuthType.
     */
    public void open(AuthType authType, Activity activity) {
        Uri page = Uri.parse("https://kauth.kakao.com/oauth/authorize").buildUpon()
                .appendQueryParameter("auth_type", authType.name()).build();
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, page), REQUEST_CODE);
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            String expiresIn = data.getStringExtra("expires_in");
            tokenInfo = new TokenInfo(data.getStringExtra("access_token"), expiresIn == null ? 0 : Long.parseLong(expiresIn),
                    !"false".equals(data.getStringExtra("signed_up")));
            for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                callback.onSessionOpened();
            }
        } else {
            String error = data == null ? null : data.getStringExtra("error");
            KakaoException exception = error == null
                    ? new KakaoException(KakaoException.ErrorType.CANCELED_OPERATION, "user canceled the sign-in")
                    : new KakaoException(KakaoException.ErrorType.AUTHORIZATION_FAILED, error);
            for (ISessionCallback callback : new ArrayList<>(callbacks)) {
                callback.onSessionOpenFailed(exception);
            }
        }
        return true;
    }

    public static class TokenInfo {

        private final String accessToken;
        final long expiresInMillis;
        final boolean signedUp;

        TokenInfo(String accessToken, long expiresInMillis, boolean signedUp) {
            this.accessToken = accessToken;
            this.expiresInMillis = expiresInMillis;
            this.signedUp = signedUp;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
