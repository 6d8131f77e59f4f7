/*
 * Stand-in for the vendor React Native fork's CatalystInstance (the runtime cannot run here): the
 * JavaScript instance behind a ReactContext. Only the fork's developer-menu entry is used; this
 * stand-in has no developer support, so the menu is never there (ReactContext's instance logs the
 * request).
 */
package com.facebook.react.bridge;

public interface CatalystInstance {

    /** Shows the developer options menu of the instance. */
    void showDebugOption();
}
