/*
 * Each JS call through callNativeAPI or call turns the ReadableMap into a HashMap, passes it with
 * the method name to the bridge interface, and converts whatever the interface reports back into a
 * form React Native accepts. A Map result whose needNativeMap entry is true goes over as a native
 * map, any other Map becomes a JSON string, other objects pass unchanged, and null becomes an
 * empty reply. For the module named RNGBridgeModule, each call is also logged at its start and end
 * under one key and parameter string. The event handle and the activity interface are shared with
 * the bridge interface, and they are set or cleared as the host resumes or is destroyed.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.react.framework.modules.BridgeLogUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.sdk.module.bridge.IActivityInterface;
import com.bytedance.ttgame.sdk.module.bridge.IBridgeEvent;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * React Native module that forwards JS calls to an ICommonBridgeInterface and emits its events to
 * JS. It also relays activity results, and it detaches from the interface when the host is
 * destroyed and attaches again when a host resumes.
 */
public class CommonJavaModule extends ReactContextBaseJavaModule implements
        IActivityInterface, ActivityEventListener, LifecycleEventListener {

    /**
     * Read from the bridge interface once, at construction. getName returns it, so JS finds this
     * module by this name, and the logging check compares against it.
     */
    private String mModuleName;
    private ICommonBridgeInterface mCommonBridgeInterface;

    public CommonJavaModule(@Nonnull ReactApplicationContext reactContext,
                            ICommonBridgeInterface bridgeInterface) {
        super(reactContext);
        mModuleName = bridgeInterface.getName();
        mCommonBridgeInterface = bridgeInterface;
        // The constructor registers this module, clears the destroy flag, then adds listeners;
        // onHostDestroy undoes these steps, and onHostResume redoes them.
        mCommonBridgeInterface.setActivityInterface(this);
        mCommonBridgeInterface.setDestroyFlag(false);
        reactContext.addActivityEventListener(this);
        reactContext.addLifecycleEventListener(this);
        // mBridgeEvent has a field initializer, and Java runs those before the constructor body,
        // so the handle passed here is already set.
        mCommonBridgeInterface.setEventHandle(mBridgeEvent);
    }

    private IBridgeEvent mBridgeEvent = new IBridgeEvent() {
        @Override
        public void sendMessage(String eventName, HashMap properties) {
            // Null properties are sent as an empty map, so JS listeners get an object for every
            // emitted event.
            WritableMap args = properties != null ? Arguments.makeNativeMap(properties) : Arguments.createMap();
            ReactContext reactContext = getReactApplicationContext();
            // With no context, the event is dropped.
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, args);
            }
        }
    };

    @Nonnull
    @Override
    public String getName() {
        return mModuleName;
    }

    @ReactMethod
    public void callNativeAPI(String methodName, ReadableMap map, Callback successCallback,
                              Callback errorCallback) {
        // With no bridge interface, the call returns without invoking either callback.
        if (mCommonBridgeInterface != null) {
            HashMap<String, Object> params = null;
            if (map != null) {
                params = map.toHashMap();
            }

            // A null map, or a null from toHashMap, becomes an empty map, so the interface never
            // receives null params.
            if (params == null) {
                params = new HashMap<>();
            }
            // The parameter string is built once, and both the begin log and the end log reuse it.
            String param = params.toString();
            // The log key joins the module name and the method name; for example, RNGBridgeModule
            // with method login logs under RNGBridgeModulelogin.
            if ("RNGBridgeModule".equals(mModuleName)) {
                BridgeLogUtil.reportBegin(getName() + methodName, "" + param);
            }
            mCommonBridgeInterface.onBridgeCalled(methodName, params, new IResultCallback() {
                // The JS callbacks are kept in fields of the result callback. In both outcomes,
                // the end log runs after the JS callback.
                private final Callback successHolder = successCallback;
                private final Callback errorHolder = errorCallback;

                @Override
                public void onSuccess(Object o) {
                    if (o != null) {
                        if (o instanceof Map) {
                            boolean needNativeMap = false;
                            Map theMap = (Map) o;
                            // The needNativeMap flag is removed before conversion, so it never
                            // reaches JS; this changes the map the interface returned. Its value
                            // must be a Boolean, because it is cast and unboxed. Example: {code=0,
                            // needNativeMap=false} reaches JS as the JSON string {"code":0}.
                            if (theMap.containsKey("needNativeMap")) {
                                needNativeMap = (boolean) theMap.get("needNativeMap");
                                theMap.remove("needNativeMap");
                            }
                            if (needNativeMap) {
                                WritableNativeMap writableMap = Arguments.makeNativeMap(theMap);
                                successHolder.invoke(writableMap);
                            } else {
                                // If building the JSON throws, the success callback still runs,
                                // but with no arguments.
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(theMap);
                                    successHolder.invoke(jsonObject.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    successHolder.invoke();
                                }
                            }
                        } else {
                            // Non-map results, such as strings or numbers, go to the success
                            // callback unchanged.
                            successHolder.invoke(o);
                        }
                    } else {
                        // A null result calls the success callback with no arguments.
                        successHolder.invoke();
                    }

                    if ("RNGBridgeModule".equals(mModuleName)) {
                        BridgeLogUtil.reportEnd(getName() + methodName, "" + param);
                    }
                }

                @Override
                public void onFailed(Object o) {

                    // Failures go through the same conversion as successes but reach the error
                    // callback; here a JSON failure is not printed before the empty call.
                    if (o != null) {
                        if (o instanceof Map) {
                            boolean needNativeMap = false;
                            Map theMap = (Map) o;
                            if (theMap.containsKey("needNativeMap")) {
                                needNativeMap = (boolean) theMap.get("needNativeMap");
                                theMap.remove("needNativeMap");
                            }
                            if (needNativeMap) {
                                WritableNativeMap writableMap = Arguments.makeNativeMap(theMap);
                                errorHolder.invoke(writableMap);
                            } else {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(theMap);
                                    errorHolder.invoke(jsonObject.toString());
                                } catch (Exception e) {
                                    errorHolder.invoke();
                                }
                            }
                        } else {
                            errorHolder.invoke(o);
                        }
                    } else {
                        errorHolder.invoke();
                    }

                    if ("RNGBridgeModule".equals(mModuleName)) {
                        BridgeLogUtil.reportEnd(getName() + methodName, "" + param);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void call(String methodName, ReadableMap map, Promise promise) {
        // This is the promise form of callNativeAPI: params and logging are prepared the same way,
        // and only the delivery to JS differs.
        if (mCommonBridgeInterface != null) {
            HashMap<String, Object> params = null;
            if (map != null) {
                params = map.toHashMap();
            }
            if (params == null) {
                params = new HashMap<>();
            }
            String param = params.toString();
            if ("RNGBridgeModule".equals(mModuleName)) {
                BridgeLogUtil.reportBegin(getName() + methodName, "" + param);
            }
            mCommonBridgeInterface.onBridgeCalled(methodName, params, new IResultCallback() {
                // Holds the promise until it is settled. Each branch nulls it, so a second
                // onSuccess or onFailed on this callback does nothing.
                private Promise pendingPromise = promise;

                @Override
                public void onSuccess(Object o) {
                    if (o != null) {
                        if (o instanceof Map) {
                            boolean needNativeMap = false;
                            Map theMap = (Map) o;
                            if (theMap.containsKey("needNativeMap")) {
                                needNativeMap = (boolean) theMap.get("needNativeMap");
                                theMap.remove("needNativeMap");
                            }
                            // With needNativeMap true, the promise resolves with a native map;
                            // otherwise it resolves with the JSON string, or with an empty string
                            // if conversion throws.
                            if (needNativeMap) {
                                WritableNativeMap writableMap = Arguments.makeNativeMap(theMap);
                                if (pendingPromise != null) {
                                    pendingPromise.resolve(writableMap);
                                    pendingPromise = null;
                                }
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(theMap);
                                    if (pendingPromise != null) {
                                        pendingPromise.resolve(jsonObject.toString());
                                        pendingPromise = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (pendingPromise != null) {
                                        pendingPromise.resolve("");
                                        pendingPromise = null;
                                    }
                                }
                            }
                        } else {
                            if (pendingPromise != null) {
                                pendingPromise.resolve(o);
                                pendingPromise = null;
                            }
                        }
                    } else {
                        // A null result resolves with an empty string, not with null.
                        if (pendingPromise != null) {
                            pendingPromise.resolve("");
                            pendingPromise = null;
                        }
                    }

                    if ("RNGBridgeModule".equals(mModuleName)) {
                        BridgeLogUtil.reportEnd(getName() + methodName, "" + param);
                    }
                }

                @Override
                public void onFailed(Object o) {
                    if (o != null) {
                        if (o instanceof Map) {
                            boolean needNativeMap = false;
                            Map theMap = (Map) o;
                            if (theMap.containsKey("needNativeMap")) {
                                needNativeMap = (boolean) theMap.get("needNativeMap");
                                theMap.remove("needNativeMap");
                            }
                            if (needNativeMap) {
                                WritableNativeMap writableMap = Arguments.makeNativeMap(theMap);
                                if (pendingPromise != null) {
                                    // A native-map failure rejects with code -1 and the map as
                                    // extra data; the JSON branch below instead rejects with the
                                    // JSON text as its message.
                                    pendingPromise.reject("-1", writableMap);
                                    pendingPromise = null;
                                }
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(theMap);
                                    if (pendingPromise != null) {
                                        pendingPromise.reject(jsonObject.toString());
                                        pendingPromise = null;
                                    }
                                } catch (Exception e) {
                                    if (pendingPromise != null) {
                                        // "failed" is the message both when conversion throws and
                                        // when the failure object is null.
                                        pendingPromise.reject("failed");
                                        pendingPromise = null;
                                    }
                                }
                            }
                        } else {
                            if (pendingPromise != null) {
                                // Other failure objects are rejected with their toString text.
                                pendingPromise.reject(o.toString());
                                pendingPromise = null;
                            }
                        }
                    } else {
                        if (pendingPromise != null) {
                            pendingPromise.reject("failed");
                            pendingPromise = null;
                        }
                    }
                    if ("RNGBridgeModule".equals(mModuleName)) {
                        BridgeLogUtil.reportEnd(getName() + methodName, "" + param);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results reach the bridge interface only while this module is registered as an
        // activity listener, which onHostDestroy undoes and onHostResume redoes.
        if (mCommonBridgeInterface != null) {
            mCommonBridgeInterface.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Clearing the handle means any later setEventHandle call passes null. Removing the
        // lifecycle listener stops this context from calling onHostResume and onHostDestroy on the
        // module.
        mBridgeEvent = null;
        getReactApplicationContext().removeLifecycleEventListener(this);
    }

    @Override
    public Activity getCurActivity() {
        // The React context's current activity is preferred; the main activity from
        // ILifecycleService is the fallback.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            return activity;
        }

        ILifecycleService lifecycleService = ModuleManager.INSTANCE.getService(ILifecycleService.class);
        if (lifecycleService != null) {
            WeakReference<Activity> activityWeakReference = lifecycleService.getMainActivity();
            if (activityWeakReference != null) {
                // The weak reference may already be cleared, so this can still return null.
                activity = activityWeakReference.get();
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onHostResume() {
        // Redoes the constructor's registration except for the lifecycle listener, which has
        // stayed registered since the constructor.
        mCommonBridgeInterface.setActivityInterface(this);
        mCommonBridgeInterface.setDestroyFlag(false);
        mCommonBridgeInterface.setEventHandle(mBridgeEvent);
        getReactApplicationContext().addActivityEventListener(this);
    }

    /**
     * Pausing changes nothing; only onHostDestroy removes the registrations.
     */
    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Unhooks the event handle first, so events from the interface stop reaching this module
        // until a host resumes it.
        mCommonBridgeInterface.setEventHandle(null);
        mCommonBridgeInterface.setActivityInterface(null);
        mCommonBridgeInterface.setDestroyFlag(true);
        // The activity listener is removed last, after the interface has been told this module is
        // destroyed.
        getReactApplicationContext().removeActivityEventListener(this);
    }

    /**
     * Returning true lets this module replace a native module already registered under the same
     * name, instead of the duplicate raising an error.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
