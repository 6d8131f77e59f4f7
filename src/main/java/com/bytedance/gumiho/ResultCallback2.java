/*
 * Receives a list of string maps from the host's updateLocalBundleVersion.
 */
package com.bytedance.gumiho;

import java.util.HashMap;
import java.util.List;

public interface ResultCallback2 {
    void onResult(List<HashMap<String, String>> result);
}
