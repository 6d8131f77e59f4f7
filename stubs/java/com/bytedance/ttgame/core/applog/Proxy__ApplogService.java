/*
 * Stand-in for the analytics service, which is not rebuilt here: it writes each event to the
 * device log, and keeps it as "<event> <params>" for the host.
 */
package com.bytedance.ttgame.core.applog;

import android.util.Log;

import com.bytedance.ttgame.main.internal.applog.IAppLogService;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Proxy__ApplogService implements IAppLogService {

    public static final ConcurrentLinkedQueue<String> sent = new ConcurrentLinkedQueue<>();

    @Override
    public void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", event + " " + params);
        sent.add(event + " " + params);
    }
}
