/*
 * Stand-in for the TikTok open SDK (not available here): the app's client key.
 */
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenConfig {

    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
