package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

/**
 * The SDK's public entry point: init starts the SDK for the game's activity.
 */
public class Rocket {

    private static final String TAG = "Rocket";
    private static final Rocket instance = new Rocket();

    /**
     * The modules whose onInit(Context, SdkConfig) runs when the SDK starts.
     */
    private static final Class<?>[] MODULES_WITH_INIT = {IRatingService.class, IPayService.class, IRNEngineService.class, IRNService.class};

    private volatile SdkConfig sdkConfig;

    public static Rocket getInstance() {
        return instance;
    }

    /**
     * Gives the module manager the application, loads assets/config.json and starts the modules.
     * Without a readable config the SDK does not start.
     */
    public void init(Activity activity) {
        ModuleManager.init(activity);
        try {
            sdkConfig = SdkConfig.load(activity);
            ChannelConstants.GSDK_SERVER_URL = sdkConfig.rawConfig.getString("gsdk_server_url");
            for (Class<?> module : MODULES_WITH_INIT) {
                Object service = ModuleManager.INSTANCE.getService(module);
                if (service != null) {
                    service.getClass().getMethod("onInit", Context.class, SdkConfig.class)
                            .invoke(service, activity.getApplicationContext(), sdkConfig);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "the SDK cannot start: " + e);
        }
    }

    public SdkConfig getSDKConfig() {
        return sdkConfig;
    }

    /**
     * The SDK's public service of that type, or null when this build has none.
     */
    public <T> T getComponent(Class<T> type) {
        return ModuleManager.INSTANCE.getPublicService(type);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
