package com.bytedance.ttgame.rn.window;

/**
 * Whether the Gumiho KV config was loaded.
 */
public interface KvConfigCallback {

    void onResult(boolean success);
}
