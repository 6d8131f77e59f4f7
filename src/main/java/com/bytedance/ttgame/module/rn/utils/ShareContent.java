/*
 * Reads a page's share request from its map: text fields are read through one helper that turns
 * any non-null value into a string, and the DouYin extras are returned only when they are a
 * HashMap.
 */
package com.bytedance.ttgame.module.rn.utils;

import java.util.HashMap;

/**
 * A page's share request, as the page sent it: each field under its own name.
 */
public class ShareContent {

    /**
     * Every getter reads this one map on each call, so changes to the map show up in later reads.
     */
    private final HashMap content;

    public ShareContent(HashMap content) {
        this.content = content;
    }

    public String getShareType() {
        return text("shareType");
    }

    public String getShareContentType() {
        return text("shareContentType");
    }

    public String getImageUrl() {
        return text("imageUrl");
    }

    public String getVideoUrl() {
        return text("videoUrl");
    }

    public String getVideoPath() {
        return text("videoPath");
    }

    public String getTitle() {
        return text("title");
    }

    public String getWebUrl() {
        return text("webUrl");
    }

    public String getDesc() {
        return text("desc");
    }

    /** The DouYin extras ("douyinModel"), or null. */
    public HashMap getDouyinModel() {
        Object model = content.get("douyinModel");
        // Any other type under "douyinModel", such as a ReadableMap or a string, gives null, just
        // as a missing key does.
        return model instanceof HashMap ? (HashMap) model : null;
    }

    private String text(String key) {
        Object value = content.get(key);
        // Non-text values are not rejected: a number 3.0 gives "3.0" and a boolean true gives
        // "true", while a missing key gives null.
        return value == null ? null : String.valueOf(value);
    }
}
