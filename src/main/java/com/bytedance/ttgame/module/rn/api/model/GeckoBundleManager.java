package com.bytedance.ttgame.module.rn.api.model;

/**
 * A game's source of bundle names: the common bundles and the activity bundles.
 */
public interface GeckoBundleManager {

    void getCommonBundle(GeckoPackageResult result);

    void getActivityBundle(GeckoPackageResult result);

    void getActivityBundleV2(GeckoPackageResult result);
}
