/*
 * Stand-in for the native pthread_create hook (not available here): it hooks nothing, keeps the
 * stack size that it was given and logs each call.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.util.Log;

public class PthreadCreateHook {

    static int stackSize;

    public static void start(int size) {
        stackSize = size;
        Log.i("SysOptimizer", "PthreadCreateHook.start " + size);
    }

    public static void end() {
        stackSize = 0;
        Log.i("SysOptimizer", "PthreadCreateHook.end");
    }
}
