/*
 * Stand-in for React Native's NativeModule (the runtime cannot run here): a Java object that
 * JavaScript reaches under its name (getName()) once a ReactPackage has made it.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    /** The name under which JavaScript finds this module. */
    String getName();

    /** Whether this module may replace an earlier module of the same name. */
    boolean canOverrideExistingModule();

    /** Called once when the instance that made this module is destroyed. */
    void onCatalystInstanceDestroy();
}
