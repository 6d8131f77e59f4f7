/*
 * Stand-in for the Kakao SDK v1 (not available here): the token info request answers from the
 * current session: closed, not signed up, an expired token (a failure), or the expiry.
 */
package com.kakao.auth;

import com.kakao.auth.network.response.AccessTokenInfoResponse;
import com.kakao.network.ErrorResult;

public class AuthService {

    private static final AuthService instance = new AuthService();

    public static AuthService getInstance() {
        return instance;
    }

    public void requestAccessTokenInfo(ApiResponseCallback<AccessTokenInfoResponse> callback) {
        Session session = Session.getCurrentSession();
        if (session == null || !session.isOpened()) {
            callback.onSessionClosed(new ErrorResult(-401, "session closed"));
        } else if (!session.getTokenInfo().signedUp) {
            callback.onNotSignedUp();
        } else if (session.getTokenInfo().expiresInMillis <= 0) {
            callback.onFailure(new ErrorResult(-401, "access token expired"));
        } else {
            callback.onSuccess(new AccessTokenInfoResponse(session.getTokenInfo().expiresInMillis));
        }
    }
}
