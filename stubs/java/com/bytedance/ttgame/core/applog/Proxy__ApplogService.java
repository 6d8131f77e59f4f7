/*
 * Stand-in for the analytics service, which is not rebuilt here: it writes each event to the
 * device log.
 */
package com.bytedance.ttgame.core.applog;

import android.util.Log;

import com.bytedance.ttgame.main.internal.applog.IAppLogService;

import org.json.JSONObject;

public class Proxy__ApplogService implements IAppLogService {

    @Override
    public void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", event + " " + params);
    }
}
