/*
 * Stand-in for the vendor's "jato" VM tuning library (its native part is not available here).
 * setPriority and resetPriority really set and restore the calling thread's priority. The VM
 * calls change nothing in this VM: they keep their state and answer from it (a CPU boost only
 * after init, for a positive time), and each is reported to init's listener and logged.
 * getWorkExecutorService is init's executor, and the library's own one before init.
 */
package com.bytedance.common.jato;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Jato {

    private static final String TAG = "Jato";

    /** The library's own work thread, used until init gives an executor. */
    public static final ThreadPoolExecutor OWN_EXECUTOR = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    private static final ThreadLocal<Integer> savedPriority = new ThreadLocal<>();
    private static ExecutorService workExecutor = OWN_EXECUTOR;
    private static c listener;
    private static boolean initialized;
    private static boolean boostInfoLoaded;
    private static boolean classVerifyDisabled;
    private static int shrinkSize;

    public static synchronized void init(Context context, boolean debug, c callback, ExecutorService executor) {
        listener = callback;
        if (executor != null) {
            workExecutor = executor;
        }
        initialized = true;
        report("init debug=" + debug);
    }

    public static synchronized void preloadBoostInfo() {
        boostInfoLoaded = initialized;
        report("preloadBoostInfo " + boostInfoLoaded);
    }

    public static synchronized void shrinkVM(int preOSize, int postOSize) {
        shrinkSize = postOSize;
        report("shrinkVM " + preOSize + " " + postOSize);
    }

    public static synchronized void disableClassVerify() {
        classVerifyDisabled = true;
        report("class verify off");
    }

    public static synchronized void enableClassVerify() {
        classVerifyDisabled = false;
        report("class verify on");
    }

    public static synchronized boolean tryCpuBoostWithResult(long millis) {
        boolean boosted = initialized && millis > 0;
        report("cpu boost " + millis + " ms: " + boosted);
        return boosted;
    }

    public static void setPriority(int priority) {
        savedPriority.set(Process.getThreadPriority(Process.myTid()));
        Process.setThreadPriority(priority);
        Log.i(TAG, "thread priority " + priority);
    }

    public static void resetPriority() {
        Integer saved = savedPriority.get();
        if (saved != null) {
            Process.setThreadPriority(saved);
            savedPriority.remove();
            Log.i(TAG, "thread priority " + saved);
        }
    }

    public static synchronized ExecutorService getWorkExecutorService() {
        return workExecutor;
    }

    private static void report(String info) {
        Log.i(TAG, info);
        if (listener != null) {
            listener.onDebugInfo(info);
        }
    }
}
