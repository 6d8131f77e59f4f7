/*
 * Stand-in for React Native's LifecycleEventListener (the runtime cannot run here): a module
 * registered on a ReactContext hears the host activity resume, pause and go away.
 */
package com.facebook.react.bridge;

public interface LifecycleEventListener {

    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
