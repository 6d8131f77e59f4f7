package com.bytedance.ttgame.core.sdkmonitor;

import android.util.Log;

import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONObject;

/**
 * The monitor service under the name that __GSDKServiceMap__ gives it: each log and event is one
 * line of the device log.
 */
public class Proxy__SdkMonitorLogService implements ISdkMonitorLogService {

    private static final String TAG = "SdkMonitor";

    @Override
    public void monitorCommonLog(String logType, JSONObject log) {
        Log.i(TAG, logType + " " + log);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.i(TAG, serviceName + " category=" + category + " metric=" + metric + " extra=" + extra);
    }
}
