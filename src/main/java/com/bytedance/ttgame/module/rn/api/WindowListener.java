/*
 * Receives whether closing an engine window actually closed it.
 */
package com.bytedance.ttgame.module.rn.api;

public interface WindowListener {

    void onWindowClosed(boolean closed);
}
