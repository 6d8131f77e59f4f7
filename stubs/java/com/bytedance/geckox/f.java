/*
 * Stand-in for the GeckoX client (the library is not available here): it checks the gecko server
 * (at host) for new packages of channels and keeps them under "<root>/<access key>/<channel>",
 * with each channel's version in the app's "gecko_versions" preferences. Making it registers the
 * tree's statistics listeners and hands it to the sync policy.
 */
package com.bytedance.geckox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.policy.sync.SyncPolicy;
import com.bytedance.geckox.statistic.StatisticEventRegistry;
import com.bytedance.geckox.utils.p;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class f {

    private static final long THROTTLE_MILLIS = 5 * 60 * 1000;

    private final Context context;
    public final File root;
    public final String host;
    private final Map<String, Long> checkedAt = new ConcurrentHashMap<>();

    private f(Context context, File root, String host) {
        this.context = context;
        this.root = root;
        this.host = host;
    }

    public static f create(Context context, String accessKey, File root, String host, Common common) {
        f client = new f(context, root, host);
        e.inst().setSyncAccessKey4Dir(accessKey);
        e.inst().setOfflineRoot(root);
        StatisticEventRegistry.addStatisticEventListener(context, common);
        SyncPolicy.inst().init(client);
        return client;
    }

    public Context getContext() {
        return context;
    }

    public void checkUpdate(String accessKey, Map<String, CheckRequestParamModel> requests, OptionCheckUpdateParams options, GeckoUpdateListener listener) {
        p.getDefaultCheckUpdateExecutor().execute(() -> {
            try {
                com.bytedance.geckox.pipeline.a_2.newMultiPipeline(this, accessKey, requests, options.customParams(), options, listener).proceed(null);
            } catch (Exception e) {
                com.bytedance.geckox.logger.b.d("gecko-debug-tag", "check update failed", e);
            }
        });
    }

    /** Whether the channel may be checked now, noting the check. */
    public boolean mayCheck(String accessKey, String channel, boolean throttled) {
        long now = SystemClock.elapsedRealtime();
        Long last = checkedAt.get(accessKey + "/" + channel);
        if (throttled && last != null && now - last < THROTTLE_MILLIS) {
            return false;
        }
        checkedAt.put(accessKey + "/" + channel, now);
        return true;
    }

    private static SharedPreferences versions(Context context) {
        return context.getSharedPreferences("gecko_versions", Context.MODE_PRIVATE);
    }

    public long getLocalVersion(String accessKey, String channel) {
        return versions(context).getLong(accessKey + "/" + channel, 0);
    }

    public void setLocalVersion(String accessKey, String channel, long version) {
        versions(context).edit().putLong(accessKey + "/" + channel, version).commit();
    }

    public static void forgetLocalVersion(Context context, String accessKey, String channel) {
        versions(context).edit().remove(accessKey + "/" + channel).commit();
    }
}
