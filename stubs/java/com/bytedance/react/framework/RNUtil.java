/*
 * Stand-in for the React Native container's utilities (the container is not available here): a
 * bundle's folder is under the Gecko access key in the Gecko folder first, then in the copied
 * bundles; its info is its "bundle.json" (its "version" among it), or an empty map; pages can
 * run once the host has set the container up.
 */
package com.bytedance.react.framework;

import android.content.Context;

import com.bytedance.ttgame.gecko.GsdkGeckoConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

public class RNUtil {

    /**
     * Pages can run once the host has set the container up.
     */
    public static boolean isSupportRN() {
        return com.bytedance.react.framework.core.BRNManager.newInstance().isReady();
    }

    /**
     * The folder of a bundle: the downloaded one, else the copied one, else null.
     */
    public static File getBundleDir(String bundle) {
        for (File root : new File[]{RNConfig.getGeckoRnPath(), RNConfig.getRnPath()}) {
            File folder = new File(root, GsdkGeckoConfig.getGeckoAdAccessKey() + "/" + bundle);
            if (folder.isDirectory()) {
                return folder;
            }
        }
        return null;
    }

    public static HashMap<String, Object> getBundleInfo(Context context, String channel) {
        for (File root : new File[]{RNConfig.getGeckoRnPath(), RNConfig.getRnPath()}) {
            File info = new File(root, GsdkGeckoConfig.getGeckoAdAccessKey() + "/" + channel + "/bundle.json");
            if (info.isFile()) {
                try {
                    return new Gson().fromJson(new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8),
                            new TypeToken<HashMap<String, Object>>() { }.getType());
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + info, e);
                }
            }
        }
        return new HashMap<>();
    }
}
