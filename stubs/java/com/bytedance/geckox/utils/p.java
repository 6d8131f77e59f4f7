/*
 * Stand-in for GeckoX's executors (the library is not available here).
 */
package com.bytedance.geckox.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class p {

    public static final ThreadPoolExecutor CHECK_UPDATE = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    public static final ThreadPoolExecutor UPDATE = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public static Executor getDefaultCheckUpdateExecutor() {
        return CHECK_UPDATE;
    }

    public static Executor getDefaultUpdateExecutor() {
        return UPDATE;
    }
}
