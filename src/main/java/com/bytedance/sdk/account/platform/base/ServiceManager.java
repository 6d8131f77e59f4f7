package com.bytedance.sdk.account.platform.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platform services that the providers registered, by their service type.
 */
public class ServiceManager {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
