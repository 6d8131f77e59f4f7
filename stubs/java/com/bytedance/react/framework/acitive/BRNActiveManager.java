/*
 * Stand-in for the React Native container's bundle lookup hook (the container is not available
 * here): the host tells which bundles are common and which belong to activities.
 */
package com.bytedance.react.framework.acitive;

public interface BRNActiveManager {

    void getCommonBundle(String name, ResultCallback callback);

    void getActivityBundle(String name, ResultCallback callback);

    void getActivityBundleV2(String name, ResultCallback callback);
}
