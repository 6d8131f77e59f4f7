package com.bytedance.ttgame.gecko;

import org.json.JSONObject;

/**
 * Receives the download library's statistics events.
 */
public interface StatisticMonitorCallback {

    void upload(String logType, JSONObject logJson);
}
