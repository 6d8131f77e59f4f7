/*
 * Carries a platform sign-in failure as a string code and message, plus a public cancel flag and
 * extras that callers set after construction.
 */
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

/**
 * A failed platform sign-in, with the platform's own code and message.
 */
public class AuthError {

    public String platformErrorCode;
    public String platformErrorMsg;
    public boolean isCancel;
    public Bundle extras;

    public AuthError(int platformErrorCode, String platformErrorMsg) {
        // An int code is kept as its decimal text, so 401 becomes "401".
        this(String.valueOf(platformErrorCode), platformErrorMsg);
    }

    public AuthError(String platformErrorCode, String platformErrorMsg) {
        this.platformErrorCode = platformErrorCode;
        this.platformErrorMsg = platformErrorMsg;
    }

    public AuthError(String platformErrorMsg) {
        // Leaves the code null when the platform gives only a message.
        this(null, platformErrorMsg);
    }

    @Override
    public String toString() {
        return "AuthError{code=" + platformErrorCode + ", msg=" + platformErrorMsg + ", isCancel=" + isCancel
                + ", extras=" + extras + "}";
    }
}
