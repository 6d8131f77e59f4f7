package com.bytedance.zoin.config;

import android.content.Context;
import android.os.Build;

/**
 * The app that zoin works for and the class loader that its modules install into.
 */
public class ZoinConfig {

    private static Context context;
    private static ClassLoader classLoader;

    public static void init(Context appContext, ClassLoader loader) {
        context = appContext;
        classLoader = loader;
    }

    public static Context getContext() {
        return context;
    }

    public static ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * Tells this system's optimized dex apart from another's: it changes with the system build.
     */
    public static int getOdexChecksum() {
        return Build.FINGERPRINT.hashCode();
    }
}
