/*
 * Holds the activity that Init received and routes to it: messages go to the game activity, and
 * query codes answer at once with its reply string. Of the lifecycle callbacks, only destroy and
 * resume reach the SDK's lifecycle service; the rest only log.
 */
package com.lanbetec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lorvonia.wargame.MainActicity;
import com.zenlanor.blitzw.google.CYISDKConst;

import org.json.JSONObject;

/**
 * Joins the Unity-facing BlitzSDK to the game SDK: Init starts the SDK, the lifecycle goes to its
 * lifecycle service, and Unity's messages reach the game activity's dispatcher.
 */
public class BlitzBridge implements ILifeCycle {

    private static final String TAG = "**********BlitzBridge";
    private Activity _activity = null;

    public void Init(Activity activity) {
        // HandleMsg and HandleMsgAsy cast this to MainActicity, and the lifecycle calls pass it
        // on, so Init must run first and with that activity.
        _activity = activity;
        Rocket.getInstance().init(activity);
    }

    public void HandleMsg(JSONObject msg) {
        ((MainActicity) _activity).UnityMsg(msg.toString());
    }

    /**
     * The query codes answer here instead of sending their reply; the others are handled as by
     * HandleMsg and answer "".
     */
    public String HandleMsgAsy(JSONObject msg) {
        MainActicity activity = (MainActicity) _activity;
        // A missing or non-numeric funcType reads as -1, and it is switched on like any other
        // code.
        switch (msg.optInt("funcType", -1)) {
            case CYISDKConst.GetAccountInfo:
                return activity.AccountInfoMsg();
            case CYISDKConst.GetSDKVersion:
                return activity.SDKVersionMsg();
            case CYISDKConst.GetDeviceId:
                return activity.DeviceIdMsg();
            default:
                HandleMsg(msg);
                return "";
        }
    }

    private ILifecycleService lifecycle() {
        // The service is looked up again on each call rather than kept.
        return ModuleManager.INSTANCE.getService(ILifecycleService.class);
    }

    @Override
    public void onDestroy() {
        // The activity goes to the service as it was kept by Init.
        lifecycle().onActivityDestroyed(_activity);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        // Resume is passed on, while pause, stop, start and restart only log.
        lifecycle().onActivityResumed(_activity);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode=" + requestCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }
}
