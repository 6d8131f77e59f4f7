/*
 * Stand-in for the praise dialog library (not available here): a plain rating dialog. "Good" opens
 * the app's page in the market of the app data, "Bad" the app's feedback, "Close" nothing; each
 * step is reported to the app's config as an evaluate_pop_* event.
 */
package com.bytedance.praisedialoglib.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bytedance.praisedialoglib.depend.IPraiseDialogAppConfig;

import org.json.JSONObject;

public class PraiseDialogManager {

    private static final String TAG = "PraiseDialogManager";
    private static final PraiseDialogManager instance = new PraiseDialogManager();

    private IPraiseDialogAppConfig config;
    private JSONObject appData = new JSONObject();

    public static PraiseDialogManager getInstance() {
        return instance;
    }

    public void setAppConfig(IPraiseDialogAppConfig config) {
        this.config = config;
    }

    public void setAppData(JSONObject appData) {
        this.appData = appData;
    }

    /**
     * False when the app shows no default dialog.
     */
    public boolean showDialog(final Activity activity) {
        if (config == null || !config.needShowDefaultDialog()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Enjoying the game?")
                .setMessage("Rate it in the store, or tell us what to improve.")
                .setPositiveButton("Good", (dialog, which) -> {
                    config.onEvent("evaluate_pop_good", appData);
                    openMarket(activity);
                })
                .setNegativeButton("Bad", (dialog, which) -> {
                    config.onEvent("evaluate_pop_bad", appData);
                    config.goToFeedback(activity, config.getPackageName());
                })
                .setNeutralButton("Close", (dialog, which) -> config.onEvent("evaluate_pop_close", appData))
                .show();
        config.onEvent("evaluate_pop_show", appData);
        return true;
    }

    private void openMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + config.getPackageName()))
                .setPackage(appData.optString("marketPackageName", null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (!config.handleNoAppMarket()) {
                Log.w(TAG, "no market app: " + e.getMessage());
            }
        }
    }
}
