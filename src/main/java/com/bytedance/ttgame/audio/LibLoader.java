/*
 * Loads each native library once through an optional custom LibraryLoader or System.loadLibrary,
 * and caches the outcome in a concurrent map. Only successes short-circuit; a name that failed is
 * tried again on the next call.
 */
package com.bytedance.ttgame.audio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LibLoader {
    private static final String TAG = "LibLoader";
    private static final Map<String, Boolean> loadedLibs = new ConcurrentHashMap<>();
    public static LibraryLoader customLoader = null;

    public static boolean loadLibrary(String name) {
        // A lock-free fast path for names already loaded; the check repeats under the class lock
        // so two threads cannot both load the same name.
        Boolean success = loadedLibs.get(name);
        if (success != null && success) {
            return true;
        }

        synchronized (LibLoader.class) {
            success = loadedLibs.get(name);
            if (success != null && success) {
                return true;
            }

            try {
                if (customLoader != null) {
                    // A false result or a thrown exception marks the load as failed.
                    success = customLoader.load(name);
                } else {
                    System.loadLibrary(name);
                    success = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AudioLog.e(TAG, e.getMessage(), e);
                success = false;
            }

            AudioLog.e(TAG, "load " + name + " result: " + success);

            loadedLibs.put(name, success);
            return success;
        }
    }

    public interface LibraryLoader {
        boolean load(String name);
    }

    public static class DefaultLibLoader implements LibraryLoader {
        LibraryLoader delegate;

        public DefaultLibLoader(LibraryLoader loader) {
            this.delegate = loader;
        }

        @Override
        public boolean load(String name) {
            // A null delegate fails every load without throwing.
            if (delegate == null) {
                AudioLog.e(TAG, "lib loader is null");
                return false;
            }

            // For ulien_audio, shadowhook is loaded first and the main library only if that
            // succeeded; either failure returns false.
            if (AudioHook.LIB_NAME.equals(name)) {
                boolean loaded = delegate.load("shadowhook");
                loaded = loaded && delegate.load(AudioHook.LIB_NAME);
                return loaded;
            }

            return delegate.load(name);
        }
    }
}
