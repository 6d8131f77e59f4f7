/*
 * Hands out one shared AtomicBoolean per library name, created false on first request and kept for
 * the process lifetime, marking whether that library is loaded.
 */
package com.bytedance.common.jato.lock.so;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoLocks {
    private static final Map<String, AtomicBoolean> locks = new HashMap<>();

    public static AtomicBoolean getSoLock(String name) {
        // Locking the map makes lookup and insert atomic, so concurrent callers get the same flag.
        synchronized (locks) {
            AtomicBoolean lock = locks.get(name);
            if (lock == null) {
                lock = new AtomicBoolean(false);
                locks.put(name, lock);
            }
            return lock;
        }
    }
}
