/*
 * Reads and writes single values in one private preferences file. Writes use apply, so they reach
 * disk asynchronously but are visible to reads at once.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;

/**
 * The SDK's small settings, in the app's "gsdk_sp" preferences; an absent string reads null.
 */
public class SpUtil {

    private static final String FILE = "gsdk_sp";

    public static String getSharedPreferences(String key, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setSharedPreferences(String key, String value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * getSharedPreferences reads strings only, so reading a key stored here as a boolean throws
     * ClassCastException.
     */
    public static void setSharedPreferences(String key, boolean value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
