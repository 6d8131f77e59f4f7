/*
 * Stand-in for the praise dialog library's host config (the library is not available here):
 * what the dialog asks of the app that shows it.
 */
package com.bytedance.praisedialoglib.depend;

import android.content.Context;

import org.json.JSONObject;

public interface IPraiseDialogAppConfig {

    String getAppId();

    String getDeviceId();

    String getPackageName();

    boolean handleNoAppMarket();

    void onEvent(String event, JSONObject data);

    void goToFeedback(Context context, String packageName);

    boolean needShowDefaultDialog();
}
