/*
 * Holds an immutable code and message, and optionally a lower-level error code, message and
 * details, which the five-argument constructor sets. isSuccess treats only code 0 as success.
 * toString includes the lower-level fields only when extraErrorMessage is non-null. An error built
 * with the two-argument constructor therefore prints just its code and message.
 */
package com.bytedance.ttgame.base;

/**
 * An SDK error: a code (0 is success) and its message, and for a module's error the code, message
 * and details of the error underneath.
 */
public class GSDKError {

    private final int code;
    private final String message;
    private int extraErrorCode;
    private String extraErrorMessage;
    private String additionalInfo;

    public GSDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage, String additionalInfo) {
        this(code, message);
        this.extraErrorCode = extraErrorCode;
        this.extraErrorMessage = extraErrorMessage;
        this.additionalInfo = additionalInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getExtraErrorCode() {
        return extraErrorCode;
    }

    public String getExtraErrorMessage() {
        return extraErrorMessage;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    @Override
    public String toString() {
        // Example: new GSDKError(-1, "fail") prints GSDKError{code=-1, message=fail}. An extra
        // message with no extra code set prints extraErrorCode=0, the int default.
        return "GSDKError{code=" + code + ", message=" + message + (extraErrorMessage == null ? ""
                : ", extraErrorCode=" + extraErrorCode + ", extraErrorMessage=" + extraErrorMessage
                + ", additionalInfo=" + additionalInfo) + "}";
    }
}
