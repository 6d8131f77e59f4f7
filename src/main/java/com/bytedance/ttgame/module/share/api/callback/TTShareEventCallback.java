package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/**
 * The result of a share.
 */
public interface TTShareEventCallback {

    void onShareResultEvent(TTShareResult result);

    /** Does nothing; override what is needed. */
    class EmptyShareEventCallBack implements TTShareEventCallback {
        @Override
        public void onShareResultEvent(TTShareResult result) {
        }
    }
}
