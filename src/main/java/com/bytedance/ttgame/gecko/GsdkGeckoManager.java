package com.bytedance.ttgame.gecko;

import android.content.Context;
import android.util.Log;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.f;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.statistic.e;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's resource packages, through the GeckoX client: init makes the client for the game
 * (app id, device id, versions, region) with the SDK server as its server, and packages of
 * channels are then synced into the offline root under the access key.
 */
public class GsdkGeckoManager {

    private static final String TAG = "GsdkGeckoManager";
    private static GsdkGeckoManager instance;

    private final Context context;
    private final List<StatisticMonitorCallback> monitors = new CopyOnWriteArrayList<>();
    private volatile InitBuilder settings;
    private volatile f client;

    private GsdkGeckoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GsdkGeckoManager getInstance(Context context) {
        if (instance == null) {
            instance = new GsdkGeckoManager(context);
        }
        return instance;
    }

    /**
     * Keeps the settings known before the device id; the client is made by init.
     */
    public void initBeforeDid(InitBuilder builder) {
        settings = builder;
        Log.d(TAG, "settings before the device id: " + builder);
    }

    /**
     * False for no settings. The client is made once.
     */
    public synchronized boolean init(InitBuilder builder) {
        if (builder == null) {
            return false;
        }
        settings = builder;
        if (client == null) {
            Common common = new Common();
            common.fields.put("aid", builder.appId);
            common.fields.put("device_id", builder.did);
            common.fields.put("sdk_version", builder.gsdkVersion);
            common.fields.put("region", builder.region);
            common.fields.put("server_region", builder.serverRegion);
            e.addMonitor((logType, event) -> {
                for (StatisticMonitorCallback monitor : monitors) {
                    monitor.upload(logType, event);
                }
            });
            client = f.create(context, GsdkGeckoConfig.getGeckoAdAccessKey(), new File(GsdkGeckoConfig.offlineRootDir(context)),
                    ChannelConstants.GSDK_SERVER_URL, common);
        }
        return true;
    }

    public void addStatisticMonitorCallback(StatisticMonitorCallback callback) {
        monitors.add(callback);
    }

    /**
     * Checks the channels for new packages and downloads them, telling the listener per channel.
     * Unless the options turn it off, a channel checked in the last minutes is not checked again.
     */
    public void syncGeckoChannels(List<String> channels, Map<String, Map<String, Object>> customParams, GeckoUpdateListener listener, SyncOptions options) {
        if (client == null) {
            Log.w(TAG, "sync before init: " + channels);
            return;
        }
        Map<String, CheckRequestParamModel> requests = new HashMap<>();
        for (String channel : channels) {
            requests.put(channel, new CheckRequestParamModel());
        }
        client.checkUpdate(GsdkGeckoConfig.getGeckoAdAccessKey(), requests, new OptionCheckUpdateParams()
                .setCustomParam(customParams).setEnableThrottle(options == null || !options.disableThrottle), listener);
    }

    /**
     * The game's settings for the client; verify ends the chain and throws without an app id.
     */
    public static class InitBuilder {
        int region;
        int serverRegion;
        boolean isBoe;
        boolean isSandbox;
        long appId;
        String did;
        String gsdkVersion;

        public InitBuilder region(int region) {
            this.region = region;
            return this;
        }

        public InitBuilder serverRegion(int serverRegion) {
            this.serverRegion = serverRegion;
            return this;
        }

        public InitBuilder isBoe(boolean isBoe) {
            this.isBoe = isBoe;
            return this;
        }

        public InitBuilder isSandbox(boolean isSandbox) {
            this.isSandbox = isSandbox;
            return this;
        }

        public InitBuilder appId(long appId) {
            this.appId = appId;
            return this;
        }

        public InitBuilder did(String did) {
            this.did = did;
            return this;
        }

        public InitBuilder gsdkVersion(String gsdkVersion) {
            this.gsdkVersion = gsdkVersion;
            return this;
        }

        public void verify() {
            if (appId <= 0) {
                throw new IllegalStateException("no app id");
            }
        }

        @Override
        public String toString() {
            try {
                return new JSONObject().put("region", region).put("server_region", serverRegion).put("boe", isBoe)
                        .put("sandbox", isSandbox).put("app_id", appId).put("did", did).put("version", gsdkVersion).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class SyncOptions {
        public boolean disableThrottle;
    }
}
