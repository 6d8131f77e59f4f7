/*
 * Stand-in for the React Native container's log (the container is not available here): through
 * the host's logger, else the device log.
 */
package com.bytedance.react.framework.core;

import android.util.Log;

public class BRNLogger {

    public static void i(String tag, String msg) {
        BRNManager.LoggerHelper logger = BRNManager.newInstance().getLogger();
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
