/*
 * Gives pages the share implementation: map parameters become HashMaps, promises become
 * PromiseCallbacks, and the current activity is passed for calls that share.
 */
package com.bytedance.ttgame.module.rn.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * Shares for pages (JS "RnShare"), through the share implementation.
 */
public class RnShareNativeModule extends ReactContextBaseJavaModule {

    private static final String NAME = "RnShare";
    private final IShareInterface share;

    public RnShareNativeModule(ReactApplicationContext context, IShareInterface share) {
        super(context);
        this.share = share;
        share.setName(NAME);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void share(ReadableMap params, Promise promise) {
        // A null ReadableMap is passed as null, so the implementation must accept a missing
        // parameter map.
        share.share(params == null ? null : params.toHashMap(), getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void shareContent(ReadableMap params, boolean usePanel, Promise promise) {
        // usePanel comes from the page and is passed unchanged between the parameters and the
        // activity.
        share.shareContent(params == null ? null : params.toHashMap(), usePanel, getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void shareBehindEnable(Promise promise) {
        // This is the one method settled here: the implementation's boolean resolves the promise
        // within this call, with no callback involved.
        promise.resolve(share.shareBehindEnable());
    }

    @ReactMethod
    public void shareBehind(ReadableMap params, Promise promise) {
        share.shareBehind(params == null ? null : params.toHashMap(), getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void getBindCode(Promise promise) {
        // Needs no activity or parameters; the bind code comes back only through the callback.
        share.getBindCode(new PromiseCallback(promise));
    }
}
