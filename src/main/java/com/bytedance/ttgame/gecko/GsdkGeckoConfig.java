package com.bytedance.ttgame.gecko;

import android.content.Context;

import com.bytedance.ttgame.rocketapi.Rocket;

import java.io.File;

/**
 * Where the SDK's resource packages come from and go: the access key of the "gecko" section of
 * assets/config.json, and the offline root, "gecko" in the app's files folder.
 */
public class GsdkGeckoConfig {

    public static String getGeckoAdAccessKey() {
        return Rocket.getInstance().getSDKConfig().rawConfig.optJSONObject("gecko").optString("access_key");
    }

    public static String offlineRootDir(Context context) {
        return new File(context.getFilesDir(), "gecko").getPath();
    }
}
