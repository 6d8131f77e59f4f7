package com.bytedance.ttgame.module.rn.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * React Native debugging: a debuggable build may turn it on (kept in "ReactKVConfig"), and a
 * "rn_debug" file in the app's external files folder turns it on too.
 */
public class RNDebugUtil {

    private static final String KEY = "rn_debug";

    public static boolean isApkDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean checkDebugFile(Context context) {
        File folder = context.getExternalFilesDir(null);
        return folder != null && new File(folder, KEY).exists();
    }

    public static void setRNDebug(Context context, boolean debug) {
        context.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE).edit().putBoolean(KEY, debug).apply();
    }

    public static boolean getRNDebug(Context context) {
        return context.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE).getBoolean(KEY, false);
    }
}
