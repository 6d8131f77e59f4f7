/*
 * Fans each lifecycle call out to a child plugin list that createPlugins builds on first use. Each
 * step runs the base step first, then the children in list order. start adds a second pass, so
 * every XHookPlugin child is refreshed only after all children have started.
 */
package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

import java.util.List;

/**
 * A plugin made of the plugins that createPlugins gives: each step runs over them in order, and
 * after they start the XHook ones are refreshed.
 */
public abstract class CompositePlugin extends BasePlugin {

    private List<BasePlugin> plugins;

    protected abstract List<BasePlugin> createPlugins();

    /**
     * Synchronized so that concurrent first calls build the list once. createPlugins must not
     * return null, or the for-each loops throw.
     */
    private synchronized List<BasePlugin> plugins() {
        if (plugins == null) {
            plugins = createPlugins();
        }
        return plugins;
    }

    @Override
    public void init(Application app) {
        super.init(app);
        for (BasePlugin plugin : plugins()) {
            plugin.init(app);
        }
    }

    @Override
    public void start() {
        super.start();
        for (BasePlugin plugin : plugins()) {
            plugin.start();
        }
        for (BasePlugin plugin : plugins()) {
            if (plugin instanceof XHookPlugin) {
                ((XHookPlugin) plugin).invokeXHookRefresh();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (BasePlugin plugin : plugins()) {
            plugin.stop();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (BasePlugin plugin : plugins()) {
            plugin.destroy();
        }
    }
}
