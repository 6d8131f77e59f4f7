/*
 * Stand-in for GeckoX's statistics listeners (the library is not available here): each factory
 * makes a listener that uploads the end or failure of its steps as one kind of event, with the
 * step's values and, where given, the client's common fields.
 */
package com.bytedance.geckox.statistic;

import android.content.Context;

import com.bytedance.geckox.listener.EventListener;
import com.bytedance.geckox.model.Common;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class d {

    private static EventListener uploading(String logType, Common common) {
        return (phase, values) -> {
            if (phase.equals("start")) {
                return;
            }
            Map<String, Object> event = new HashMap<>(common == null ? Map.of() : common.fields);
            event.putAll(values);
            event.put("phase", phase);
            e.upload(logType, new JSONObject(event));
        };
    }

    public static EventListener a(Context context, Common common) {
        return uploading("gecko_check_update", common);
    }

    public static EventListener a(Common common) {
        return uploading("gecko_update_result", common);
    }

    public static EventListener a(Context context) {
        return uploading("gecko_download_full", null);
    }

    public static EventListener a() {
        return uploading("gecko_merge_patch", null);
    }

    public static EventListener b(Context context) {
        return uploading("gecko_download_patch", null);
    }

    public static EventListener b() {
        return uploading("gecko_apply_patch", null);
    }

    public static EventListener c() {
        return uploading("gecko_verify_patch", null);
    }

    public static EventListener d() {
        return uploading("gecko_unzip", null);
    }

    public static EventListener e() {
        return uploading("gecko_activate_file", null);
    }

    public static EventListener f() {
        return uploading("gecko_file_patch_result", null);
    }

    public static EventListener g() {
        return uploading("gecko_activate_zip", null);
    }

    public static EventListener h() {
        return uploading("gecko_zip_patch_result", null);
    }
}
