package com.bytedance.ttgame.module.rn;

import android.content.Context;

import com.bytedance.gumiho.GumihoManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.google.gson.Gson;

import gsdk.impl.rn.DEFAULT.RnCommonInterfaceImpl;
import gsdk.impl.rn.DEFAULT.RnExecutorProvider;
import gsdk.impl.rn.DEFAULT.RnHostImpl;
import gsdk.impl.rn.DEFAULT.RnLogger;

/**
 * The rn module's service: at the SDK's start it reads the "rn" settings, gives Gumiho its host,
 * logger and executors, and gives the React Native engine Gumiho's data.
 */
public class RNService implements IRNService {

    public static RnConfig rnConfig;

    public void onInit(Context context, SdkConfig sdkConfig) {
        rnConfig = new Gson().fromJson(sdkConfig.rawConfig.optString("rn", "{}"), RnConfig.class);
        GumihoManager gumiho = GumihoManager.newInstance();
        gumiho.setExtendCallBack(new RnHostImpl());
        gumiho.setLogger(new RnLogger());
        gumiho.setExecutorProvider(new RnExecutorProvider());
        IRNEngineService engine = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (engine != null) {
            engine.setIRNCommonInterface(new RnCommonInterfaceImpl());
        }
    }
}
