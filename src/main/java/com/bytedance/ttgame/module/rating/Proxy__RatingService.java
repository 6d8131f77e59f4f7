/*
 * Wraps one RatingService and reports each of its three calls to that service's moduleApiMonitor
 * before and after the call, naming the module, interface, implementation class, method, parameter
 * types and return type.
 */
package com.bytedance.ttgame.module.rating;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.rating.api.IRatingService;

/**
 * Wrapper that delegates to one RatingService, each call surrounded by
 * onProxyApiEnter/onProxyApiExit on the wrapped service's monitor.
 */
public class Proxy__RatingService implements IRatingService {

    /**
     * These identifying strings go unchanged into every enter and exit report.
     */
    private static final String MODULE = "rating:impl";
    private static final String API = "com.bytedance.ttgame.module.rating.api.IRatingService";
    private static final String IMPL = "com.bytedance.ttgame.module.rating.RatingService";

    private RatingService proxy = new RatingService();

    /**
     * Returns the wrapped service itself, so calls made through it are not reported.
     */
    public IRatingService getProxy() {
        return proxy;
    }

    @Override
    public void onInit(Context context, SdkConfig sdkConfig) {
        // Parameter types as fully qualified class names, matching the method's signature.
        String[] params = {"android.content.Context", "com.bytedance.ttgame.core.SdkConfig"};
        this.proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "onInit", params, "void");
        this.proxy.onInit(context, sdkConfig);
        this.proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "onInit", params, "void");
    }

    @Override
    public boolean showRatingDialog(Activity activity) {
        String[] params = {"android.app.Activity"};
        this.proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "showRatingDialog", params, "boolean");
        // The result is held so the exit report is sent before returning; if the call throws, no
        // exit report is sent.
        boolean shown = this.proxy.showRatingDialog(activity);
        this.proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "showRatingDialog", params, "boolean");
        return shown;
    }

    @Override
    public int getRatingTimes() {
        this.proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "getRatingTimes", new String[]{}, "int");
        int times = this.proxy.getRatingTimes();
        this.proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "getRatingTimes", new String[]{}, "int");
        return times;
    }
}
