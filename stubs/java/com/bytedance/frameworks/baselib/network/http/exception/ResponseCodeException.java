/*
 * Stand-in for the network library's failure for an HTTP status (the library is not available
 * here).
 */
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class ResponseCodeException extends IOException {

    private final int code;

    public ResponseCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
