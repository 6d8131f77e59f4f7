/*
 * Stand-in for the React Native container's bundle manager (the container is not available here):
 * an update check of one bundle, or of every bundle that is here, through Gecko.
 */
package com.bytedance.react.framework.core;

import com.bytedance.react.framework.RNConfig;
import com.bytedance.react.framework.web.GeckoClientManager;
import com.bytedance.ttgame.gecko.GsdkGeckoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BRNBundleManager {

    /**
     * Checks the named bundle, or with no name each bundle downloaded or copied here.
     */
    public static void checkupdate(String bundle, boolean newVersion, boolean init) {
        List<String> bundles = new ArrayList<>();
        if (bundle != null) {
            bundles.add(bundle);
        } else {
            for (File root : new File[]{RNConfig.getGeckoRnPath(), RNConfig.getRnPath()}) {
                String[] names = new File(root, GsdkGeckoConfig.getGeckoAdAccessKey()).list();
                for (String name : names == null ? new String[0] : names) {
                    if (!bundles.contains(name)) {
                        bundles.add(name);
                    }
                }
            }
            Collections.sort(bundles);
        }
        if (!bundles.isEmpty()) {
            GeckoClientManager.getInstance().addPackagesAndUpdate(bundles);
        }
    }
}
