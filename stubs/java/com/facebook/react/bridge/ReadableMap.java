/*
 * Stand-in for React Native's ReadableMap (the runtime cannot run here): an object that came from
 * JavaScript. As over the real bridge, numbers are Double, objects HashMap and arrays ArrayList in
 * toHashMap(); toString() is the object's JSON text.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    boolean hasKey(String name);

    /**
     * The string under name, or null when the value is null. A missing key throws
     * IllegalArgumentException and a value of another type ClassCastException.
     */
    String getString(String name);

    HashMap<String, Object> toHashMap();
}
