/*
 * Flattens a JSON object string into a String-to-String map, storing each non-null value as its
 * toString text. For example, {"a":1,"b":null,"c":{"d":true}} gives a="1" and c="{"d":true}", and
 * b is dropped. Unparsable or null input returns null instead of throwing.
 */
package com.bytedance.gumiho.bridge.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DataUtil {

    public static Map<String, String> decodeFromJson(String openJsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(openJsonStr);
            Iterator it = jsonObject.keys();
            Map<String, String> paramsMap = new HashMap<>();
            String key;
            Object value;
            while (it.hasNext()) {
                key = (String) it.next();
                if (jsonObject.isNull(key)) {
                    continue;
                }
                value = jsonObject.get(key);
                paramsMap.put(key, value.toString());
            }

            return paramsMap;
        } catch (Exception e) {
            return null;
        }
    }
}
