package com.bytedance.ttgame.core.log;

import android.util.Log;

import com.bytedance.ttgame.main.internal.log.IGLogService;

/**
 * The log service under the name that __GSDKServiceMap__ gives it: it writes to the device log.
 */
public class Proxy__GLogService implements IGLogService {

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
