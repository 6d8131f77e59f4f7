package com.bytedance.ttgame.module.upgrade.model;

/**
 * The force-update answer: code 0 with the text to show and the store url.
 */
public class UpgradeCheckResponse {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String text;
        public String url;
    }
}
