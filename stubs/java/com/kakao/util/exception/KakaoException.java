/*
 * Stand-in for the Kakao SDK v1 (not available here): a failed sign-in, by kind.
 */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {

    public enum ErrorType {
        CANCELED_OPERATION, AUTHORIZATION_FAILED
    }

    private final ErrorType errorType;

    public KakaoException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
