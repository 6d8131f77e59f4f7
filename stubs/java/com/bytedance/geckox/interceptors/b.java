/*
 * Stand-in for GeckoX's update step (the library is not available here): each package goes
 * through the whole-zip steps, its listener told when it starts and when it is in place or failed.
 */
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.f;
import com.bytedance.geckox.interceptors.zip.full;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.UpdatePackage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub runs each package's steps in turn on the calling thread. A failing package is
 * reported, and the loop goes on to the next one.
 */
public final class b {

    @SuppressWarnings("unchecked")
    public static Object run(com.bytedance.pipeline.b<?> pipeline, Object input) {
        f client = (f) pipeline.getPipelineData("client");
        String accessKey = (String) pipeline.getPipelineData("access_key");
        GeckoUpdateListener listener = (GeckoUpdateListener) pipeline.getPipelineData("listener");
        for (UpdatePackage pkg : (List<UpdatePackage>) input) {
            Map<String, Object> values = new HashMap<>(Map.of("access_key", accessKey, "channel", pkg.channel, "version", pkg.version));
            com.bytedance.geckox.listener.b.fire(b.class, "start", values);
            if (listener != null) {
                listener.onUpdateStart(pkg);
            }
            try {
                File zip = full.b.run(pkg, full.c.run(client, pkg));
                full.e.run(client, accessKey, pkg, full.a_2.run(client, pkg, zip));
                values.put("status", "success");
                com.bytedance.geckox.listener.b.fire(b.class, "end", values);
                if (listener != null) {
                    listener.onUpdateSuccess(pkg);
                }
            } catch (Exception e) {
                values.put("status", "fail");
                values.put("message", String.valueOf(e.getMessage()));
                com.bytedance.geckox.listener.b.fire(b.class, "fail", values);
                if (listener != null) {
                    listener.onUpdateFailed(pkg, e);
                }
            }
        }
        return input;
    }
}
