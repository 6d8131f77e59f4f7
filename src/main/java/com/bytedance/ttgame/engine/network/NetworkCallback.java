package com.bytedance.ttgame.engine.network;

/**
 * The answer to a NetworkCall: the response (its body as the asked type) with the HTTP code, or
 * the failure.
 */
public interface NetworkCallback<T> {

    void onResponse(NetworkCall<T> call, Object response, int code);

    void onFailure(NetworkCall<T> call, Throwable throwable);
}
