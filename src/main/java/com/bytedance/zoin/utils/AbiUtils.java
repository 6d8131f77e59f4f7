package com.bytedance.zoin.utils;

import android.content.Context;
import android.os.Build;

/**
 * The ABI whose native libraries the device runs first.
 */
public class AbiUtils {

    public static String getAbiName(Context context) {
        return Build.SUPPORTED_ABIS[0];
    }
}
