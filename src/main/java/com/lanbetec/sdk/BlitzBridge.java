package com.lanbetec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lorvonia.wargame.MainActicity;

import org.json.JSONObject;

/**
 * Joins the Unity-facing BlitzSDK to the game SDK: Init starts the SDK, the lifecycle goes to its
 * lifecycle service, and Unity's messages reach the game activity's dispatcher.
 */
public class BlitzBridge implements ILifeCycle {

    private static final String TAG = "**********BlitzBridge";
    private Activity _activity = null;

    public void Init(Activity activity) {
        _activity = activity;
        Rocket.getInstance().init(activity);
    }

    public void HandleMsg(JSONObject msg) {
        ((MainActicity) _activity).UnityMsg(msg.toString());
    }

    public String HandleMsgAsy(JSONObject msg) {
        HandleMsg(msg);
        return "";
    }

    private ILifecycleService lifecycle() {
        return ModuleManager.INSTANCE.getService(ILifecycleService.class);
    }

    @Override
    public void onDestroy() {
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
