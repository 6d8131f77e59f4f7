/*
 * Stand-in for GeckoX's check-update options (the library is not available here).
 */
package com.bytedance.geckox;

import java.util.Map;

/**
 * In this stub the options are only stored and read back; throttling starts on and retry starts
 * off.
 */
public class OptionCheckUpdateParams {

    private Map<String, Map<String, Object>> customParam;
    private boolean enableRetry;
    private boolean enableThrottle = true;

    public OptionCheckUpdateParams setCustomParam(Map<String, Map<String, Object>> customParam) {
        this.customParam = customParam;
        return this;
    }

    public OptionCheckUpdateParams setEnableRetry(boolean enableRetry) {
        this.enableRetry = enableRetry;
        return this;
    }

    public OptionCheckUpdateParams setEnableThrottle(boolean enableThrottle) {
        this.enableThrottle = enableThrottle;
        return this;
    }

    public Map<String, Map<String, Object>> customParams() {
        return customParam;
    }

    public boolean isRetried() {
        return enableRetry;
    }

    public boolean isThrottled() {
        return enableThrottle;
    }
}
