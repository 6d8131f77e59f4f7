package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.module.rn.api.model.UnityMessage;

/**
 * The game's listener for the messages that React Native pages send to it.
 */
public interface IUnityNotificationListener {

    void OnUnityRegisterUpdateListener(UnityMessage message);
}
