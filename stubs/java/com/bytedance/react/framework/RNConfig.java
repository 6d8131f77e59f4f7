/*
 * Stand-in for the React Native container's settings (the container is not available here): the
 * folder of bundles copied from the app's assets ("rn" in the files folder) and the folder that
 * Gecko downloads bundles to (the SDK's gecko offline root).
 */
package com.bytedance.react.framework;

import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.ttgame.gecko.GsdkGeckoConfig;

import java.io.File;

public class RNConfig {

    public static File getRnPath() {
        return new File(BRNManager.newInstance().getAppContext().getFilesDir(), "rn");
    }

    public static File getGeckoRnPath() {
        return new File(GsdkGeckoConfig.offlineRootDir(BRNManager.newInstance().getAppContext()));
    }
}
