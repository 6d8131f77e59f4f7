/*
 * Stand-in for the React Native container's bundle copy (the container is not available here):
 * the bundles that the app's assets ship under "rn" are copied into RNConfig.getRnPath(); at
 * launch, a file that an earlier copy left out or cut short is copied again.
 */
package com.bytedance.react.framework.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.bytedance.react.framework.RNConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class BundleFileCopy {

    public static void retryOnLaunch(Context context) {
        try {
            copy(context.getAssets(), "rn", RNConfig.getRnPath());
        } catch (IOException e) {
            android.util.Log.e("BundleFileCopy", "copy failed: " + e);
        }
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        if (names == null || names.length == 0) {
            try (InputStream in = assets.open(path)) {
                byte[] bytes = in.readAllBytes();
                if (!target.isFile() || target.length() != bytes.length) {
                    target.getParentFile().mkdirs();
                    Files.write(target.toPath(), bytes);
                }
            } catch (java.io.FileNotFoundException e) {
                // an empty folder, or no bundles shipped
            }
            return;
        }
        for (String name : names) {
            copy(assets, path + "/" + name, new File(target, name));
        }
    }
}
