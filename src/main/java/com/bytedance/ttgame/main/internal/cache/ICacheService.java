package com.bytedance.ttgame.main.internal.cache;

import org.json.JSONObject;

/**
 * The SDK's cache: small values kept by repository, and the downloaded settings.
 */
public interface ICacheService {

    String getString(String repo, String key, String defaultValue);

    /**
     * The settings object under the key, or null when the settings have none.
     */
    JSONObject optJsonObject(String key);
}
