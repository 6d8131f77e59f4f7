/*
 * Stand-in for the analytics service, which is not rebuilt here: it writes each event to the
 * device log, and keeps it as "<event> <params>" for the host.
 */
package com.bytedance.ttgame.core.applog;

import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.applog.IAppLogService;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Proxy__ApplogService implements IAppLogService {

    public static final ConcurrentLinkedQueue<String> sent = new ConcurrentLinkedQueue<>();

    @Override
    public void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", event + " " + params);
        sent.add(event + " " + params);
    }

    /**
     * The app, device and install that the events come from.
     */
    @Override
    public void putCommonParams(Map<String, String> params, boolean isApi) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        params.put("aid", main.getSdkConfig().appId);
        params.put("device_id", main.getDeviceId());
        params.put("install_id", main.getInstallId());
        params.put("device_platform", "android");
    }
}
