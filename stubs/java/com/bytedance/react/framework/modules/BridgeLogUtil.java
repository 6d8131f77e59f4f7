/*
 * Stand-in for the React Native container's bridge call log (the container is not available
 * here): each call's start, end and error, through the container's log.
 */
package com.bytedance.react.framework.modules;

import com.bytedance.react.framework.core.BRNLogger;

public class BridgeLogUtil {

    public static void reportBegin(String method, String params) {
        BRNLogger.i("BridgeLog", method + " begin " + params);
    }

    public static void reportEnd(String method, String result) {
        BRNLogger.i("BridgeLog", method + " end " + result);
    }

    public static void reportError(String method, String code, String msg) {
        BRNLogger.i("BridgeLog", method + " error " + code + " " + msg);
    }
}
