/*
 * Reads assets/config.json fully into memory, parses it as UTF-8 JSON and copies fields from its
 * "app" object into public fields. The whole parsed object is kept so that other code can read
 * sections beyond "app".
 */
package com.bytedance.ttgame.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK settings of assets/config.json. The "app" section gives the named fields; rawConfig is
 * the whole file, for the modules that read their own sections ("rn", "share", "feedback_url").
 */
public class SdkConfig {

    public String appId;
    public String appName;
    public String channel;
    public String channelOp;
    public String payChannel;
    public int serverRegion;
    public boolean mIsBoe;
    public boolean mIsSandBox;
    public JSONObject rawConfig;

    public String getChannelOp() {
        return channelOp;
    }

    public static SdkConfig load(Context context) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("config.json")) {
            byte[] buffer = new byte[4096];
            // Loops until read returns -1 at end of stream. With a non-empty buffer, read blocks
            // rather than returning 0, so the loop never ends early.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        SdkConfig config = new SdkConfig();
        config.rawConfig = new JSONObject(bytes.toString("UTF-8"));
        // getJSONObject and getString throw JSONException when "app" or "app_id" is missing, so
        // those two are required. Every other field falls back to an empty string or false, and
        // server_region falls back to 10.
        JSONObject app = config.rawConfig.getJSONObject("app");
        config.appId = app.getString("app_id");
        config.appName = app.optString("app_name");
        config.channel = app.optString("channel");
        config.channelOp = app.optString("channel_op");
        config.payChannel = app.optString("pay_channel");
        config.serverRegion = app.optInt("server_region", 10);
        config.mIsBoe = app.optBoolean("is_boe");
        config.mIsSandBox = app.optBoolean("is_sandbox");
        return config;
    }
}
