/*
 * Stand-in for the base utility library's screen helpers (not available here), under the name
 * that the code calls: the display's size and density.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.util.DisplayMetrics;

public class p {

    /**
     * "<width>*<height>" in pixels.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
