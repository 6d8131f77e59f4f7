/*
 * Stand-in for the native UBSan work-around (not available here): it patches nothing and logs the
 * call.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.util.Log;

public class UbsanOpt {

    public static void start() {
        Log.i("SysOptimizer", "UbsanOpt.start");
    }
}
