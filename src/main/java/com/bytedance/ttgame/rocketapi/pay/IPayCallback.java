/*
 * Receives a payment's result, with the same type on success and on failure.
 */
package com.bytedance.ttgame.rocketapi.pay;

public interface IPayCallback<T> {

    void onSuccess(T result);

    void onFailed(T result);
}
