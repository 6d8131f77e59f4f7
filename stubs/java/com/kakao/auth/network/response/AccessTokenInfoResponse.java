/*
 * Stand-in for the Kakao SDK v1 (not available here): what the server knows of the access token.
 */
package com.kakao.auth.network.response;

public class AccessTokenInfoResponse {

    private final long expiresInMillis;

    public AccessTokenInfoResponse(long expiresInMillis) {
        this.expiresInMillis = expiresInMillis;
    }

    public long getExpiresInMillis() {
        return expiresInMillis;
    }
}
