package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public interface IMainInternalService extends ICoreInternalService {

    SdkConfig getSdkConfig();

    Context getAppContext();

    /**
     * The same id on every run of the app on this device.
     */
    String getDeviceId();

    ExecutorService getExecutor(int type);

    ScheduledExecutorService getScheduledExecutor();

    /**
     * Made at the first start of this install.
     */
    String getInstallId();

    /**
     * Sends an analytics event, a performance one when isPerf.
     */
    void sendLog(boolean isPerf, String event, JSONObject params);

    /**
     * Hands a metric event to the SDK's monitor.
     */
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);

    /**
     * Hands a log line to the SDK's monitor.
     */
    void monitorCommonLog(String logType, JSONObject log);
}
