/*
 * Logs each module API call at verbose level on entry and exit, and times it with a per-thread
 * start stamp. Enter stores System.nanoTime and exit reads it, so both must run on the same
 * thread. The proxy variants forward to the plain ones.
 */
package com.bytedance.ttgame.module.apimonitor;

import android.util.Log;

import java.util.Arrays;

/**
 * Watches the calls into a module's API: each call is logged on entry and exit, with its time.
 */
public class ModuleApiMonitor {

    private static final String TAG = "ModuleApiMonitor";

    private final ThreadLocal<Long> enteredAt = new ThreadLocal<>();

    public void onApiEnter(String moduleTag, String interfaceName, String implName, String method, String[] paramTypes, String returnType) {
        enteredAt.set(System.nanoTime());
        Log.v(TAG, moduleTag + " enter " + interfaceName + "." + method + Arrays.toString(paramTypes));
    }

    public void onApiExit(String moduleTag, String interfaceName, String implName, String method, String[] paramTypes, String returnType) {
        Long start = enteredAt.get();
        // Without an entry on this thread the time is 0; a start 2,500,000 ns before exit logs
        // 2500us. A nested enter overwrites the outer start.
        long micros = start == null ? 0 : (System.nanoTime() - start) / 1000;
        Log.v(TAG, moduleTag + " exit " + interfaceName + "." + method + " after " + micros + "us");
    }

    public void onProxyApiEnter(String moduleTag, String interfaceName, String implName, String method, String[] paramTypes, String returnType) {
        onApiEnter(moduleTag, interfaceName, implName, method, paramTypes, returnType);
    }

    public void onProxyApiExit(String moduleTag, String interfaceName, String implName, String method, String[] paramTypes, String returnType) {
        onApiExit(moduleTag, interfaceName, implName, method, paramTypes, returnType);
    }
}
