/*
 * Gives JavaScript the environment implementation's answers. Each method wraps the page's promise
 * in a PromiseCallback and passes it on, so the implementation settles the promise by calling
 * onSuccess or onError, and a Map result reaches JavaScript as a native map. The module gives its
 * name to the implementation when it is built, and its constants come straight from the
 * implementation.
 */
package com.bytedance.ttgame.module.rn.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Map;

/**
 * The game, the user and the device for pages (JS "RnEnvironment"), through the environment
 * implementation; its constants are the module's constants.
 */
public class RnEnvironmentNativeModule extends ReactContextBaseJavaModule {

    private static final String NAME = "RnEnvironment";
    private final IEnvironmentInterface environment;

    public RnEnvironmentNativeModule(ReactApplicationContext context, IEnvironmentInterface environment) {
        super(context);
        this.environment = environment;
        // The implementation learns the name "RnEnvironment" here, before any page method can
        // reach it through this module.
        environment.setModuleName(NAME);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public Map<String, Object> getConstants() {
        // The map the implementation returns becomes this module's constants unchanged.
        return environment.getConstants();
    }

    @ReactMethod
    public void getCommonInfo(Promise promise) {
        // Nothing settles the promise in this class; if the implementation never calls the
        // callback, the JavaScript promise stays pending.
        environment.getCommonInfo(new PromiseCallback(promise));
    }

    @ReactMethod
    public void getCommonParams(Promise promise) {
        environment.getCommonParams(new PromiseCallback(promise));
    }

    @ReactMethod
    public void getEnv(Promise promise) {
        environment.getEnv(new PromiseCallback(promise));
    }

    @ReactMethod
    public void getGameRoleAndServer(Promise promise) {
        environment.getGameRoleAndServer(new PromiseCallback(promise));
    }

    @ReactMethod
    public void getSecretUid(Promise promise) {
        environment.getSecretUid(new PromiseCallback(promise));
    }

    @ReactMethod
    public void getUserInfo(Promise promise) {
        environment.getUserInfo(new PromiseCallback(promise));
    }

    @ReactMethod
    public void isEmulator(Promise promise) {
        // The answer is whatever value the implementation passes to onSuccess; this module does
        // not convert it to a boolean.
        environment.isEmulator(new PromiseCallback(promise));
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        environment.isLogin(new PromiseCallback(promise));
    }

    @ReactMethod
    public void showDebugOption(Promise promise) {
        // Only this call passes the activity and the application context on; getCurrentActivity is
        // null when no activity is attached, and the implementation receives that null as is.
        environment.showDebugOption(getCurrentActivity(), getReactApplicationContext(), new PromiseCallback(promise));
    }
}
