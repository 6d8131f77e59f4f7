/*
 * Carries the content of one share and how to send it, built by a chained Builder that writes into
 * a single instance. Until set, the four isOnlyShare flags are false and every other field is
 * null. Nothing here checks that the fields agree, for instance that isOnlyShareImage comes with
 * an image or an imageUrl, or that at most one flag is set.
 */
package com.bytedance.ttgame.module.share.api.entity;

import android.graphics.Bitmap;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import java.util.ArrayList;

/**
 * What to share through the panel or behind: its texts, image, link and video, the channel and
 * content type, and the callback of the result.
 */
public class TTShareModel {

    public String title;
    public String text;
    public String imageUrl;
    public String hiddenImageUrl;
    public String linkUrl;
    public String thumbnailUrl;
    public String videoUrl;
    /**
     * An in-memory Bitmap kept alongside imageUrl; this class does not choose between them when
     * both are set.
     */
    public Bitmap image;
    public boolean isOnlyShareImage;
    public boolean isOnlyShareText;
    public boolean isOnlyShareH5;
    public boolean isOnlyShareVideo;
    /**
     * The caller's list itself, not a copy, so adding tags to it later changes this model too.
     */
    public ArrayList<String> hashTag;
    /**
     * Set through setTTDYAnchorAppInfo, whose name differs from the field's.
     */
    public TTDYAnchorAppInfo anchorAppInfo;
    public TTWBExtra wbExtra;
    /**
     * The channel; TTShareItemType.getChannel turns it into the channel's lower-case name, or ""
     * when this is null.
     */
    public TTShareItemType shareType;
    public TTShareContentType shareContentType;
    /**
     * Spelled with a capital B, unlike TTShareData.eventCallback; the setter follows this
     * spelling.
     */
    public TTShareEventCallback eventCallBack;

    public static class Builder {

        /**
         * The single instance that every setter writes into and build() returns.
         */
        private final TTShareModel model = new TTShareModel();

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setText(String text) {
            model.text = text;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            model.imageUrl = imageUrl;
            return this;
        }

        public Builder setHiddenImageUrl(String hiddenImageUrl) {
            model.hiddenImageUrl = hiddenImageUrl;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            model.linkUrl = linkUrl;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            model.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
            return this;
        }

        public Builder setImage(Bitmap image) {
            model.image = image;
            return this;
        }

        public Builder setIsOnlyShareImage(boolean isOnlyShareImage) {
            model.isOnlyShareImage = isOnlyShareImage;
            return this;
        }

        public Builder setIsOnlyShareText(boolean isOnlyShareText) {
            model.isOnlyShareText = isOnlyShareText;
            return this;
        }

        public Builder setIsOnlyShareH5(boolean isOnlyShareH5) {
            model.isOnlyShareH5 = isOnlyShareH5;
            return this;
        }

        public Builder setIsOnlyShareVideo(boolean isOnlyShareVideo) {
            model.isOnlyShareVideo = isOnlyShareVideo;
            return this;
        }

        /**
         * Stores the reference as given, so the model and the caller share one list.
         */
        public Builder setHashTag(ArrayList<String> hashTag) {
            model.hashTag = hashTag;
            return this;
        }

        public Builder setTTDYAnchorAppInfo(TTDYAnchorAppInfo anchorAppInfo) {
            model.anchorAppInfo = anchorAppInfo;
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

        public Builder setEventCallBack(TTShareEventCallback eventCallBack) {
            model.eventCallBack = eventCallBack;
            return this;
        }

        /**
         * Returns that instance itself: building twice gives the same object, and a setter called
         * after build() changes a model already in use.
         */
        public TTShareModel build() {
            return model;
        }
    }
}
