package com.bytedance.ttgame.base;

/**
 * An SDK error: a code (0 is success) and its message.
 */
public class GSDKError {

    private final int code;
    private final String message;

    public GSDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "GSDKError{code=" + code + ", message=" + message + "}";
    }
}
