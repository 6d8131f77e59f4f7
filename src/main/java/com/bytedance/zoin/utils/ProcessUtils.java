/*
 * Finds this process's name by matching its pid in the activity manager's list of running app
 * processes, and compares that name with the package name to tell whether this is the main
 * process.
 */
package com.bytedance.zoin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * This process's name, and whether it is the app's main one (named after the package).
 */
public class ProcessUtils {

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The manager or its list can be missing, and then the name stays unknown.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        // Null when no running process has this pid, and isMainProcess then answers false, since
        // the package name never equals null.
        return null;
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }
}
