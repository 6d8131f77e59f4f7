/*
 * Serves as both the rating service and the praise dialog's config: onInit registers it with
 * PraiseDialogManager, then lets the subclass set up its market. onInit must run first, since the
 * count, package-name and feedback methods read the context or SDK config it stores. A preference
 * counter records how often the library actually showed its dialog.
 */
package com.bytedance.ttgame.module.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bytedance.praisedialoglib.manager.PraiseDialogManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.configration.PraiseDialogAppConfigImpl;

/**
 * The rating module: the praise dialog library shows the dialog, with this service as the game's
 * rating config. Subclasses point the library at their market in initMarket.
 */
public abstract class BaseRatingService implements IRatingService, IRatingConfig {

    /**
     * Private preferences file and key holding the shown-dialog count, read as 0 when absent.
     */
    private static final String PREFS = "gsdk_rating";
    private static final String KEY_TIMES = "rating_times";

    private final String RATING_TAG = "gsdk_rating";
    private Context context;
    private SdkConfig sdkConfig;

    public abstract void initMarket();

    public IGLogService getGLog() {
        return ModuleManager.INSTANCE.getService(IGLogService.class);
    }

    public String getRATING_TAG() {
        return RATING_TAG;
    }

    @Override
    public void onInit(Context context, SdkConfig sdkConfig) {
        // The application context is kept so the counter can still be read after the passed
        // context is gone.
        this.context = context.getApplicationContext();
        this.sdkConfig = sdkConfig;
        PraiseDialogManager.getInstance().setAppConfig(new PraiseDialogAppConfigImpl(this));
        initMarket();
    }

    @Override
    public boolean showRatingDialog(Activity activity) {
        // Counts only a dialog the library reports as shown: a refused one leaves a count of 2 at
        // 2, while a shown one turns it into 3.
        if (!PraiseDialogManager.getInstance().showDialog(activity)) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_TIMES, prefs.getInt(KEY_TIMES, 0) + 1).apply();
        return true;
    }

    @Override
    public int getRatingTimes() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TIMES, 0);
    }

    @Override
    public String packageName() {
        return context.getPackageName();
    }

    /**
     * Opens the "feedback_url" page of the SDK settings.
     */
    @Override
    public void goToFeedback(Context context, String packageName) {
        // The URL from the SDK config gets the package name as its "package" query parameter;
        // NEW_TASK is needed because the given context may not be an activity.
        Uri page = Uri.parse(sdkConfig.rawConfig.optString("feedback_url")).buildUpon()
                .appendQueryParameter("package", packageName).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public boolean needShowDefaultDialog() {
        return true;
    }
}
