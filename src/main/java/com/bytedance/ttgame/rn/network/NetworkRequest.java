package com.bytedance.ttgame.rn.network;

/**
 * A request to a server that is sent once enqueued; the callback gets the parsed body or the
 * failure.
 */
public interface NetworkRequest<T> {

    void enqueue(NetworkCallback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();
}
