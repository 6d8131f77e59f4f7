package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {

    /**
     * The SDK server, ending in '/': the "gsdk_server_url" setting of assets/config.json, set when
     * the SDK starts.
     */
    public static String GSDK_SERVER_URL;
}
