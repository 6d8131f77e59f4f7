package com.bytedance.ttgame.module.push;

import com.bytedance.ttgame.core.log.Proxy__GLogService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

/**
 * The push module's two logs: the device log, and the SDK's game log.
 */
public class PushService {

    private static final IGLogService logger = new Proxy__GLogService();

    public static IGLogService getLogger() {
        return logger;
    }

    public static IGLogService getGameLogger() {
        return ModuleManager.INSTANCE.getService(IGLogService.class);
    }
}
