/*
 * Stand-in for the React Native container's event log (the container is not available here).
 */
package com.bytedance.react.framework.core;

public class RNLogUtil {

    public static void reportLog(String tag, String event, String detail) {
        BRNLogger.i(tag, event + " " + detail);
    }
}
