/*
 * Stand-in for React Native's ReactInstanceManager (the runtime cannot run here, and there is no
 * JavaScript engine): one instance with one ReactApplicationContext, made with the instance. It
 * makes the packages' native modules once, in package order, and keeps each under its JavaScript
 * name (getName()); a later module of the same name replaces the earlier one only if its
 * canOverrideExistingModule() says so, otherwise the instance cannot be made. A host finds a module
 * with getNativeModule(name). The host's lifecycle moves the context as in React Native: resumed,
 * paused (before resume) and destroyed (before create), with the activity of the last resume as
 * the context's current activity. destroy() ends the lifecycle, calls each module's
 * onCatalystInstanceDestroy and drops the context and the modules. View managers are not made:
 * nothing is rendered.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

    private enum LifecycleState {
        BEFORE_CREATE,
        BEFORE_RESUME,
        RESUMED
    }

    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private LifecycleState mLifecycleState = LifecycleState.BEFORE_CREATE;

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                String name = module.getName();
                NativeModule existing = mModules.get(name);
                if (existing != null && !module.canOverrideExistingModule()) {
                    throw new IllegalStateException("Native module " + name + " tried to override "
                            + existing.getClass().getName() + ". If this was your intention, set"
                            + " canOverrideExistingModule=true");
                }
                mModules.put(name, module);
            }
        }
        mCurrentReactContext = reactContext;
    }

    /** The instance's context, or null once destroyed. */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** The module JavaScript knows as name, or null if there is none or the instance is destroyed. */
    public NativeModule getNativeModule(String name) {
        return mModules.get(name);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mCurrentReactContext != null && mLifecycleState != LifecycleState.RESUMED) {
            mCurrentReactContext.onHostResume(mCurrentActivity);
        }
        mLifecycleState = LifecycleState.RESUMED;
    }

    /** Only the current activity (the one of the last resume) may pause. */
    public void onHostPause(Activity activity) {
        if (mCurrentActivity == null || activity != mCurrentActivity) {
            throw new IllegalStateException("Pausing an activity that is not the current activity."
                    + " Current activity: " + simpleName(mCurrentActivity)
                    + " Paused activity: " + simpleName(activity));
        }
        if (mCurrentReactContext != null) {
            if (mLifecycleState == LifecycleState.BEFORE_CREATE) {
                mCurrentReactContext.onHostResume(mCurrentActivity);
                mCurrentReactContext.onHostPause();
            } else if (mLifecycleState == LifecycleState.RESUMED) {
                mCurrentReactContext.onHostPause();
            }
        }
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /** Does nothing unless activity is the current activity. */
    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            moveToBeforeCreateLifecycleState();
            mCurrentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void destroy() {
        moveToBeforeCreateLifecycleState();
        if (mCurrentReactContext != null) {
            for (NativeModule module : mModules.values()) {
                module.onCatalystInstanceDestroy();
            }
            mModules.clear();
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mCurrentActivity = null;
    }

    private void moveToBeforeCreateLifecycleState() {
        if (mCurrentReactContext != null) {
            if (mLifecycleState == LifecycleState.RESUMED) {
                mCurrentReactContext.onHostPause();
                mLifecycleState = LifecycleState.BEFORE_RESUME;
            }
            if (mLifecycleState == LifecycleState.BEFORE_RESUME) {
                mCurrentReactContext.onHostDestroy();
            }
        }
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }

    private static String simpleName(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}
