/*
 * Stand-in for the native "SM fake name" work-around (not available here): it patches nothing,
 * keeps the application that it was given and logs the call.
 */
package com.bytedance.sysoptimizer.fake.name;

import android.app.Application;
import android.util.Log;

public class SmFakeNameHandler {

    static Application application;

    public static void start(Application app) {
        application = app;
        Log.i("SysOptimizer", "SmFakeNameHandler.start " + app);
    }
}
