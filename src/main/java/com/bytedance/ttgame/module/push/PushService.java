package com.bytedance.ttgame.module.push;

import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

/**
 * The push module's two logs: the device log, and the SDK's game log.
 */
public class PushService {

    private static final IGLogService logger = new IGLogService() {
        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }
    };

    public static IGLogService getLogger() {
        return logger;
    }

    public static IGLogService getGameLogger() {
        return ModuleManager.INSTANCE.getService(IGLogService.class);
    }
}
