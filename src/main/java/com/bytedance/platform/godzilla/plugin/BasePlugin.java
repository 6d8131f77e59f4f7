package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

/**
 * A godzilla plugin: its host calls init with the application, then start, later stop and
 * destroy.
 */
public class BasePlugin {

    protected Application application;

    public void init(Application app) {
        application = app;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
