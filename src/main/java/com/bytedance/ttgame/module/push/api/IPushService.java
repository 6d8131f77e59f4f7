package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.callback.ICallback;

public interface IPushService {

    /**
     * Registers this device for push; the callback gets the push token as a String, or a GSDKError.
     */
    void registerPush(ICallback callback);
}
