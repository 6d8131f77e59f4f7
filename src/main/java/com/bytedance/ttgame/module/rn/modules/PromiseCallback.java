package com.bytedance.ttgame.module.rn.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;

import java.util.Map;

/**
 * A page's promise as an implementation's callback: a value resolves it (a map as a native map),
 * an error rejects it with its code and message.
 */
class PromiseCallback implements IRNCallback {

    private final Promise promise;

    PromiseCallback(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onSuccess(Object value) {
        promise.resolve(value instanceof Map ? Arguments.makeNativeMap((Map<String, Object>) value) : value);
    }

    @Override
    public void onError(String code, String message) {
        promise.reject(code, message);
    }
}
