package com.bytedance.ttgame.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cache service under the name that __GSDKServiceMap__ gives it: each repository is the app's
 * SharedPreferences file of that name, and the settings are kept as JSON text per key in
 * "gsdk_settings".
 */
public class Proxy__CacheService implements ICacheService {

    static final String SETTINGS = "gsdk_settings";

    private static SharedPreferences preferences(String name) {
        return ModuleManager.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String repo, String key, String defaultValue) {
        return preferences(repo).getString(key, defaultValue);
    }

    @Override
    public JSONObject optJsonObject(String key) {
        String json = preferences(SETTINGS).getString(key, null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
