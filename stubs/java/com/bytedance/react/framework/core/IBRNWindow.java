/*
 * Stand-in for the React Native container's window (the container is not available here).
 */
package com.bytedance.react.framework.core;

public interface IBRNWindow {

    String getInGameId();

    boolean isShow();

    int getType();

    String getWindowToken();

    String getRNUrl();
}
