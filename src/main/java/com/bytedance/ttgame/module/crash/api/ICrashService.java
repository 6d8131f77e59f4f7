package com.bytedance.ttgame.module.crash.api;

import java.util.HashMap;

/**
 * Crash reporting: a custom report with its data.
 */
public interface ICrashService {

    void reportCrash(String type, String subType, String message, HashMap data, HashMap extra);
}
