/*
 * Stand-in for the network library's failure with an error code (the library is not available
 * here).
 */
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class ErrorCodeException extends IOException {

    private final int code;

    public ErrorCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
