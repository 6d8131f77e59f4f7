/*
 * Opens web pages inside the game. The five-argument default method passes a null error callback,
 * so only the exit of the page is reported.
 */
package com.bytedance.ttgame.module.webview.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Web pages inside the game.
 */
public interface IWebViewService {

    void showWebView(Context context, String title, String url, Bundle extras);

    /**
     * Either callback may be null; the service stores both under the page's number.
     */
    void showWebViewWithCallback(Context context, String title, String url, Bundle extras,
            IExitWebViewCallback exitCallback, IWebViewErrorCodeCallback errorCallback);

    default void showWebViewWithCallback(Context context, String title, String url, Bundle extras,
            IExitWebViewCallback exitCallback) {
        showWebViewWithCallback(context, title, url, extras, exitCallback, null);
    }
}
