/*
 * Stand-in for the store SDK (billing, not available here): its log: d writes to the device log, log
 * to the app's log through its provider.
 */
package com.bytedance.pipo.game.impl.util;

import android.util.Log;

import com.bytedance.pipo.game.GameBilling;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        GameBilling.getInstance().provider().a(tag, msg);
    }
}
