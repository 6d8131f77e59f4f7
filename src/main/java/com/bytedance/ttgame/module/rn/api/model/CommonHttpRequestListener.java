/*
 * The result of an engine HTTP request: response text, or a failure or error message.
 */
package com.bytedance.ttgame.module.rn.api.model;

public interface CommonHttpRequestListener {

    void onSuccess(String response);

    void onFail(String msg);

    void onError(String msg);
}
