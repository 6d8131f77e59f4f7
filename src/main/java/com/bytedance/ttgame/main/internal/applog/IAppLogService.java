package com.bytedance.ttgame.main.internal.applog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Analytics: events with their parameters.
 */
public interface IAppLogService {

    void onEventV3(String event, JSONObject params);

    /**
     * Adds the parameters that every analytics request carries.
     */
    void putCommonParams(Map<String, String> params, boolean isApi);
}
