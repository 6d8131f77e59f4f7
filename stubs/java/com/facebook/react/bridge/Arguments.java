/*
 * Stand-in for React Native's Arguments (the runtime cannot run here): makes the maps that cross
 * the bridge. makeNativeMap converts as the real one does: every Number becomes a Double, a Map or
 * Bundle a nested map, a List or array a list, null, Boolean, String and WritableNativeMap stay;
 * any other value throws IllegalArgumentException.
 */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** A null map gives an empty one. */
    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        if (objects == null) {
            return nativeMap;
        }
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            nativeMap.putNativeValue(entry.getKey(), makeNativeObject(entry.getValue()));
        }
        return nativeMap;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    private static Object makeNativeObject(Object object) {
        if (object == null || object instanceof Boolean || object instanceof String
                || object instanceof WritableNativeMap) {
            return object;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        if (object instanceof Map) {
            return makeNativeMap((Map<String, Object>) object);
        }
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            WritableNativeMap nativeMap = new WritableNativeMap();
            for (String key : bundle.keySet()) {
                nativeMap.putNativeValue(key, makeNativeObject(bundle.get(key)));
            }
            return nativeMap;
        }
        if (object instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<Object>) object) {
                list.add(makeNativeObject(element));
            }
            return list;
        }
        if (object.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            int length = Array.getLength(object);
            for (int i = 0; i < length; i++) {
                list.add(makeNativeObject(Array.get(object, i)));
            }
            return list;
        }
        throw new IllegalArgumentException("Could not convert " + object.getClass());
    }
}
