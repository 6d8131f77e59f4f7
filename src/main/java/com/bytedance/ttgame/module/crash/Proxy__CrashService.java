package com.bytedance.ttgame.module.crash;

import android.util.Log;

import com.bytedance.ttgame.module.crash.api.ICrashService;

import java.util.HashMap;

/**
 * The crash service under the name that __GSDKServiceMap__ gives it: a custom report goes to the
 * log with its data.
 */
public class Proxy__CrashService implements ICrashService {

    private static final String TAG = "Crash";

    @Override
    public void reportCrash(String type, String subType, String message, HashMap data, HashMap extra) {
        Log.e(TAG, type + "/" + subType + ": " + message + " data " + data + " extra " + extra);
    }
}
