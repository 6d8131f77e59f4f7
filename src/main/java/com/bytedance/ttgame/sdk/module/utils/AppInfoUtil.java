package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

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
}
