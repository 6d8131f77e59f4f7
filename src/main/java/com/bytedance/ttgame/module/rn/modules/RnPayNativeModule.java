/*
 * Passes a page's purchase request to the pay implementation, with the parameters converted to a
 * HashMap and the promise wrapped as a callback.
 */
package com.bytedance.ttgame.module.rn.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * Purchases for pages (JS "RnPay"), through the pay implementation.
 */
public class RnPayNativeModule extends ReactContextBaseJavaModule {

    private static final String NAME = "RnPay";
    private final IPayInterface pay;

    public RnPayNativeModule(ReactApplicationContext context, IPayInterface pay) {
        super(context);
        this.pay = pay;
        pay.setName(NAME);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void pay(ReadableMap params, Promise promise) {
        // A missing params map reaches the implementation as null rather than an empty map, and
        // the current activity may be null too.
        pay.pay(getCurrentActivity(), params == null ? null : params.toHashMap(), new PromiseCallback(promise));
    }
}
