package com.bytedance.ttgame.module.rn;

import com.bytedance.gumiho.GumihoManager;
import com.bytedance.ttgame.module.rn.api.IRUService;

import java.util.HashMap;
import java.util.Map;

/**
 * The service under the name that __GSDKServiceMap__ gives IRUService: Gumiho's common params as
 * text, without the empty ones.
 */
public class Proxy__RUService implements IRUService {

    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        GumihoManager.newInstance().getCommonParams().forEach((key, value) -> {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
        });
        return params;
    }
}
