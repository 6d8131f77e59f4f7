package com.bytedance.ttgame.module.gpm.api;

import java.util.Map;

/**
 * Game performance monitoring: the device's hardware, scenes and memory use.
 */
public interface IGPMService {

    long getRAMSize();

    String getCPUModel();

    void logSceneInfo(String sceneName, String module, String name, String scene);

    void logSceneStart(String sceneName, String module, Map<String, Object> extra);

    void logSceneEnd(String sceneName, String module);

    void logMemoryUsage();
}
