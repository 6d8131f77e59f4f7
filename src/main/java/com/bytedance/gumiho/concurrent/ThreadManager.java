/*
 * Keeps one lazily built executor per slot in a five-entry array, plus one scheduled executor, all
 * behind a single process-wide instance. getExecutor builds slots 0 to 2 with SchedulerThreadPool.
 * It builds slots 3 and 4 by wrapping a MainExecutor in MainExecutorService, so every slot can be
 * returned as an ExecutorService. getScheduledExecutor builds its executor on top of slot 0,
 * creating that pool first if needed. Both getters are synchronized on the instance, so each slot
 * and the scheduled executor are created at most once.
 */
package com.bytedance.gumiho.concurrent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's executors, made on first use: 0 default pool, 1 background pool, 2 serial, 3 main
 * thread, 4 main thread when idle, and a scheduled executor that hands due tasks to pool 0.
 */
public class ThreadManager {

    static final SchedulerErrorReporter reporter = new SchedulerErrorReporter();

    private static final ThreadManager instance = new ThreadManager();

    private final ExecutorService[] executors = new ExecutorService[5];
    private ScheduledExecutorService scheduledExecutor;

    public static ThreadManager getInstance() {
        return instance;
    }

    public synchronized ExecutorService getExecutor(int type) {
        // An index outside 0 to 4 returns null rather than throwing, so a caller passing 5 gets
        // null.
        if (type < 0 || type >= executors.length) {
            return null;
        }
        if (executors[type] == null) {
            executors[type] = type < 3 ? SchedulerThreadPool.create(type)
                    : new MainExecutorService(MainExecutor.create(type));
        }
        return executors[type];
    }

    public synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            // The cast needs SchedulerThreadPool.create(0) to return a ThreadPoolExecutor. Calling
            // getExecutor here while this monitor is already held works because Java monitors are
            // reentrant.
            scheduledExecutor = SchedulerThreadPool.DelegatingScheduledExecutor.create(
                    (ThreadPoolExecutor) getExecutor(0));
        }
        return scheduledExecutor;
    }

    /**
     * The main thread never shuts down, so this service only hands tasks on.
     */
    private static class MainExecutorService extends AbstractExecutorService {

        private final Executor executor;

        MainExecutorService(Executor executor) {
            this.executor = executor;
        }

        @Override
        public void execute(Runnable command) {
            executor.execute(command);
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            // Returns false at once without waiting out the timeout, since this service never
            // terminates.
            return false;
        }
    }
}
