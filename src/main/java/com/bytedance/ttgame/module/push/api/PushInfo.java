package com.bytedance.ttgame.module.push.api;

/**
 * What opening a push leads to: a link in the game, and the game's own data.
 */
public class PushInfo {

    private final String openUrl;
    private final String extraStr;

    public PushInfo(String openUrl, String extraStr) {
        this.openUrl = openUrl;
        this.extraStr = extraStr;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getExtraStr() {
        return extraStr;
    }
}
