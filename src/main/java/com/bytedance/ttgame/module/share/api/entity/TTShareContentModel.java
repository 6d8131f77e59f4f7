/*
 * Gathers what one direct share carries in public fields, filled either directly or through
 * Builder, whose setters each assign one field and return the builder for chaining. The share
 * service reads it, preferring imagePath over imageUrl and videoPath over videoUrl. It needs
 * shareType to share without the panel.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/**
 * What to share to a channel directly: its texts, image (URL, file or Base64 code), link and
 * video, the channel and content type, and the Weibo and DouYin extras.
 */
public class TTShareContentModel {

    public String title;
    public String desc;
    public String imageUrl;
    public String imagePath;
    public String imageCode;
    public String webPageUrl;
    public String videoUrl;
    public String videoPath;
    public TTWBExtra wbExtra;
    /**
     * Null here sends shareContent to the panel instead of a direct share.
     */
    public TTShareItemType shareType;
    public TTShareContentType shareContentType;
    public TTShareDouYinExtendModel douYinExtendModel;

    public static class Builder {

        /**
         * One model per builder: build returns this same object, so setters called after build
         * still change it, and a second build gives the same instance.
         */
        private final TTShareContentModel model = new TTShareContentModel();

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            model.desc = desc;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            model.imageUrl = imageUrl;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            model.imagePath = imagePath;
            return this;
        }

        public Builder setImageCode(String imageCode) {
            model.imageCode = imageCode;
            return this;
        }

        public Builder setWebPageUrl(String webPageUrl) {
            model.webPageUrl = webPageUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
            return this;
        }

        public Builder setVideoPath(String videoPath) {
            model.videoPath = videoPath;
            return this;
        }

        public Builder setWBExtra(TTWBExtra wbExtra) {
            model.wbExtra = wbExtra;
            return this;
        }

        public Builder setShareType(TTShareItemType shareType) {
            model.shareType = shareType;
            return this;
        }

        public Builder setShareContentType(TTShareContentType shareContentType) {
            model.shareContentType = shareContentType;
            return this;
        }

        public Builder setShareDouYinExtendModel(TTShareDouYinExtendModel douYinExtendModel) {
            model.douYinExtendModel = douYinExtendModel;
            return this;
        }

        public TTShareContentModel build() {
            return model;
        }
    }
}
