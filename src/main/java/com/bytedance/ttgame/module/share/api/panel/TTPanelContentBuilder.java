/*
 * Collects the parts of a panel and builds a TTPanelContent whose fields are final. The activity
 * is fixed at construction; the rest are optional and stay null unless set.
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class TTPanelContentBuilder {

    private final Activity activity;
    private TTShareModel shareModel;
    private OnTTPanelActionCallback actionCallback;
    private String panelId;

    public TTPanelContentBuilder(Activity activity) {
        this.activity = activity;
    }

    public TTPanelContentBuilder withShareContent(TTShareModel shareModel) {
        this.shareModel = shareModel;
        return this;
    }

    public TTPanelContentBuilder withPanelActionCallback(OnTTPanelActionCallback actionCallback) {
        this.actionCallback = actionCallback;
        return this;
    }

    public TTPanelContentBuilder withPanelId(String panelId) {
        this.panelId = panelId;
        return this;
    }

    /**
     * Makes a new TTPanelContent on each call from the values set so far, so one builder can make
     * several contents.
     */
    public TTPanelContent build() {
        return new TTPanelContent(activity, shareModel, actionCallback, panelId);
    }
}
