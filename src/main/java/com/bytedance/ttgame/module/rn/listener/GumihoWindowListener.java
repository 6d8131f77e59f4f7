/*
 * Receives, on the engine side, whether closing a window actually closed it.
 */
package com.bytedance.ttgame.module.rn.listener;

public interface GumihoWindowListener {

    void onWindowClosed(boolean closed);
}
