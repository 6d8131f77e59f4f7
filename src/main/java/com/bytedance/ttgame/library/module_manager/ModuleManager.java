package com.bytedance.ttgame.library.module_manager;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.servicemap.__GSDKServiceMap__;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves a service interface through __GSDKServiceMap__: the first registered class that exists
 * and implements the interface is created once and kept. No key, or no such class, gives null.
 * Java callers write ModuleManager.INSTANCE.getService(X.class), Kotlin callers
 * ModuleManager.getService(X::class.java), so the members are static.
 */
public final class ModuleManager {

    public static final ModuleManager INSTANCE = new ModuleManager();

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context appContext;

    private ModuleManager() {
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = create(clazz);
            if (service != null) {
                services.put(clazz, service);
            }
        }
        return clazz.cast(service);
    }

    /**
     * The game-facing API, resolved the same way as the internal services.
     */
    public static <T> T getPublicService(Class<T> clazz) {
        return getService(clazz);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The services belong to the application: another application starts them anew.
     */
    public static synchronized void init(Context context) {
        if (appContext != context.getApplicationContext()) {
            services.clear();
        }
        appContext = context.getApplicationContext();
    }

    private static Object create(Class<?> clazz) {
        String[] names = __GSDKServiceMap__.serviceMap.get(clazz.getName());
        if (names == null) {
            return null;
        }
        for (String name : names) {
            try {
                Object service = Class.forName(name).getDeclaredConstructor().newInstance();
                if (clazz.isInstance(service)) {
                    return service;
                }
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // Not in this build: try the next name.
            }
        }
        return null;
    }
}
