package com.bytedance.ttgame.module.rn.modules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads from the maps that bridges get without failing on a missing or mistyped key: null, or 0
 * for a number.
 */
public class RNSafeMapUtils {

    public static String getString(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof String ? (String) value : null;
    }

    public static double getDouble(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public static HashMap getMap(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof HashMap ? (HashMap) value : null;
    }

    public static List getArray(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof List ? (List) value : null;
    }
}
