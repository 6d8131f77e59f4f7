package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public interface IMainInternalService {

    SdkConfig getSdkConfig();

    Context getAppContext();

    /**
     * The same id on every run of the app on this device.
     */
    String getDeviceId();

    ExecutorService getExecutor(int type);

    ScheduledExecutorService getScheduledExecutor();

    /**
     * Sends an analytics event.
     */
    void sendLog(String event, JSONObject params);
}
