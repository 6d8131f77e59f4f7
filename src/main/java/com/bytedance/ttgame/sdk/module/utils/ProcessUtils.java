package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

/**
 * Which of the app's processes this is.
 */
public class ProcessUtils {

    /**
     * True in the process named after the package, the one that the launcher starts.
     */
    public static boolean isInMainProcess(Context context) {
        return com.bytedance.zoin.utils.ProcessUtils.isMainProcess(context);
    }
}
