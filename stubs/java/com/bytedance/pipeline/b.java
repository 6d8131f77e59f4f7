/*
 * Stand-in for the pipeline of the GeckoX download library (not available here): steps run in
 * order, each taking the previous one's output, with data shared along the way.
 */
package com.bytedance.pipeline;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b<T> {

    public interface Step {
        Object run(b<?> pipeline, Object input) throws Exception;
    }

    private final List<Step> steps;
    private final Map<String, Object> data = new ConcurrentHashMap<>();

    public b(List<Step> steps) {
        this.steps = steps;
    }

    public void setPipelineData(String key, Object value) {
        data.put(key, value);
    }

    public Object getPipelineData(String key) {
        return data.get(key);
    }

    public Object proceed(T input) throws Exception {
        Object value = input;
        for (Step step : steps) {
            value = step.run(this, value);
        }
        return value;
    }
}
