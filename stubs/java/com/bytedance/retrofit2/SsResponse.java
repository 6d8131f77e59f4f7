/*
 * Stand-in for the network library's Retrofit (not available here): an HTTP answer and its
 * converted body.
 */
package com.bytedance.retrofit2;

public class SsResponse<T> {

    private final int code;
    private final T body;

    public SsResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }
}
