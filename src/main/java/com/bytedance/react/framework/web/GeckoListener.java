/*
 * Turns package-update callbacks into per-channel records in GeckoClientManager and into download
 * events for RNGeckoMonitorUtil. onUpdateStart stores the start time that onUpdateSuccess later
 * subtracts from the current time to get the download cost. Success also records the status,
 * version and size before telling BundleVersionManager the channel changed. Failure only emits an
 * event with code -1 and the error's text.
 */
package com.bytedance.react.framework.web;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.UpdatePackage;

import org.json.JSONArray;

/**
 * Follows each channel's download: its records in GeckoClientManager and its monitor events, and
 * on success the channel's bundle version.
 */
public class GeckoListener extends GeckoUpdateListener {

    /** The download status that a finished download records. */
    public static final int STATUS_SUCCESS = 1;

    @Override
    public void onUpdateStart(UpdatePackage updatePackage) {
        GeckoClientManager.getInstance().putStartTime(updatePackage.channel);
        RNGeckoMonitorUtil.monitorRnGeckoDownloadEvent(RNGeckoMonitorUtil.RN_GECKO_DOWNLOAD_BEGIN, updatePackage.channel, "start", 0, "");
    }

    @Override
    public void onUpdateSuccess(UpdatePackage updatePackage) {
        GeckoClientManager manager = GeckoClientManager.getInstance();
        manager.putDownloadStatus(updatePackage.channel, STATUS_SUCCESS);
        // Cost is elapsed milliseconds: a start stored at 1,000 and a success at 4,500 records
        // 3,500.
        manager.putDownloadCost(updatePackage.channel, System.currentTimeMillis() - manager.getStartTime(updatePackage.channel));
        manager.putPackageVersion(updatePackage.channel, updatePackage.version);
        manager.putPackageSize(updatePackage.channel, updatePackage.size);
        RNGeckoMonitorUtil.monitorRnGeckoDownloadEvent(RNGeckoMonitorUtil.RN_GECKO_DOWNLOAD_SUCCESS, updatePackage.channel, "success", 0, "");
        BundleVersionManager.getBVManager().updateChannels(updatePackage.channel);
    }

    @Override
    public void onUpdateFailed(UpdatePackage updatePackage, Throwable error) {
        // String.valueOf turns a null error into "null" rather than throwing.
        RNGeckoMonitorUtil.monitorRnGeckoDownloadEvent(RNGeckoMonitorUtil.RN_GECKO_DOWNLOAD_FAIL, updatePackage.channel, "fail", -1, String.valueOf(error));
    }

    /**
     * The local bundles' versions as JSON text: [{"channel":..,"version":..},..].
     */
    public static String getAllBundleVersions() {
        // Serialized from BundleVersionManager's shared bundleVersions on each call, so the text
        // reflects the versions at the moment of the call.
        return new JSONArray(BundleVersionManager.bundleVersions).toString();
    }
}
