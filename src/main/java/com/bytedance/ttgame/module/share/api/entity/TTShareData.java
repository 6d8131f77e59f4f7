/*
 * A plain carrier that is filled through its chained Builder, whose setters write straight into
 * one instance. No field is checked, so any field left unset stays null.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;

/**
 * A direct share: the activity it starts from, the content, the callback of the result, the panel
 * it belongs to and the share strategy.
 */
public class TTShareData {

    public Activity activity;
    public TTShareContentModel shareContentModel;
    public TTShareEventCallback eventCallback;
    public String panelId;
    public String shareStrategy;

    public static class Builder {

        private final TTShareData model = new TTShareData();

        public Builder setActivity(Activity activity) {
            model.activity = activity;
            return this;
        }

        public Builder setShareContentModel(TTShareContentModel shareContentModel) {
            model.shareContentModel = shareContentModel;
            return this;
        }

        public Builder setEventCallback(TTShareEventCallback eventCallback) {
            model.eventCallback = eventCallback;
            return this;
        }

        public Builder setPanelId(String panelId) {
            model.panelId = panelId;
            return this;
        }

        public Builder setShareStrategy(String shareStrategy) {
            model.shareStrategy = shareStrategy;
            return this;
        }

        /**
         * Returns the Builder's one instance, not a copy: a second build() gives the same object,
         * and a setter called afterwards still changes the object already handed out.
         */
        public TTShareData build() {
            return model;
        }
    }
}
