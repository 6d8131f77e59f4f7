/*
 * Stand-in for React Native's WritableMap (the runtime cannot run here): an object that Java fills
 * to hand to JavaScript. A number is kept as a Double, as JavaScript sees it.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putInt(String key, int value);

    void putString(String key, String value);
}
