/*
 * Stand-in for the native MTK PVR driver work-around (not available here): it patches nothing,
 * keeps the values that it was given and logs each call.
 */
package com.bytedance.sysoptimizer;

import android.app.Application;
import android.util.Log;

public class MTK_PVR_Optimizer {

    static boolean alwaysCatchSigsegv;
    static Application application;

    public static void setAlwaysCatchSIGSEGV(boolean always) {
        alwaysCatchSigsegv = always;
        Log.i("SysOptimizer", "MTK_PVR_Optimizer.setAlwaysCatchSIGSEGV " + always);
    }

    public static void enable(Application app) {
        application = app;
        Log.i("SysOptimizer", "MTK_PVR_Optimizer.enable " + app);
    }
}
