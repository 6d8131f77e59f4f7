/*
 * Receives one Scene result, or a network-error signal with no arguments.
 */
package com.bytedance.ttgame.rn.market;

import com.bytedance.ttgame.rn.model.Scene;

public interface SceneResultListener {
    void onResult(Scene scene);
    void onNetworkError();
}
