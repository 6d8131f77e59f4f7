/*
 * A mutable holder with getters and setters. The two-argument constructor sets the hashtags and
 * the anchor and leaves the mini app null.
 */
package com.bytedance.ttgame.module.share.api.entity;

import java.util.ArrayList;

/**
 * The DouYin extras of a share: hashtags, the game anchor and the mini app.
 */
public class TTShareDouYinExtendModel {

    private ArrayList<String> hashTag;
    private TTDYAnchorAppInfo dyAnchorAppInfo;
    private TTDYMicroAppInfo dyMicroAppInfo;

    public TTShareDouYinExtendModel() {
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show up here
     * too.
     */
    public TTShareDouYinExtendModel(ArrayList<String> hashTag, TTDYAnchorAppInfo dyAnchorAppInfo) {
        this.hashTag = hashTag;
        this.dyAnchorAppInfo = dyAnchorAppInfo;
    }

    public ArrayList<String> getHashTag() {
        return hashTag;
    }

    public void setHashTag(ArrayList<String> hashTag) {
        this.hashTag = hashTag;
    }

    public TTDYAnchorAppInfo getDyAnchorAppInfo() {
        return dyAnchorAppInfo;
    }

    public void setDyAnchorAppInfo(TTDYAnchorAppInfo dyAnchorAppInfo) {
        this.dyAnchorAppInfo = dyAnchorAppInfo;
    }

    public void setDyMicroAppInfo(TTDYMicroAppInfo dyMicroAppInfo) {
        this.dyMicroAppInfo = dyMicroAppInfo;
    }
}
