package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/**
 * A share panel to show: over an activity, with the content to share, the panel's id and the
 * callback of the user's actions.
 */
public class TTPanelContent {

    public final Activity activity;
    public final TTShareModel shareModel;
    public final OnTTPanelActionCallback actionCallback;
    public final String panelId;

    TTPanelContent(Activity activity, TTShareModel shareModel, OnTTPanelActionCallback actionCallback, String panelId) {
        this.activity = activity;
        this.shareModel = shareModel;
        this.actionCallback = actionCallback;
        this.panelId = panelId;
    }
}
