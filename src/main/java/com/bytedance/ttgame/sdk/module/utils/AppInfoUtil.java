package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the app's package says about it.
 */
public class AppInfoUtil {

    /**
     * The app's label, as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The app's version code, as its package gives it.
     */
    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the app's own package is not installed", e);
        }
    }
}
