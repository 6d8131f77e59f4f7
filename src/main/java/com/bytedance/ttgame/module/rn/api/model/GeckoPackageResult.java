/*
 * Receives the bundle names a GeckoBundleManager lists, or a failure message.
 */
package com.bytedance.ttgame.module.rn.api.model;

import java.util.List;

public interface GeckoPackageResult {

    void onsucess(List<String> bundles);

    void onfail(String msg);
}
