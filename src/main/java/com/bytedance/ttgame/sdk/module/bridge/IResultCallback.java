package com.bytedance.ttgame.sdk.module.bridge;

/**
 * The answer to one bridge call.
 */
public interface IResultCallback {

    void onSuccess(Object result);

    void onFailed(Object error);
}
