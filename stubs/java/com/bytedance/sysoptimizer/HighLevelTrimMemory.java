/*
 * Stand-in for the native system optimizer HighLevelTrimMemory (not available here): it patches nothing,
 * keeps the application that it was given and logs the call.
 */
package com.bytedance.sysoptimizer;

import android.app.Application;
import android.util.Log;

public class HighLevelTrimMemory {

    static Application application;

    public static void optimize(Application app) {
        application = app;
        Log.i("SysOptimizer", "HighLevelTrimMemory.optimize " + app);
    }
}
