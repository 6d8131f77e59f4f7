/*
 * Stand-in for the sync SDK's JSON helper (the SDK is not available here).
 */
package com.bytedance.sync.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Puts the value, leaving the object as it was when the key or value cannot be put.
     */
    public static void safePutParam(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a null key or a non-finite number is left out
        }
    }
}
