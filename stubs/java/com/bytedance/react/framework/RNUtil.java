/*
 * Stand-in for the React Native container's utilities (the container is not available here): a
 * bundle's folder is under the Gecko access key in the Gecko folder first, then in the copied
 * bundles; its info is its "bundle.json" (its "version" among it), or an empty map; pages can
 * run once the host has set the container up. Answers to JavaScript are JSON text:
 * {"code":0,"message":"success","data":...} or {"code":-1,"message":...}.
 */
package com.bytedance.react.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.gumiho.bridge.util.DataUtil;
import com.bytedance.ttgame.core.SdkConfig;

import com.bytedance.ttgame.gecko.GsdkGeckoConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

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

    public static String getSuccessRsp() {
        return getSuccessRsp("");
    }

    public static String getSuccessRsp(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", "success");
        answer.put("data", data);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(answer);
    }

    public static String getErrorRsp() {
        return getErrorRsp("failed");
    }

    public static String getErrorRsp(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", -1);
        answer.put("message", message);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(answer);
    }

    /** The top-level keys as text; null when the text is no JSON object. */
    public static Map<String, String> decodeFromJson(String json) {
        return DataUtil.decodeFromJson(json);
    }

    /** The same, as an empty map for no text or bad text. */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = json == null ? null : DataUtil.decodeFromJson(json);
        return map == null ? new HashMap<>() : map;
    }

    /**
     * A JSON object as a Bundle: texts, whole numbers, fractions and booleans as themselves, other
     * objects and arrays as their JSON text; null when the text is no JSON object.
     */
    public static Bundle convertJsonToBundle(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Bundle bundle = new Bundle();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value != JSONObject.NULL) {
                    bundle.putString(key, value.toString());
                }
            }
            return bundle;
        } catch (Exception e) {
            return null;
        }
    }

    /** The DouYin open platform's client key of the app's settings ("douyin" "client_key"), or "". */
    public static String parseConfigDouYinKey(Activity activity) {
        try {
            JSONObject douyin = SdkConfig.load(activity).rawConfig.optJSONObject("douyin");
            return douyin == null ? "" : douyin.optString("client_key");
        } catch (Exception e) {
            return "";
        }
    }
}
