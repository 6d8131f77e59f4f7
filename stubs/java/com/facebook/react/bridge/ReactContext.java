/*
 * Stand-in for React Native's ReactContext (the runtime cannot run here): the context that a React
 * instance's native modules share. It keeps the current Activity and the modules' lifecycle and
 * activity listeners; ReactInstanceManager drives it (onHostResume/onHostPause/onHostDestroy,
 * onActivityResult), a host may also call onNewIntent. There is no JavaScript behind it: events
 * that modules emit through getJSModule(RCTDeviceEventEmitter.class) go to the static
 * deviceEventSink, which the host that plays JavaScript sets, and are dropped while it is null or
 * once the context is destroyed.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BiConsumer;

public class ReactContext extends ContextWrapper {

    private static final String TAG = "ReactNative";

    /**
     * Receives every RCTDeviceEventEmitter.emit(eventName, data) of every live context, on the
     * emitting thread, with data as the module passed it (null, Boolean, Integer, Double, Float,
     * String or WritableNativeMap).
     */
    public static volatile BiConsumer<String, Object> deviceEventSink;

    // Copy-on-write, so a listener may remove itself while it is being called.
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners =
            new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners =
            new CopyOnWriteArraySet<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter = this::emitDeviceEvent;
    private final CatalystInstance mCatalystInstance = () ->
            Log.i(TAG, "showDebugOption: this React Native stand-in has no developer menu");

    private WeakReference<Activity> mCurrentActivity;
    private boolean mResumed;
    private boolean mDestroyed;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }

    /** Only RCTDeviceEventEmitter is a JavaScript module here; any other class throws. */
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(mDeviceEventEmitter);
        }
        throw new IllegalArgumentException(jsInterface.getName()
                + " is not a JavaScript module of this React Native stand-in");
    }

    /** A listener added while the host is resumed hears onHostResume at once. */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
        if (mResumed && !mDestroyed) {
            listener.onHostResume();
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mResumed = true;
        mCurrentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        mResumed = false;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    /** The current activity is forgotten after the listeners have heard it go. */
    public void onHostDestroy() {
        mResumed = false;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** The activity becomes the current one before the listeners hear the intent. */
    public void onNewIntent(Activity activity, Intent intent) {
        mCurrentActivity = new WeakReference<>(activity);
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onNewIntent(intent);
        }
    }

    /** Drops all listeners; later emits are dropped with a warning. */
    public void destroy() {
        mDestroyed = true;
        mResumed = false;
        mLifecycleEventListeners.clear();
        mActivityEventListeners.clear();
    }

    private void emitDeviceEvent(String eventName, Object data) {
        if (data != null && !(data instanceof Boolean || data instanceof Integer || data instanceof Double
                || data instanceof Float || data instanceof String || data instanceof WritableNativeMap)) {
            throw new RuntimeException("Cannot convert argument of type " + data.getClass());
        }
        if (mDestroyed) {
            Log.w(TAG, "Calling JS function after bridge has been destroyed: RCTDeviceEventEmitter.emit("
                    + eventName + ")");
            return;
        }
        BiConsumer<String, Object> sink = deviceEventSink;
        if (sink != null) {
            sink.accept(eventName, data);
        }
    }
}
