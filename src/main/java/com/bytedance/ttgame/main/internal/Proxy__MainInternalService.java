package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.core.coreservice.Proxy__CoreInternalService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The main internal service under the name that __GSDKServiceMap__ gives it; its config, context
 * and executors are the core service's.
 */
public class Proxy__MainInternalService extends Proxy__CoreInternalService implements IMainInternalService {

    private static final String PREFS = "gsdk_main_internal";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_INSTALL_ID = "install_id";

    /**
     * Made once and kept in the app's preferences, so it stays until the app's data is cleared.
     */
    private synchronized String kept(String key) {
        SharedPreferences prefs = getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    @Override
    public String getDeviceId() {
        return kept(KEY_DEVICE_ID);
    }

    @Override
    public String getInstallId() {
        return kept(KEY_INSTALL_ID);
    }

    /**
     * A performance event is marked with "is_perf" among its parameters.
     */
    @Override
    public void sendLog(boolean isPerf, String event, JSONObject params) {
        try {
            sendLog(event, isPerf ? new JSONObject(params == null ? "{}" : params.toString()).put("is_perf", 1) : params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorEvent(serviceName, category, metric, extra);
        }
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject log) {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorCommonLog(logType, log);
        }
    }
}
