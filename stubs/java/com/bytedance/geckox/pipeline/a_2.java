/*
 * Stand-in for GeckoX's pipelines (the library is not available here): a check-update of
 * channels followed by their update, or the update of given packages.
 */
package com.bytedance.geckox.pipeline;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.f;
import com.bytedance.geckox.interceptors.b;
import com.bytedance.geckox.interceptors.i;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestParamModel;

import java.util.List;
import java.util.Map;

public class a_2 {

    public static com.bytedance.pipeline.b<Object> newMultiPipeline(f client, String accessKey, Map<String, CheckRequestParamModel> requests,
            Map<String, Map<String, Object>> customParams, OptionCheckUpdateParams options, GeckoUpdateListener listener) {
        com.bytedance.pipeline.b<Object> pipeline = new com.bytedance.pipeline.b<>(List.of((self, input) -> i.run(self), b::run));
        pipeline.setPipelineData("client", client);
        pipeline.setPipelineData("access_key", accessKey);
        pipeline.setPipelineData("requests", requests);
        pipeline.setPipelineData("options", options.setCustomParam(customParams));
        if (listener != null) {
            pipeline.setPipelineData("listener", listener);
        }
        return pipeline;
    }

    public static com.bytedance.pipeline.b newZipDownloadCombinePipeline(GeckoUpdateListener listener, String accessKey, f client) {
        com.bytedance.pipeline.b<Object> pipeline = new com.bytedance.pipeline.b<>(List.of(b::run));
        pipeline.setPipelineData("client", client);
        pipeline.setPipelineData("access_key", accessKey);
        if (listener != null) {
            pipeline.setPipelineData("listener", listener);
        }
        return pipeline;
    }
}
