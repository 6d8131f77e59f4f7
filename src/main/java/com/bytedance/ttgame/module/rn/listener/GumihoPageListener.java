/*
 * Has the same callbacks as IRNPageListener except the network error: window created, page
 * created, failure, messages tagged with a window id, and close.
 */
package com.bytedance.ttgame.module.rn.listener;

import java.util.HashMap;

/**
 * The engine's side of a page listener.
 */
public interface GumihoPageListener {

    void onWindowCreated(String windowId);

    void onPageCreated();

    void onFailed(String errMsg);

    void onMessage(String target, String type, HashMap<String, Object> data, String windowId);

    void onClose(String windowId, String closeType);
}
