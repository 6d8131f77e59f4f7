/*
 * Builds analytics events for the React Native bundle and page lifecycle and hands them to
 * sendLog. Each report method fills a JSONObject, most of them starting from createCommonParams.
 * Each one ignores JSONException from put and then calls sendLog with an event name. sendLog
 * stamps the Gumiho version and split flag onto each event built here. It forwards to the core
 * internal service only events whose names start with jw_time, and of the events built here that
 * means just the interaction-time report and the GPSDK signing report.
 */
package com.bytedance.gumiho.bridge.util;

import android.text.TextUtils;

import com.bytedance.gumiho.GumihoManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;

import org.json.JSONException;
import org.json.JSONObject;

public class RNPerformanceMonitorUtils {

    public static void reportBundleExist(String scene, String version, String bundleName, String rawUrl,int status){
        JSONObject params = createCommonParams(scene, version, bundleName, rawUrl);
        try {
            // Status is stored as a string, so status 1 is written as "1".
            params.put("status",""+status);

        } catch (JSONException e) {
        }

        // jw_local_exist does not start with jw_time, so sendLog only decorates this event and
        // does not forward it.
        sendLog("jw_local_exist", params);
    }
    public static void reportOpenUrl(String rawUrl, String bundleName, String version, String scene, int status){
        JSONObject params = createCommonParams(scene, version, bundleName, rawUrl);
        try {
            params.put("status",status+"");
        } catch (JSONException e) {

        }
        sendLog("jw_open_url", params);

    }
    public static void reportOpenUrlError(String rawUrl,String moduleName,String moduleVersion,String scene, int status, int errorCode, String errorMsg) {
        JSONObject params = createCommonParams(scene, moduleVersion, moduleName, rawUrl);
        try {
            params.put("status",status+"");
            params.put("error_code", errorCode+"");
            // With org.json, putting a null errorMsg removes the key instead of storing null, so
            // the event then has no error_msg field.
            params.put("error_msg", errorMsg);
        } catch (JSONException e) {

        }
        // Errors share the jw_open_url event name with reportOpenUrl and are told apart by the
        // extra error fields.
        sendLog("jw_open_url", params);
    }

    public static void reportRNViewInitFailed(String scene,String version,String moduleName,String rawUrl,String viewId,int errCode,String errMsg) {
        JSONObject params = createCommonParams(scene, version, moduleName, rawUrl);
        try {
            params.put("error_code", errCode+"");
            params.put("error_msg", errMsg);
            params.put("window_id", viewId);
        } catch (JSONException e) {

        }
        sendLog("jw_load_failed", params);
    }

    public static void reportBundleLoad(String version,String bundleName) {
        // Bundle load events carry only the module name and version, with no scene or URL, so they
        // skip createCommonParams.
        JSONObject params = new JSONObject();
        try {
            params.put("module_name", bundleName);
            params.put("module_version", version);
        } catch (JSONException e) {

        }
        sendLog("jw_jsbundle_start_loading", params);
    }

    public static void reportBundleLoadFinish(String version, String bundleName, long time) {
        JSONObject params = new JSONObject();
        try {
            params.put("module_name", bundleName);
            params.put("module_version", version);
            // Duration stays a number here, unlike status and error codes, which are turned into
            // text.
            params.put("duration",time);
        } catch (JSONException e) {

        }

        sendLog("jw_jsbundle_loaded_finish", params);
    }

    public static void reportBundlePreload(String version,String bundleName,int isExist) {
        JSONObject params = new JSONObject();
        try {
            params.put("module_name", bundleName);
            params.put("module_version", version);
            // isExist is an int flag written as text, so 1 becomes "1".
            params.put("is_preload", isExist+"");
        } catch (JSONException e) {

        }
        sendLog("jw_jsbundle_preload_call", params);
    }

    public static void reportRNViewInitStart(String scene, String version, String moduleName, String url, String viewId, long time) {
        JSONObject params = createCommonParams(scene, version, moduleName, url);
        try {
            params.put("duration",time);
            params.put("window_id",viewId);
        } catch (JSONException e) {

        }
        sendLog("jw_start_loading", params);
    }

    public static void reportRNViewInitSuccess(String scene, String version, String moduleName, String url, String viewId, long time) {
        JSONObject params = createCommonParams(scene, version, moduleName, url);
        try {
            params.put("duration",time);
            params.put("window_id",viewId);
        } catch (JSONException e) {

        }
        sendLog("jw_loaded_finish", params);

    }

