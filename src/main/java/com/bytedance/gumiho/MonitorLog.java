/*
 * Builds monitor reports and hands them to GumihoManager.reportMonitor: the status goes into a
 * category object under "status", the metric object is always empty, and the extra object is
 * either the caller's, an empty one, or one holding a single "msg" field. The constants are event
 * names and status values for callers to pass in. With no host callback registered the report is
 * dropped.
 */
package com.bytedance.gumiho;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorLog {
    public static final String RN_PAGE_CLOSE = "rn_page_close"; //RN页面关闭
    public static final String RN_PAGE_WILL_DISAPPEAR = "rn_page_will_disappear";
    public static final String RN_PAGE_WILL_APPEAR = "rn_page_will_appear";
    public static final String RN_OPEN_URL = "rn_open_url";
    public static final String RN_BRIDGE_CALL = "rn_bridge_call";
    public static final String RN_SEND_TO_UNITY = "rn_send_to_unity";
    public static final String RN_UNITY_BRIDGE_CALL = "rn_unity_bridge_call";
    public static final String RN_UNITY_RULE_LIST = "rn_unity_rule_list";
    public static final String RN_UNITY_QUERY_NOTITY = "rn_unity_query_notity";
    public static final String RN_UNITY_UPDATE_GAME_CONFIG = "rn_unity_update_game_config";
    public static final String RN_IMAGE_LOADED = "rn_image_loaded";
    public static final String RN_LEVEL_INIT = "rn_level_init";
    public static final String RN_INIT = "rn_init";
    public static final String RN_GECKO_REQUEST = "rn_gecko_request";
    public static final String RN_ACTIVITY_REQUEST = "rn_activity_request";
    public static final String RN_BUNDLE_COPY_START = "rn_bundle_copy_start";
    public static final String RN_BUNDLE_COPY_END = "rn_bundle_copy_end";
    public static final String RN_BUNDLE_COPY_FAILED = "rn_bundle_copy_failed";
    public static final String CATEGORY_BEGIN = "begin";
    public static final String CATEGORY_END = "end";
    public static final String CATEGORY_ERROR = "error";
    public static final String CATEGORY_LEVEL = "level";
    public static final String CATEGORY_RESULT = "result";

    /**
     * Main overload; the other two build an extra object and end up here.
     */
    public static void reportLog(String eventName, String status, JSONObject extra) {
        JSONObject category = new JSONObject();
        try {
            // Any JSONException from put is ignored, so the report still goes out, with the
            // category left without a status.
            category.put("status", status);
        } catch (JSONException e) {

        }
        // Metric is always sent empty.
        JSONObject metric = new JSONObject();
        GumihoManager.newInstance().reportMonitor(eventName, category, metric, extra);
    }

    public static void reportLog(String eventName, String status) {
        // For example reportLog(RN_INIT, CATEGORY_BEGIN) reports category {"status":"begin"} with
        // empty metric and extra.
        MonitorLog.reportLog(eventName, status, new JSONObject());
    }

    public static void reportLog(String eventName, String status, String msg) {
        JSONObject extra = new JSONObject();
        try {
            // The message lands under the single key "msg" in extra.
            extra.put("msg", msg);
        } catch (JSONException e) {

        }
        MonitorLog.reportLog(eventName, status, extra);
    }
}
