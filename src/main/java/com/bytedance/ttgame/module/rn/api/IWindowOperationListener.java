/*
 * Tells the caller whether hiding or showing a window succeeded.
 */
package com.bytedance.ttgame.module.rn.api;

public interface IWindowOperationListener {

    void onOperationResult(boolean success);
}
