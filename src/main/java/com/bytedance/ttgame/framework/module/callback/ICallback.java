package com.bytedance.ttgame.framework.module.callback;

/**
 * The SDK's untyped result callback; each service says what it passes to each method.
 */
public interface ICallback {

    void onSuccess(Object result);

    void onFailed(Object error);
}
