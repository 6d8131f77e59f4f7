/*
 * Gives pages the utils implementation. Each method converts map arguments with toHashMap, or
 * passes null when the page sent none. It adds the current activity where the call shows a toast,
 * opens pages or sends a message, and wraps the promise so that the implementation's onSuccess or
 * onError settles it.
 */
package com.bytedance.ttgame.module.rn.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * Small services for pages (JS "RnUtils"), through the utils implementation.
 */
public class RnUtilsNativeModule extends ReactContextBaseJavaModule {

    private static final String NAME = "RnUtils";
    private final IUtilsInterface utils;

    public RnUtilsNativeModule(ReactApplicationContext context, IUtilsInterface utils) {
        super(context);
        this.utils = utils;
        utils.setName(NAME);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void toast(String message, Promise promise) {
        // The message text is passed as the page sent it, null included; the toast needs the
        // current activity.
        utils.toast(message, getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void getCommonRiskInfo(Promise promise) {
        utils.getCommonRiskInfo(new PromiseCallback(promise));
    }

    @ReactMethod
    public void aesEncrypt(String data, Promise promise) {
        // The text is handed over unchanged, and the encrypted result returns through the callback
        // as whatever value the implementation supplies.
        utils.aesEncrypt(data, new PromiseCallback(promise));
    }

    @ReactMethod
    public void aesDecrypt(String data, Promise promise) {
        // This mirrors aesEncrypt: the page's text goes in as is, and the decrypted value comes
        // back through the promise.
        utils.aesDecrypt(data, new PromiseCallback(promise));
    }

    @ReactMethod
    public void clearFrescoMemory(Promise promise) {
        utils.clearFrescoMemory(new PromiseCallback(promise));
    }

    @ReactMethod
    public void sendMessageToUnity(String action, ReadableMap data, String callBackName, Promise promise) {
        // The action and callBackName strings pass through untouched, and only the data map is
        // converted; a page that omits data sends null, not an empty map.
        utils.sendMessageToUnity(action, data == null ? null : data.toHashMap(), callBackName, getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void openWebView(ReadableMap data, Promise promise) {
        // The web view settings arrive as a HashMap converted from the page's map, or as null.
        utils.openWebView(data == null ? null : data.toHashMap(), getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void openAccountManagementPanel(Promise promise) {
        utils.openAccountManagementPanel(getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void openUrl(String url, Promise promise) {
        // The URL string is not checked here; the implementation decides what to do with a null or
        // malformed value.
        utils.openUrl(url, getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void jumpPage(ReadableMap params, Promise promise) {
        // As with openWebView, the map is converted and the current activity is passed, so the
        // implementation can open the target page.
        utils.jumpPage(params == null ? null : params.toHashMap(), getCurrentActivity(), new PromiseCallback(promise));
    }

    @ReactMethod
    public void checkBundlePackages(Promise promise) {
        utils.checkBundlePackages(new PromiseCallback(promise));
    }

    @ReactMethod
    public void getDeviceLevel(Promise promise) {
        // Takes no arguments; the device level comes back only through the callback.
        utils.getDeviceLevel(new PromiseCallback(promise));
    }
}
