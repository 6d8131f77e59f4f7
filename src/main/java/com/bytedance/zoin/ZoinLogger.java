package com.bytedance.zoin;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * zoin's log and the executor of its background work. Until the host installs its reporter
 * (f.a(Application, k)), a plain logger on Android's pool answers.
 */
public class ZoinLogger {

    private static final String TAG = "Zoin";
    private static volatile ZoinLogger instance = new ZoinLogger();

    private volatile Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public static ZoinLogger get() {
        return instance;
    }

    static void install(ZoinLogger logger) {
        instance = logger;
    }

    public Executor getExecutor() {
        return executor;
    }

    void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public void logWarning(String msg) {
        Log.w(TAG, msg);
    }

    public void logError(String msg) {
        Log.e(TAG, msg);
    }

    public void logError(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
