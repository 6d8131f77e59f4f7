/*
 * Stand-in for the React Native container's bundle-version callback (the container is not
 * available here): each entry has a bundle's "channel" and "version".
 */
package com.bytedance.react.framework.core;

import java.util.HashMap;
import java.util.List;

public interface VersionCheckCallBack {

    void onResult(List<HashMap<String, String>> bundleVersions);
}
