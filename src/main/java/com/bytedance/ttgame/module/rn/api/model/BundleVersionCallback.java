package com.bytedance.ttgame.module.rn.api.model;

import java.util.HashMap;
import java.util.List;

/**
 * The local bundles: each with its "channel" and "version".
 */
public interface BundleVersionCallback {

    void onResult(List<HashMap<String, String>> bundleVersions);
}
