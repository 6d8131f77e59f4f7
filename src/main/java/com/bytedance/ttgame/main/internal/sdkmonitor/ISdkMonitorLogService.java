package com.bytedance.ttgame.main.internal.sdkmonitor;

import org.json.JSONObject;

/**
 * The SDK's monitor: debug logs and metric events of the modules.
 */
public interface ISdkMonitorLogService {

    void monitorCommonLog(String logType, JSONObject log);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
