/*
 * Stand-in for React Native's Callback (the runtime cannot run here): a JavaScript function handed
 * to a native module method. Whoever plays JavaScript implements it.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
