package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;

/**
 * The SDK's public entry point: init starts the SDK for the game's activity.
 */
public class Rocket {

    private static final String TAG = "Rocket";
    private static final Rocket instance = new Rocket();

    private volatile SdkConfig sdkConfig;

    public static Rocket getInstance() {
        return instance;
    }

    /**
     * Gives the module manager the application and loads assets/config.json. Without a readable
     * config the SDK runs with none, and the services that need one answer null.
     */
    public void init(Activity activity) {
        ModuleManager.init(activity);
        try {
            sdkConfig = SdkConfig.load(activity);
        } catch (Exception e) {
            Log.e(TAG, "config.json cannot be read: " + e);
        }
    }

    public SdkConfig getSDKConfig() {
        return sdkConfig;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
