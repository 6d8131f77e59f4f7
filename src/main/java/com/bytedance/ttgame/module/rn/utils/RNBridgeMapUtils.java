package com.bytedance.ttgame.module.rn.utils;

import com.facebook.react.bridge.ReadableMap;

/**
 * Reads from the maps that JavaScript passes without failing on a missing or mistyped key.
 */
public class RNBridgeMapUtils {

    /** The text under the key, or null when it is absent or no text. */
    public static String getString(ReadableMap map, String key) {
        Object value = map == null ? null : map.toHashMap().get(key);
        return value instanceof String ? (String) value : null;
    }
}
