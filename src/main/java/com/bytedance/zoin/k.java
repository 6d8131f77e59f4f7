package com.bytedance.zoin;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The reporter that the host installs as zoin's logger: it gives zoin's background work its
 * executor and the modules the preferences that keep their state, and receives the result of each
 * module load (a(int, Map, String): the code, 0 for success, the module's records with "duration",
 * and the failure).
 */
public class k extends ZoinLogger {

    private SharedPreferences preferences;

    public void a(Executor executor) {
        setExecutor(executor);
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void a(int code, Map<String, ?> params, String message) {
        logInfo("load result " + code + " " + params + (message == null ? "" : " " + message));
    }
}
