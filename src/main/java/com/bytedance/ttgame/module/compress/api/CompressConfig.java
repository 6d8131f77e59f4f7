package com.bytedance.ttgame.module.compress.api;

import android.content.SharedPreferences;

import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import java.util.concurrent.Executor;

/**
 * What the host gives the compress service: the monitor that receives each load's figures and the
 * executor for background work (each may be null), and the preferences that keep the decode state.
 */
public class CompressConfig {

    private final ISdkMonitorLogService monitor;
    private final Executor executor;
    private final SharedPreferences preferences;

    public CompressConfig(ISdkMonitorLogService monitor, Executor executor, SharedPreferences preferences) {
        this.monitor = monitor;
        this.executor = executor;
        this.preferences = preferences;
    }

    public ISdkMonitorLogService getMonitor() {
        return monitor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
