package com.bytedance.ttgame.module.rn.modules;

/**
 * The answer to a page's call: a value, or an error code and message.
 */
public interface IRNCallback {

    void onSuccess(Object value);

    void onError(String code, String message);
}
