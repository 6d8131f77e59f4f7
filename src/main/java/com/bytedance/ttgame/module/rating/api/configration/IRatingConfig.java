package com.bytedance.ttgame.module.rating.api.configration;

import android.content.Context;

/**
 * What the praise dialog asks of the game: the package to rate, where feedback goes, and whether
 * the library's own dialog is shown.
 */
public interface IRatingConfig {

    String packageName();

    void goToFeedback(Context context, String packageName);

    boolean needShowDefaultDialog();
}
