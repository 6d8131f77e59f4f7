/*
 * Stand-in for GeckoX's update listener (the library is not available here): told when each
 * channel's new package starts downloading, and when it is in place or failed.
 */
package com.bytedance.geckox.listener;

import com.bytedance.geckox.model.UpdatePackage;

public abstract class GeckoUpdateListener {

    public void onUpdateStart(UpdatePackage updatePackage) {
    }

    public void onUpdateSuccess(UpdatePackage updatePackage) {
    }

    public void onUpdateFailed(UpdatePackage updatePackage, Throwable error) {
    }
}