    public static void reportRNViewInitTTI(String scene, String version, String moduleName, String url, String viewId, long time) {
        // Only this page report and reportGPSDKSignErr use a jw_time event name, so they are the
        // only ones sendLog forwards.
        JSONObject params = createCommonParams(scene, version, moduleName, url);
        try {
            params.put("duration",time);
            params.put("window_id",viewId);
        } catch (JSONException e) {

        }
        sendLog("jw_time_to_interact", params);
    }
    public static void reportRNViewClose(String scene,String version,String moduleName,String url , String viewId) {
        JSONObject params = createCommonParams(scene, version, moduleName, url);
        try {
            params.put("window_id", viewId);
        } catch (JSONException e) {

        }
        sendLog("jw_close_page", params);
    }
    /**
     * Shared base for page-level events. Concatenating scene with "" turns a null scene into the
     * text "null", while a null version, name or URL leaves its key out.
     */
    public static JSONObject createCommonParams(String scene,String version,String moduleName,String rawUrl){
        JSONObject params = new JSONObject();
            try {
                params.put("scene", scene + "");
                params.put("module_version", version);
                params.put("module_name", moduleName);
                params.put("url", rawUrl);
            } catch (JSONException e) {
            }
        return params;
    }

    public static void reportGeckoDownloadStart(String moduleName,String moduleVersion) {
        JSONObject params = new JSONObject();
        try {
            params.put("module_name", moduleName);
            params.put("module_version", moduleVersion);
        } catch (JSONException e) {
        }
        sendLog("jw_jsbd_download_start", params);
    }

    public static void reportGeckoDownloadFinish(String moduleName,String moduleVersion,long time) {
        JSONObject params = new JSONObject();
        try {
            params.put("module_name", moduleName);
            params.put("duration", time);
            params.put("module_version", moduleVersion);
        } catch (JSONException e) {
        }
        sendLog("jw_jsbd_download_finish", params);
    }

    public static void reportGeckoDownloadFailed(String moduleName,String moduleVersion,int errorCode,String errorMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put("module_name", moduleName);
            params.put("error_code",errorCode+"");
            params.put("error_msg",errorMsg);
            params.put("module_version", moduleVersion);
        } catch (JSONException e) {
        }
        sendLog("jw_jsbd_download_failed", params);
    }

    /**
     * Changes the caller's params in place. A null params object skips the version and split
     * stamping.
     */
    public static void sendLog(String eventName, JSONObject params) {
        try {
            if (params != null) {
                params.put("gumiho_version", GumihoManager.newInstance().getGumihoVersion());
                // Bundle mode 3 is reported as split, "1"; any other mode is reported as "0".
                params.put("is_split", GumihoManager.newInstance().getBundleMode() == 3 ? "1": "0" + "");

            }
        } catch (JSONException e) {
        }


        // 只有 jw_time 开头的事件才会上报
        try {
            // A non-empty name starting with jw_time gets sGumiho, the environment from the core
            // service and an event_name field, then goes out under the LogEventType_GumihoReport
            // type. event_name is always set to jw_time_to_interact, so a jw_time_gpsdk_sign
            // report also arrives under that name.
            if (!TextUtils.isEmpty(eventName) && eventName.startsWith("jw_time")) {
                params.put("sGumiho", "1");
                String env = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getEnv();
                params.put("Environment", env);
                params.put("event_name", "jw_time_to_interact");
                ModuleManager.INSTANCE.getService(ICoreInternalService.class).sendLog("LogEventType_GumihoReport", params);
            }
        } catch (Exception e) {
            // Exceptions in the forwarding step, such as a missing service, are printed and
            // swallowed rather than reaching the caller.
            e.printStackTrace();
        }
    }

    public static void reportSubBundleLoad(String name, String version){
        // Sub-bundle events use the sub_name and sub_version keys instead of the module keys.
        JSONObject params = new JSONObject();
        try {
            params.put("sub_name", name);
            params.put("sub_version", version);
        } catch (JSONException e) {
        }
        sendLog("jw_subbundle_start_loading", params);
    }

    public static void reportSubBundleLoadFinish(String name,String version, long time,int status){
        JSONObject params = new JSONObject();
        try {
            params.put("sub_name", name);
            params.put("duration",time);
            params.put("sub_version", version);
            // Here status is stored as a number, not as text as in the page reports.
            params.put("status",status);
        } catch (JSONException e) {
        }
        sendLog("jw_subbundle_loaded_finish", params);
    }

    public static void reportGPSDKSignErr(String msg){
        JSONObject params = new JSONObject();
        try {
            // The message goes under err, and the jw_time name of this event means sendLog
            // forwards it to the core service.
            params.put("err", msg);
        } catch (JSONException e) {
        }
        sendLog("jw_time_gpsdk_sign", params);
    }
}
