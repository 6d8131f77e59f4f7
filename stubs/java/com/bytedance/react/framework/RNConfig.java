/*
 * Stand-in for the React Native container's settings (the container is not available here): the
 * folder of bundles copied from the app's assets ("rn" in the files folder), the folder that
 * Gecko downloads bundles to (the SDK's gecko offline root), and the modes the host sets.
 */
package com.bytedance.react.framework;

import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.ttgame.gecko.GsdkGeckoConfig;

import java.io.File;

public class RNConfig {

    /** Whether bundles are loaded split from the app's assets; set around the engine's start. */
    public static boolean ASSET_SPLIT_MODE;

    /** Whether pages load the release bundles (else the debug ones). */
    public static boolean USE_RELEASE_BUNDLE = true;

    /** The bundle mode that the host chose. */
    public static int BUNDLE_MODE;

    public static File getRnPath() {
        return new File(BRNManager.newInstance().getAppContext().getFilesDir(), "rn");
    }

    public static File getGeckoRnPath() {
        return new File(GsdkGeckoConfig.offlineRootDir(BRNManager.newInstance().getAppContext()));
    }
}
