/*
 * Feeds the praise dialog library its market settings. initMarket builds a MarketConfig from a
 * fixed store package and the feedback URL in the SDK's raw config. It logs the config when a
 * logger exists, then hands it to PraiseDialogManager as a JSONObject.
 */
package com.bytedance.ttgame.module.rating;

import com.bytedance.praisedialoglib.manager.PraiseDialogManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.google.gson.Gson;

import gsdk.impl.rating.DEFAULT.MarketConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingService extends BaseRatingService {

    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public void initMarket() {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // optString yields an empty string when feedback_url is absent, so the config is still
        // built, just without a URL.
        MarketConfig SettingData = new MarketConfig(
                "com.android.vending",
                mainService.getSdkConfig().rawConfig.optString("feedback_url"),
                1);

        if (getGLog() != null) {
            getGLog().i(getRATING_TAG(), "initMarket, SettingData: " + SettingData.getMarketPackageName() + ", " + SettingData.getFeedbackUrl());
        }

        try {
            // The MarketConfig is turned into JSON text by Gson and then reparsed, because
            // setAppData takes a JSONObject. A parse failure is only printed, and the manager then
            // gets no data.
            Gson gson = new Gson();
            String json = gson.toJson(SettingData);
            JSONObject data = new JSONObject(json);
            PraiseDialogManager.getInstance().setAppData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
