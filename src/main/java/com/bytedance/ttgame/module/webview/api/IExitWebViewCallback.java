/*
 * Told when the web page's activity is destroyed, after its entries are dropped.
 */
package com.bytedance.ttgame.module.webview.api;

public interface IExitWebViewCallback {

    void onExit();
}
