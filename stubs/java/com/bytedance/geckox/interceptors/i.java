/*
 * Stand-in for GeckoX's check-update step (the library is not available here): it asks the gecko
 * server ("<host>gecko/check_update") which package each requested channel has, and gives the
 * packages newer than the local ones. With throttling, a channel checked in the last five minutes
 * is not asked again; with retry, a failed request is tried three times.
 */
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.f;
import com.bytedance.geckox.listener.b;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.model.UpdatePackage;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This stub makes its own OkHttp request. A throttled channel is dropped before the request is
 * sent, and a returned package is kept only when it is for a requested channel and its version is
 * higher than the stored one.
 */
public final class i {

    @SuppressWarnings("unchecked")
    public static List<UpdatePackage> run(com.bytedance.pipeline.b<?> pipeline) throws Exception {
        f client = (f) pipeline.getPipelineData("client");
        String accessKey = (String) pipeline.getPipelineData("access_key");
        OptionCheckUpdateParams options = (OptionCheckUpdateParams) pipeline.getPipelineData("options");
        List<String> channels = new ArrayList<>(((Map<String, CheckRequestParamModel>) pipeline.getPipelineData("requests")).keySet());
        // mayCheck records the check time when the channel passes, even if the request later
        // fails.
        channels.removeIf(channel -> !client.mayCheck(accessKey, channel, options.isThrottled()));
        Map<String, Object> values = new HashMap<>(Map.of("access_key", accessKey, "channels", new JSONArray(channels)));
        b.fire(i.class, "start", values);
        List<UpdatePackage> updates = new ArrayList<>();
        if (!channels.isEmpty()) {
            JSONObject local = new JSONObject();
            for (String channel : channels) {
                local.put(channel, client.getLocalVersion(accessKey, channel));
            }
            JSONObject body = new JSONObject().put("access_key", accessKey).put("local", local)
                    .put("custom", new JSONObject(new Gson().toJson(options.customParams())))
                    .put("req_type", pipeline.getPipelineData("req_type"));
            JSONArray packages = ask(client.host + "gecko/check_update", body, options.isRetried() ? 3 : 1).getJSONArray("packages");
            for (int n = 0; n < packages.length(); n++) {
                UpdatePackage pkg = new Gson().fromJson(packages.getJSONObject(n).toString(), UpdatePackage.class);
                if (channels.contains(pkg.channel) && pkg.version > client.getLocalVersion(accessKey, pkg.channel)) {
                    updates.add(pkg);
                }
            }
        }
        values.put("packages", updates.size());
        b.fire(i.class, "end", values);
        return updates;
    }

    private static JSONObject ask(String url, JSONObject body, int attempts) throws Exception {
        // With 3 attempts, a failing status or an IOException on attempts 1 and 2 loops again at
        // once, with no delay, and on attempt 3 the failure is thrown.
        for (int attempt = 1; ; attempt++) {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return new JSONObject(response.body().string());
                }
                if (attempt >= attempts) {
                    throw new IOException("check update " + url + ": " + response.code());
                }
            } catch (IOException e) {
                if (attempt >= attempts) {
                    throw e;
                }
            }
        }
    }
}
