/*
 * Stand-in for the network library's Retrofit (not available here): one request, sent once
 * enqueued, unless cancelled first.
 */
package com.bytedance.retrofit2;

public interface Call<T> {

    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();
}
