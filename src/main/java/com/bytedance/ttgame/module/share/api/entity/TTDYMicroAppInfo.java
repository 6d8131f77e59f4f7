/*
 * Carries the mini app's id, title, URL and description in public fields; each setter assigns one
 * field and returns void, so calls cannot be chained as with the share builders.
 */
package com.bytedance.ttgame.module.share.api.entity;

/**
 * The mini app of a DouYin share.
 */
public class TTDYMicroAppInfo {

    public String appId;
    public String appTitle;
    public String appUrl;
    public String description;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
