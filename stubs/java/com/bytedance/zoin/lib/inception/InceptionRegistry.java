/*
 * Stand-in for zoin's native library-path registration (its library is not available here): it
 * registers nothing and answers whether the module's folder exists.
 */
package com.bytedance.zoin.lib.inception;

import android.content.Context;

import java.io.File;

public class InceptionRegistry {

    public static boolean register(Context context, ClassLoader classLoader, String workDir, boolean debug, boolean hookDlopen) {
        return new File(workDir).isDirectory();
    }
}
