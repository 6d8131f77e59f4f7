package com.bytedance.platform.godzilla.common;

import android.util.Log;

/**
 * The godzilla library's log.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
