/*
 * Results of a forced-update check: a failure with code and message, no upgrade, upgrade data, or
 * a retry with its count.
 */
package gsdk.impl.upgrade.DEFAULT;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

/**
 * The answers of UpgradeChecker.requestForceUpdate.
 */
public interface UpgradeCallback {

    void onError(int code, String message);

    void onNoUpgrade();

    void onUpgrade(UpgradeCheckResponse.Data data);

    void onRetry(int code, String message, int retryCount);
}
