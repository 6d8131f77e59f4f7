/*
 * Stand-in for React Native's WritableNativeMap (the runtime cannot run here): the map that crosses
 * the bridge, kept in Java instead of in native memory. Values are held as the bridge holds them:
 * null, Boolean, Double (every number), String, a nested WritableNativeMap, or an ArrayList of
 * such values. toHashMap() gives plain HashMap/ArrayList copies, and toString() the JSON text, in
 * the order the keys were put.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entries live in an insertion-ordered map on the Java heap, so hasKey and getString read it
 * directly, while toHashMap and toString walk nested maps and lists recursively. putInt stores a
 * Double, so 3 becomes 3.0 in toHashMap. In the JSON text, a whole number below 1e15 in size
 * prints without a fraction (3.0 prints as 3); any other number prints as Java writes a double
 * (2.5, 1.0E15).
 */
public class WritableNativeMap implements WritableMap {

    private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    public WritableNativeMap() {
    }

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public String getString(String name) {
        if (!mValues.containsKey(name)) {
            throw new IllegalArgumentException("No such key: " + name);
        }
        Object value = mValues.get(name);
        if (value != null && !(value instanceof String)) {
            throw new ClassCastException("Value for " + name + " cannot be cast from "
                    + value.getClass().getSimpleName() + " to String");
        }
        return (String) value;
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            map.put(entry.getKey(), toJavaValue(entry.getValue()));
        }
        return map;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        appendJson(out, this);
        return out.toString();
    }

    /** Puts a value already in the bridge's form (see Arguments). */
    void putNativeValue(String key, Object value) {
        mValues.put(key, value);
    }

    private static Object toJavaValue(Object value) {
        if (value instanceof WritableNativeMap) {
            return ((WritableNativeMap) value).toHashMap();
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(toJavaValue(element));
            }
            return list;
        }
        return value;
    }

    private static void appendJson(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String) {
            appendQuoted(out, (String) value);
        } else if (value instanceof Double) {
            double number = (Double) value;
            if (!Double.isInfinite(number) && number == Math.rint(number) && Math.abs(number) < 1e15) {
                out.append((long) number);
            } else {
                out.append(number);
            }
        } else if (value instanceof WritableNativeMap) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> entry : ((WritableNativeMap) value).mValues.entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                appendQuoted(out, entry.getKey());
                out.append(':');
                appendJson(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (Object element : (List<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                appendJson(out, element);
            }
            out.append(']');
        } else {
            out.append(value);
        }
    }

    private static void appendQuoted(StringBuilder out, String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
