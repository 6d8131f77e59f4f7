package com.bytedance.ttgame.rn.model;

/**
 * The Gumiho server's invitation page: code 0 with its URL.
 */
public class FissionUrlResponse {

    public int code;
    public String message;
    public FissionUrl data;

    public static class FissionUrl {
        public String url;
    }
}
