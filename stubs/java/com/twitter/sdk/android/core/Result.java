/*
 * Stand-in for Twitter Kit (discontinued, not available here): a successful answer's data.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
