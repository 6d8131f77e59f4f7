/*
 * Stand-in for React Native's DeviceEventManagerModule (the runtime cannot run here): only its
 * JavaScript-side interface RCTDeviceEventEmitter is used, which ReactContext.getJSModule hands
 * out; see ReactContext.deviceEventSink for where the events go.
 */
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {

    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
