package com.bytedance.ttgame.module.rn;

import android.util.Log;

/**
 * Logs the start and end of the engine service's calls.
 */
public class RNServiceLogUtil {

    private static final String TAG = "RNService";

    public static void reportBegin(String method, String params) {
        Log.d(TAG, method + " begin " + params);
    }

    public static void reportEnd(String method, String result) {
        Log.d(TAG, method + " end " + result);
    }
}
