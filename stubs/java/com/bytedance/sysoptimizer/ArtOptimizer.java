/*
 * Stand-in for the native system optimizer ArtOptimizer (not available here): it patches nothing,
 * keeps the application that it was given and logs the call.
 */
package com.bytedance.sysoptimizer;

import android.app.Application;
import android.util.Log;

public class ArtOptimizer {

    static Application application;

    public static void optSuspendTimeout(Application app) {
        application = app;
        Log.i("SysOptimizer", "ArtOptimizer.optSuspendTimeout " + app);
    }
}
