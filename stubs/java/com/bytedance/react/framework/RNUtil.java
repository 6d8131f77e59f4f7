/*
 * Stand-in for the React Native container's utilities (the container is not available here): a
 * bundle's info is its folder's "bundle.json" (its "version" among it), looked up for the Gecko
 * access key in the Gecko folder first, then in the copied bundles; none gives an empty map.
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
