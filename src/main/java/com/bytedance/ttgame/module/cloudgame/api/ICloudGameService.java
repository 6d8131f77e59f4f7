package com.bytedance.ttgame.module.cloudgame.api;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The cloud-game module, present only inside a cloud runtime; this build has none.
 */
public interface ICloudGameService {

    boolean isCloudRuntime();

    void zennoRioPay(Activity activity, JSONObject payData, IInnerPayListener listener);
}
