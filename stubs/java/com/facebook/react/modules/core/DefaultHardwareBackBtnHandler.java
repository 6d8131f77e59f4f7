/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler (the runtime cannot run here): the
 * host's default back action, which JavaScript asks for when it does not handle a back press.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
