package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

/**
 * The web view service under the name that __GSDKServiceMap__ gives it: each page opens in a
 * WebPageActivity with its title, address and the extras' orientation (0 as the game is, 1
 * landscape, 2 portrait). The exit callback hears when the page closes, the error callback when
 * it fails to load.
 */
public class Proxy__WebViewService implements IWebViewService {

    static final SparseArray<IExitWebViewCallback> EXITS = new SparseArray<>();
    static final SparseArray<IWebViewErrorCodeCallback> ERRORS = new SparseArray<>();
    private static int lastPage;

    @Override
    public void showWebView(Context context, String title, String url, Bundle extras) {
        showWebViewWithCallback(context, title, url, extras, null, null);
    }

    @Override
    public void showWebViewWithCallback(Context context, String title, String url, Bundle extras,
            IExitWebViewCallback exitCallback, IWebViewErrorCodeCallback errorCallback) {
        int page = ++lastPage;
        EXITS.put(page, exitCallback);
        ERRORS.put(page, errorCallback);
        Intent intent = new Intent(context, WebPageActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(WebPageActivity.TITLE, title).putExtra(WebPageActivity.URL, url).putExtra(WebPageActivity.PAGE, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
