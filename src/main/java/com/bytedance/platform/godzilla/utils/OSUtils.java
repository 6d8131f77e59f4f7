package com.bytedance.platform.godzilla.utils;

import android.os.Build;

/**
 * The Android versions that the reflection helpers tell apart.
 */
public class OSUtils {

    public static boolean isAndroidPHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
