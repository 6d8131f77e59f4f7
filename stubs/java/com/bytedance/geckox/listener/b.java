/*
 * Stand-in for GeckoX's registry of interceptor event listeners (the library is not available
 * here), by interceptor class.
 */
package com.bytedance.geckox.listener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {

    private static final Map<Class<?>, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public static void registerEventListener(Class<?> interceptor, EventListener listener) {
        listeners.computeIfAbsent(interceptor, type -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void fire(Class<?> interceptor, String phase, Map<String, Object> values) {
        for (EventListener listener : listeners.getOrDefault(interceptor, List.of())) {
            listener.onEvent(phase, values);
        }
    }
}
