package com.bytedance.ttgame.module.rn.api;

import java.util.Map;

/**
 * Gumiho's common params as text, for signing requests.
 */
public interface IRUService {

    Map<String, String> getCommonParams();
}
