package com.bytedance.ttgame.module.rn.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gumiho's data for React Native pages, which the rn module hands in at the start.
 */
public interface IRNCommonInterface {

    List<Map<String, Object>> getPrefetchImage();

    List<HashMap<String, Object>> getPrefetchData();

    String[] getVersionCode(String from, String bundleName);

    HashMap getBindCode();

    String getUrlByIngameID(String inGameTag);

    Object getConfigByKey(String key);

    HashMap getCommonInfo();
}
