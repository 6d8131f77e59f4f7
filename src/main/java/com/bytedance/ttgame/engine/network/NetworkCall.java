package com.bytedance.ttgame.engine.network;

/**
 * A request that a page asked the host for: sent once with enqueue, its answer to the callback.
 */
public interface NetworkCall<T> {

    void enqueue(NetworkCallback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();
}
