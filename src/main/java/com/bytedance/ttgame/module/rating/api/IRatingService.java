package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

public interface IRatingService {

    /**
     * Called once when the SDK starts.
     */
    void onInit(Context context, SdkConfig sdkConfig);

    /**
     * Shows the rating dialog; false when none was shown.
     */
    boolean showRatingDialog(Activity activity);

    /**
     * How many times the rating dialog has been shown on this device.
     */
    int getRatingTimes();
}
