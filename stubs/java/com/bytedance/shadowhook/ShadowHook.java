/*
 * Stand-in for the ShadowHook native hooking library (not available here), under the names that
 * the code calls: b is the config builder (a(d) mode, a(boolean) debuggable, a(c) library loader,
 * a() build), d the mode, c the loader of its library. init loads "shadowhook" through the given
 * loader, where one is given: a loader that throws makes init answer 1; otherwise it answers 0.
 * It hooks nothing.
 */
package com.bytedance.shadowhook;

import android.util.Log;

public class ShadowHook {

    public enum d { SHARED, UNIQUE }

    public interface c {
        void a(String libName);
    }

    public static class Config {
        final d mode;
        final boolean debuggable;
        final c loader;

        Config(d mode, boolean debuggable, c loader) {
            this.mode = mode;
            this.debuggable = debuggable;
            this.loader = loader;
        }
    }

    public static class b {
        private d mode = d.SHARED;
        private boolean debuggable;
        private c loader;

        public b a(d mode) {
            this.mode = mode;
            return this;
        }

        public b a(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public b a(c loader) {
            this.loader = loader;
            return this;
        }

        public Config a() {
            return new Config(mode, debuggable, loader);
        }
    }

    public static int init(Config config) {
        if (config.loader != null) {
            try {
                config.loader.a("shadowhook");
            } catch (RuntimeException e) {
                Log.e("ShadowHook", "init: " + e.getMessage());
                return 1;
            }
        }
        Log.i("ShadowHook", "init mode " + config.mode + ", debuggable " + config.debuggable);
        return 0;
    }
}
