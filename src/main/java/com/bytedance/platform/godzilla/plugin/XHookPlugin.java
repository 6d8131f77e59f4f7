package com.bytedance.platform.godzilla.plugin;

/**
 * A plugin with native hooks, which its host refreshes after the plugins start.
 */
public class XHookPlugin extends BasePlugin {

    public void invokeXHookRefresh() {
    }
}
