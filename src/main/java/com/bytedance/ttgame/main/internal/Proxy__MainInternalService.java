package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.core.coreservice.Proxy__CoreInternalService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.applog.IAppLogService;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The main internal service under the name that __GSDKServiceMap__ gives it; its config, context
 * and executors are the core service's.
 */
public class Proxy__MainInternalService extends Proxy__CoreInternalService implements IMainInternalService {

    private static final String PREFS = "gsdk_main_internal";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Made once and kept in the app's preferences, so it stays until the app's data is cleared.
     */
    @Override
    public synchronized String getDeviceId() {
        SharedPreferences prefs = getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        IAppLogService appLog = ModuleManager.INSTANCE.getService(IAppLogService.class);
        if (appLog != null) {
            appLog.onEventV3(event, params);
        }
    }
}
