/*
 * Gets a request's parsed body and return code, or else its failure.
 */
package com.bytedance.ttgame.rn.network;

public interface NetworkCallback<T> {

    void onResponse(NetworkRequest<T> request, T body, int retCode);

    void onFailure(NetworkRequest<T> request, Throwable t);
}
