/*
 * Stand-in for the native optimizers' hook switch (not available here): it hooks nothing and
 * logs the call.
 */
package com.bytedance.sysoptimizer;

import android.util.Log;

public class SysOptimizer {

    static boolean hooksEnabled;

    public static void hookOptimizerEnable() {
        hooksEnabled = true;
        Log.i("SysOptimizer", "SysOptimizer.hookOptimizerEnable");
    }
}
