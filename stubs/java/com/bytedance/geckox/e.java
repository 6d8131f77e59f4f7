/*
 * Stand-in for GeckoX's global settings (the library is not available here): the access key
 * whose folder sync messages work in and the offline root, those of the client made last.
 */
package com.bytedance.geckox;

public class e {

    private static final e INSTANCE = new e();

    private volatile String syncAccessKey4Dir = "";
    private volatile java.io.File offlineRoot;

    public static e inst() {
        return INSTANCE;
    }

    public String getSyncAccessKey4Dir() {
        return syncAccessKey4Dir;
    }

    void setSyncAccessKey4Dir(String key) {
        syncAccessKey4Dir = key;
    }

    public java.io.File getOfflineRoot() {
        return offlineRoot;
    }

    void setOfflineRoot(java.io.File root) {
        offlineRoot = root;
    }
}
