/*
 * Stand-in for React Native's ViewManager (the runtime cannot run here): the type of the native
 * views a ReactPackage offers. Nothing is rendered here, so it has no members and no view manager
 * is ever used.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
