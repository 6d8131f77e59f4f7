package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.HashMap;

/**
 * Follows a page that the game opened: its window, the page, its messages and its end.
 */
public interface IRNPageListener {

    void onWindowCreated(String windowId);

    void onPageCreated();

    void onFailed(String errMsg);

    void onMessage(String target, String type, HashMap<String, Object> data, String windowId);

    void onClose(String windowId, String closeType);

    void onNetworkError(GSDKError error);
}
