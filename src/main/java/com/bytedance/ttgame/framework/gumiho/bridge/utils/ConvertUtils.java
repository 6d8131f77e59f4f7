/*
 * Converts org.json values to plain Java collections. toList and toMap walk their container and
 * pass each element to convert, which recurses back into them for nested arrays and objects and
 * turns JSONObject.NULL into null. Strings, numbers and booleans pass unchanged, and key order is
 * not kept because the map is a HashMap.
 */
package com.bytedance.ttgame.framework.gumiho.bridge.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON values as Java collections, nested ones too; JSON null as null.
 */
public class ConvertUtils {

    /**
     * The argument must be a JSONArray, else the cast throws ClassCastException.
     */
    public static List<Object> toList(Object value) {
        JSONArray array = (JSONArray) value;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(convert(array.opt(i)));
        }
        return list;
    }

    public static Map<String, Object> toMap(Object value) {
        JSONObject object = (JSONObject) value;
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, convert(object.opt(key)));
        }
        return map;
    }

    private static Object convert(Object value) {
        if (value instanceof JSONArray) {
            return toList(value);
        } else if (value instanceof JSONObject) {
            return toMap(value);
        }
        return value == JSONObject.NULL ? null : value;
    }
}
