/*
 * Stand-in for the network library's request failure (the library is not available here): the
 * client's own error code and the HTTP status.
 */
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetRequestException extends IOException {

    private final int internalErrorCode;
    private final int statusCode;

    public CronetRequestException(int internalErrorCode, int statusCode, String message) {
        super(message);
        this.internalErrorCode = internalErrorCode;
        this.statusCode = statusCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
