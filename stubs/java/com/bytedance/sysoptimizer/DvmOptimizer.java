/*
 * Stand-in for the native system optimizer DvmOptimizer (not available here): it patches nothing,
 * keeps the application that it was given and logs the call.
 */
package com.bytedance.sysoptimizer;

import android.app.Application;
import android.util.Log;

public class DvmOptimizer {

    static Application application;

    public static void optDvmLinearAllocBuffer(Application app) {
        application = app;
        Log.i("SysOptimizer", "DvmOptimizer.optDvmLinearAllocBuffer " + app);
    }
}
