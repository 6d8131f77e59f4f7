/*
 * Stand-in for GeckoX's statistics upload (the library is not available here): each event goes to
 * the monitors that the host added.
 */
package com.bytedance.geckox.statistic;

import com.bytedance.geckox.statistic.model.SyncEventModel;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class e {

    private static final List<BiConsumer<String, JSONObject>> monitors = new CopyOnWriteArrayList<>();

    public static void addMonitor(BiConsumer<String, JSONObject> monitor) {
        monitors.add(monitor);
    }

    public static void upload(String logType, JSONObject event) {
        for (BiConsumer<String, JSONObject> monitor : monitors) {
            monitor.accept(logType, event);
        }
    }

    public static void uploadSyncEvent(SyncEventModel model) {
        upload("gecko_sync_event", model.toJson());
    }
}
