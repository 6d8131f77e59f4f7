/*
 * Stand-in for push registration (the push provider is not available here): registering answers
 * with a push token made from the device id.
 */
package com.bytedance.ttgame.module.push;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.push.api.IPushService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Proxy__PushService implements IPushService {

    @Override
    public void registerPush(ICallback callback) {
        String deviceId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        String token = UUID.nameUUIDFromBytes(("push/" + deviceId).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }
}
