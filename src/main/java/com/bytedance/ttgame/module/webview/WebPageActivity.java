/*
 * Shows one page of the web view service, reading its title, address, orientation and page number
 * from the intent that started it. The page number is the key into the static EXITS and ERRORS
 * arrays of Proxy__WebViewService. Main-frame load errors go to the ERRORS callback, and onDestroy
 * removes both entries before it calls the exit callback.
 */
package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;

/**
 * A web page of the web view service, titled as asked. Back goes back in the page's history,
 * then closes the page.
 */
public class WebPageActivity extends Activity {

    static final String TITLE = "title";
    static final String URL = "url";
    /**
     * The page number falls back to 0 when it is absent, and 0 matches no entry because the
     * service numbers pages from 1.
     */
    static final String PAGE = "web_page";

    private WebView web;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getIntent().getIntExtra(PAGE, 0);
        setTitle(getIntent().getStringExtra(TITLE));
        // The "orientation" key comes from the caller's extras; 0 or any value other than 1 and 2
        // leaves the orientation as it is.
        int orientation = getIntent().getIntExtra("orientation", 0);
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // The WebView is built in code on each onCreate, so a recreated activity loads the
        // intent's URL again.
        web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                IWebViewErrorCodeCallback callback = Proxy__WebViewService.ERRORS.get(page);
                // Only main-frame errors are passed on, so a failed image or script inside the
                // page does not report the whole page as failed.
                if (request.isForMainFrame() && callback != null) {
                    // getDescription returns a CharSequence, which is turned into a String for
                    // GSDKError.
                    callback.onErrorResponse(new GSDKError(error.getErrorCode(), String.valueOf(error.getDescription())));
                }
            }
        });
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the exit callback before the removal, then drops both entries so that the static
        // arrays keep no callbacks of closed pages.
        IExitWebViewCallback exit = Proxy__WebViewService.EXITS.get(page);
        Proxy__WebViewService.EXITS.remove(page);
        Proxy__WebViewService.ERRORS.remove(page);
        if (exit != null) {
            exit.onExit();
        }
    }
}
