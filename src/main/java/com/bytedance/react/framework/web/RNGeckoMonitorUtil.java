/*
 * Builds Gecko download monitoring events for React Native channels and sends them through
 * BRNManager.reportMonitor. Channel, app and SDK identity, region and outcome go into the category
 * object. Device id and message go into the metric object, and an empty object is passed between
 * them.
 */
package com.bytedance.react.framework.web;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.sync.util.JsonUtils;

import org.json.JSONObject;

public class RNGeckoMonitorUtil {

    public static final String RN_GECKO_DOWNLOAD_BEGIN = "gumiho_resource_download_event_start";
    /**
     * Failure and success share one event name. The outcome travels in the status and status_code
     * fields.
     */
    public static final String RN_GECKO_DOWNLOAD_FAIL = "gumiho_resource_download_event_end";
    public static final String RN_GECKO_DOWNLOAD_SUCCESS = "gumiho_resource_download_event_end";

    /**
     * Reads the installed app's versionCode. Any failure, including a null context, yields 0.
     */
    public static int getAppVersionCode() {
        try {
            Context context = BRNManager.newInstance().getAppContext();
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo;
            int versionCode = 0;
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * rnGeckoDownloadType becomes the event name, such as one of the constants above.
     */
    public static void monitorRnGeckoDownloadEvent(
            String rnGeckoDownloadType,
            String channel,
            String status,
            int statusCode,
            String errorMessage
    ) {
        JSONObject category = new JSONObject();
        JsonUtils.safePutParam(category, "channel_name", channel);
        JsonUtils.safePutParam(category, "app_id", BRNManager.newInstance().getAppID());
        JsonUtils.safePutParam(category, "sdk_version", BRNManager.newInstance().getSDKVersion());
        // game_version is the host app's versionCode, or 0 when it can't be read.
        JsonUtils.safePutParam(category, "game_version", getAppVersionCode());
        JsonUtils.safePutParam(category, "region", BRNManager.newInstance().getServerRegion());
        JsonUtils.safePutParam(category, "status", status);
        JsonUtils.safePutParam(category, "status_code", statusCode);
        JSONObject metric = new JSONObject();
        JsonUtils.safePutParam(metric, "device_id", BRNManager.newInstance().getServerDeviceId());
        JsonUtils.safePutParam(metric, "message", errorMessage);
        BRNManager.newInstance().reportMonitor(
                rnGeckoDownloadType,
                category,
                new JSONObject(),
                metric);
    }
}
