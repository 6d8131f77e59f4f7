/*
 * Stand-in for the React Native container's preloaded views (the container is not available
 * here): a page is a preloaded view when its launch options say "preload_view".
 */
package com.bytedance.react.framework.core;

import android.os.Bundle;

public class BRNPreloadViewManager {

    public static boolean isPreloadViewMode(Bundle launchOptions) {
        return launchOptions != null && launchOptions.getBoolean("preload_view", false);
    }
}
