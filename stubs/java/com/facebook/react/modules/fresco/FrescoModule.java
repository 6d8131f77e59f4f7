/*
 * Stand-in for the vendor React Native fork's FrescoModule (the runtime and the Fresco image
 * pipeline cannot run here): only its static clearMemoryCache() is used. No image pipeline runs
 * here, so there is no decoded-image memory cache to empty; the call is logged.
 */
package com.facebook.react.modules.fresco;

import android.util.Log;

public final class FrescoModule {

    private FrescoModule() {
    }

    public static void clearMemoryCache() {
        Log.i("ReactNative", "FrescoModule.clearMemoryCache: no image memory cache in this stand-in");
    }
}
