package com.bytedance.ttgame.core.coreservice;

import android.content.Context;

import com.bytedance.gumiho.concurrent.ThreadManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The core internal service under the name that __GSDKServiceMap__ gives it.
 */
public class Proxy__CoreInternalService implements ICoreInternalService {

    @Override
    public SdkConfig getSdkConfig() {
        return Rocket.getInstance().getSDKConfig();
    }

    @Override
    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public ExecutorService getExecutor(int type) {
        return ThreadManager.getInstance().getExecutor(type);
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        return ThreadManager.getInstance().getScheduledExecutor();
    }
}
