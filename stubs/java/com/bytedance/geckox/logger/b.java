/*
 * Stand-in for GeckoX's logger (the library is not available here).
 */
package com.bytedance.geckox.logger;

import android.util.Log;

import java.util.Arrays;

public class b {

    public static void d(String tag, Object... msgs) {
        Log.d(tag, Arrays.deepToString(msgs));
    }
}
