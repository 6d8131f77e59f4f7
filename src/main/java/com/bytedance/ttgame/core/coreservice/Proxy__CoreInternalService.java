/*
 * Answers core service queries by delegating: configuration to Rocket, the context to
 * ModuleManager, executors to ThreadManager, and logs to the app-log service when one is
 * registered. getEnv and getGameId derive their values from the current SdkConfig, and
 * getMemoryLevel buckets device memory into three levels.
 */
package com.bytedance.ttgame.core.coreservice;

import android.app.ActivityManager;

import android.content.Context;

import com.bytedance.gumiho.concurrent.ThreadManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.applog.IAppLogService;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * The core internal service under the name that __GSDKServiceMap__ gives it.
 */
public class Proxy__CoreInternalService implements ICoreInternalService {

    @Override
    public SdkConfig getSdkConfig() {
        return Rocket.getInstance().getSDKConfig();
    }

    @Override
    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public ExecutorService getExecutor(int type) {
        return ThreadManager.getInstance().getExecutor(type);
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        return ThreadManager.getInstance().getScheduledExecutor();
    }

    @Override
    public String getEnv() {
        SdkConfig config = getSdkConfig();
        // BOE wins over sandbox when both flags are set; with neither flag set the result is
        // ONLINE.
        return config.mIsBoe ? "BOE" : config.mIsSandBox ? "SANDBOX" : "ONLINE";
    }

    @Override
    public String getGameId() {
        // A missing game_id gives an empty string.
        return getSdkConfig().rawConfig.optJSONObject("app").optString("game_id");
    }

    @Override
    public int getMemoryLevel() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        getAppContext().getSystemService(ActivityManager.class).getMemoryInfo(memory);
        long gigabyte = 1024L * 1024 * 1024;
        // Buckets total RAM: under 2 GiB is 1, under 4 GiB is 2, otherwise 3. A device with 3 GiB
        // (3,221,225,472 bytes) gets 2.
        return memory.totalMem < 2 * gigabyte ? 1 : memory.totalMem < 4 * gigabyte ? 2 : 3;
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        IAppLogService appLog = ModuleManager.INSTANCE.getService(IAppLogService.class);
        // Without an app-log service the event is dropped.
        if (appLog != null) {
            appLog.onEventV3(event, params);
        }
    }
}
