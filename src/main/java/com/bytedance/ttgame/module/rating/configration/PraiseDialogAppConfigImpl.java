/*
 * Supplies the praise dialog library with host details and callbacks. The app id and device id are
 * looked up from the main SDK service on each call. The package name, the feedback action and the
 * default-dialog choice are delegated to the IRatingConfig given at construction. Dialog events
 * are turned into evaluation reports.
 */
package com.bytedance.ttgame.module.rating.configration;

import android.content.Context;

import com.bytedance.praisedialoglib.depend.IPraiseDialogAppConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

import gsdk.impl.rating.DEFAULT.EvaluateReporter;

import org.json.JSONObject;

public class PraiseDialogAppConfigImpl implements IPraiseDialogAppConfig {

    private static final String TAG = "PraiseDialogAppConfigImpl";

    private IRatingConfig mConfig;

    /**
     * The config is held for the object's whole life; a null one would fail on the first delegated
     * call.
     */
    public PraiseDialogAppConfigImpl(IRatingConfig config) {
        mConfig = config;
    }

    @Override
    public String getAppId() {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return mainService.getSdkConfig().appId;
    }

    @Override
    public String getDeviceId() {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return mainService.getDeviceId();
    }

    @Override
    public String getPackageName() {
        return mConfig.packageName();
    }

    @Override
    public boolean handleNoAppMarket() {
        // Always reports that the missing-market case is not handled here.
        return false;
    }

    @Override
    public void onEvent(String event, JSONObject data) {

        // Events are first mapped to a code, then the code to a report. A name outside the four
        // keeps -1 and falls to default, so nothing is reported. For example, evaluate_pop_close
        // gives 3 and reports cancel. A null event throws NullPointerException at the string
        // switch.
        int eventCode = -1;
        switch (event) {
            case "evaluate_pop_show":
                eventCode = 0;
                break;
            case "evaluate_pop_bad":
                eventCode = 1;
                break;
            case "evaluate_pop_good":
                eventCode = 2;
                break;
            case "evaluate_pop_close":
                eventCode = 3;
                break;
        }

        switch (eventCode) {
            case 0:
                EvaluateReporter.reportShow();
                break;
            case 1:
                EvaluateReporter.reportResult("bad");
                break;
            case 2:
                EvaluateReporter.reportResult("good");
                break;
            case 3:
                EvaluateReporter.reportResult("cancel");
                break;
            default:
                break;
        }
    }

    @Override
    public void goToFeedback(Context context, String packageName) {
        mConfig.goToFeedback(context, packageName);
    }

    @Override
    public boolean needShowDefaultDialog() {
        return mConfig.needShowDefaultDialog();
    }
}
