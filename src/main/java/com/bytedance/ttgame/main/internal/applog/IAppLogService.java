package com.bytedance.ttgame.main.internal.applog;

import org.json.JSONObject;

/**
 * Analytics: events with their parameters.
 */
public interface IAppLogService {

    void onEventV3(String event, JSONObject params);
}
