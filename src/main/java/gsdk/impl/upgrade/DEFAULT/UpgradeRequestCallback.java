/*
 * The same four results as UpgradeCallback, except that an upgrade arrives as
 * UpgradeResponse.UpgradeData.
 */
package gsdk.impl.upgrade.DEFAULT;

/**
 * The answers of UpgradeChecker.requestUpgrade.
 */
public interface UpgradeRequestCallback {

    void onError(int code, String message);

    void onNoUpgrade();

    void onUpgrade(UpgradeResponse.UpgradeData data);

    void onRetry(int code, String message, int retryCount);
}
