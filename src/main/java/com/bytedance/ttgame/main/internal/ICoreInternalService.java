package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public interface ICoreInternalService {

    SdkConfig getSdkConfig();

    Context getAppContext();

    /**
     * 0 default pool, 1 background pool, 2 serial, 3 main thread, 4 main thread when idle.
     */
    ExecutorService getExecutor(int type);

    ScheduledExecutorService getScheduledExecutor();

    /**
     * The server environment: "BOE", "SANDBOX" or "ONLINE".
     */
    String getEnv();

    /**
     * The game's id in the SDK's settings ("app" "game_id" of assets/config.json).
     */
    String getGameId();

    /**
     * The device's memory class: 1 under 2 GB, 2 under 4 GB, else 3.
     */
    int getMemoryLevel();

    /**
     * Sends an analytics event.
     */
    void sendLog(String event, JSONObject params);
}
