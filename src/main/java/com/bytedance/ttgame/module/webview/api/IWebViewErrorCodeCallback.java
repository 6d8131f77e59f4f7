/*
 * Gets the WebView's error code and description when a main-frame load fails.
 */
package com.bytedance.ttgame.module.webview.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IWebViewErrorCodeCallback {

    void onErrorResponse(GSDKError error);
}
