/*
 * Signs a user in through the Kakao SDK session and returns an access token to the caller. The
 * constructor initialises the SDK once. authorize clears any earlier callback and open session,
 * registers a new session callback, opens the session, and returns a listener that must be given
 * the activity result so the session can finish. When the session opens, a token-info request
 * supplies the expiry, and the token and expiry go to the AuthCallback in a Bundle. Every failure
 * path reports to the monitor and then calls onError; onDestroy detaches the callback and closes
 * the session.
 */
package com.bytedance.sdk.account.platform.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.api.AuthPlatform;
import com.bytedance.sdk.account.platform.base.AuthCallback;
import com.bytedance.sdk.account.platform.base.AuthError;
import com.bytedance.sdk.account.platform.base.AuthMonitor;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthService;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.auth.network.response.AccessTokenInfoResponse;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

class KakaoAuthorizer implements AuthPlatform {

    /**
     * Callback registered on the current session by the latest authorize call; it is kept so the
     * next authorize or onDestroy can remove it, which stops an earlier attempt's callback from
     * also reporting a result.
     */
    private ISessionCallback sessionCallback;

    private Context context;

    private static final String PLATFORM_NAME = "kakaotalk";

    KakaoAuthorizer(Context context) {
        this.context = context;
        initSdk();
    }

    /**
     * Init is skipped once the SDK has an adapter, so building several authorizers, as the factory
     * can, does not initialise the SDK again.
     */
    public void initSdk() {
        if (KakaoSDK.getAdapter() == null) {
            KakaoSDK.init(new KakaoSdkAdapter(context));
        }
    }

    @Override
    public ActivityResultListener authorize(final Activity activity, final AuthCallback callback) {
        // State from a previous attempt is cleared first: its callback is dropped and an open
        // session is closed, so the open() call below starts a fresh login instead of reusing an
        // existing session.
        Session session = Session.getCurrentSession();
        if (session != null) {
            if (sessionCallback != null) {
                session.removeCallback(sessionCallback);
                sessionCallback = null;
            }
            if (session.isOpened()) {
                Session.getCurrentSession().close();
            }
        }

        sessionCallback = new ISessionCallback() {
            @Override
            public void onSessionOpened() {
                final Session session = Session.getCurrentSession();
                if (session != null) {
                    AuthService.getInstance().requestAccessTokenInfo(
                            new ApiResponseCallback<AccessTokenInfoResponse>() {
                                @Override
                                public void onSessionClosed(ErrorResult errorResult) {
                                    notifyError(callback, errorResult);
                                }

                                @Override
                                public void onNotSignedUp() {
                                    notifyError(callback, null);
                                }

                                @Override
                                public void onSuccess(AccessTokenInfoResponse result) {
                                    handleTokenInfo(result);
                                }

                                @Override
                                public void onFailure(ErrorResult errorResult) {
                                    notifyError(callback, errorResult);
                                }

                                @Override
                                public void onFailureForUiThread(ErrorResult errorResult) {
                                    notifyError(callback, errorResult);
                                }

                                // The access token is read from the session, while the expiry
                                // comes from the token-info response; expires_in holds
                                // milliseconds, not seconds.
                                public void handleTokenInfo(AccessTokenInfoResponse tokenInfoResponse) {
                                    String accessToken = session.getTokenInfo().getAccessToken();
                                    long expiresInMillis = tokenInfoResponse.getExpiresInMillis();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("access_token", accessToken);
                                    bundle.putLong("expires_in", expiresInMillis);
                                    if (callback != null) {
                                        // Status 1 marks success for the monitor; the error paths
                                        // report 0 together with the error code and message.
                                        AuthMonitor.onPlatformAuthEvent(PLATFORM_NAME, 1, null, null, false, null);
                                        callback.onSuccess(bundle);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onSessionOpenFailed(KakaoException exception) {
                if (callback != null) {
                    AuthMonitor.onPlatformAuthEvent(PLATFORM_NAME, 0,
                            exception.getErrorType().toString(), exception.getMessage(), false, null);
                    callback.onError(new AuthError(exception.getMessage()));
                }
            }
        };

        // 세션을 초기화 한다.
        if (Session.getCurrentSession() != null) {
            Session.getCurrentSession().addCallback(sessionCallback);
            // Opening can start another activity, and its result reaches the session only when the
            // caller forwards it through the returned handler.
            Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, activity);
        }
        return new ActivityResultHandler();
    }

    /**
     * A null ErrorResult comes only from onNotSignedUp and is reported with code "-1". When the
     * callback is null, nothing is reported, not even to the monitor.
     */
    private void notifyError(AuthCallback callback, ErrorResult errorResult) {
        AuthError error;
        if (errorResult != null) {
            error = new AuthError(errorResult.getErrorCode(), errorResult.getErrorMessage());
        } else {
            error = new AuthError("-1", "not sigin up");
        }
        if (callback != null) {
            AuthMonitor.onPlatformAuthEvent(PLATFORM_NAME, 0, error.platformErrorCode, error.platformErrorMsg, false, null);
            callback.onError(error);
        }
    }

    @Override
    public void onDestroy() {
        if (sessionCallback != null && Session.getCurrentSession() != null) {
            Session.getCurrentSession().removeCallback(sessionCallback);
            Session.getCurrentSession().close();
            sessionCallback = null;
        }
    }

    /**
     * Holds no state; each result is forwarded to whichever session is current when the result
     * arrives.
     */
    private static class ActivityResultHandler implements ActivityResultListener {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (Session.getCurrentSession() != null) {
                Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
