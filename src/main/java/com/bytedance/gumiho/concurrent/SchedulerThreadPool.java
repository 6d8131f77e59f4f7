/*
 * Thread pools for the scheduler's worker types 0, 1 and 2, each starting as a fixed pool of its
 * base size over a 256-slot queue. When the configured maximum exceeds the base, beforeExecute
 * samples the load before each task and moves the core size up or down by one between those
 * bounds. DelegatingScheduledExecutor keeps only the timing on its own thread. Through
 * ScheduledFutureWrapper, it hands each due task to a parent pool. Tasks that a full pool rejects
 * go to AsyncTask's thread pool and are reported.
 */
package com.bytedance.gumiho.concurrent;

import android.os.AsyncTask;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.gumiho.GumihoManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SchedulerThreadPool extends ThreadPoolExecutor {

    public static final int IDLE_TIMEOUT_SECONDS = 30;
    private static final int MIN_POOL_SIZE = 2;
    private static final long IDLE_WINDOW_MS = 5 * 1000;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 CPUs the default pool may grow to 9 threads and the background pool to 4. With 1 CPU
     * those limits are 3 and 2, and the background limit then equals its base size, so that pool
     * stays fixed.
     */
    private static final int DEFAULT_POOL_SIZE = Math.max(MIN_POOL_SIZE, CPU_COUNT * 2 + 1);
    private static final int BACKGROUND_POOL_SIZE = Math.max(MIN_POOL_SIZE, CPU_COUNT);
    private static final RejectedExecutionHandler REJECTION_HANDLER = new FallbackRejectionHandler();

    private final int poolType;
    // 核心线程数与最大线程数不同时，核心线程数可动态调整
    private final boolean dynamicSize;
    private final int baseCoreSize;
    private final int maxCoreSize;
    private final AtomicInteger overloadCount = new AtomicInteger(0);
    private final AtomicInteger idleCount = new AtomicInteger(0);
    private final SchedulerErrorReporter errorReporter = new SchedulerErrorReporter();
    private final AtomicBoolean adjusting = new AtomicBoolean(false);
    /**
     * Time of the last growth. Shrinking waits until this is more than five seconds old.
     */
    private volatile long lastAdjustTime = SystemClock.uptimeMillis();

    public SchedulerThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                               BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                               RejectedExecutionHandler handler, int poolType) {
        // The maximum passed to the superclass is the core size, so the pool never adds threads
        // beyond core. Once the queue is full, the rejection handler takes over. The requested
        // maximum is kept only as the growth ceiling.
        super(corePoolSize, corePoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.poolType = poolType;
        this.baseCoreSize = corePoolSize;
        this.maxCoreSize = maximumPoolSize;
        this.dynamicSize = corePoolSize != maximumPoolSize;
        // Core threads also exit after the keep-alive time, so an idle pool can drop to zero
        // threads.
        allowCoreThreadTimeOut(true);
    }

    static SchedulerThreadPool create(int type) {
        switch (type) {
            case 0:
                return new SchedulerThreadPool(
                        MIN_POOL_SIZE, DEFAULT_POOL_SIZE,
                        IDLE_TIMEOUT_SECONDS, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(256),
                        new NamedThreadFactory(SchedulerNames.POOL_DEFAULT, type),
                        REJECTION_HANDLER, type);
            case 1:
                // Background threads are dropped after 15 seconds idle, half the default.
                return new SchedulerThreadPool(
                        MIN_POOL_SIZE, BACKGROUND_POOL_SIZE,
                        IDLE_TIMEOUT_SECONDS / 2, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(256),
                        new NamedThreadFactory(SchedulerNames.POOL_BACKGROUND, type),
                        REJECTION_HANDLER, type);
            case 2:
                return new SchedulerThreadPool(
                        1, 1,
                        IDLE_TIMEOUT_SECONDS , TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(256),
                        new NamedThreadFactory(SchedulerNames.POOL_SERIAL, type),
                        REJECTION_HANDLER, type);
            // 主线程类型由 MainExecutor 处理
            case 3:
            case 4:
                throw new UnsupportedOperationException("can not create ThreadPoolExecutor for type " + type);
            default:
                // Unknown types return null rather than throwing.
                return null;
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (!dynamicSize) {
            return;
        }

        try {
            // Runs on the worker thread before every task. Example of growth: core 2, pool 2,
            // active 2 and queue 5 give 5 > 4 and a load ratio of (5 + 2) / 2 = 3.5 > 3. Each such
            // sample taken while the manager's status is below 15 adds to overloadCount. The third
            // one, being more than the core size, grows core to 3 and clears both counters.
            if (getQueue().size() > getCorePoolSize() * 2 && getLoadRatio() > 3
                    && GumihoManager.newInstance().getStatus() < 15) {
                if (overloadCount.incrementAndGet() > getCorePoolSize()) {
                    growCore();
                    overloadCount.set(0);
                    idleCount.set(0);
                }
            } else if (getCorePoolSize() > baseCoreSize
                    && SystemClock.uptimeMillis() - lastAdjustTime > IDLE_WINDOW_MS) {
                // Shrinking needs a core above base and a quiet window. Each sample with fewer
                // queued plus running tasks than threads counts as idle, and more idle samples
                // than the core size lower core by one.
                if (getLoadRatio() < 1) {
                    if (idleCount.incrementAndGet() > getCorePoolSize()) {
                        shrinkCore();
                        overloadCount.set(0);
                        idleCount.set(0);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Sizing failures are only logged, so the task still runs.
            Log.e(SchedulerNames.TAG, throwable.getMessage());
        }
    }

    SchedulerErrorReporter getErrorReporter() {
        return errorReporter;
    }

    // 获取负载状况
    private float getLoadRatio() {
        // Queued plus running tasks per live thread. beforeExecute calls this from a live worker,
        // so the divisor there is at least one.
        return (float) (getQueue().size() + getActiveCount()) / getPoolSize();
    }

    private void growCore() {
        int corePoolSize = getCorePoolSize();
        // The compare-and-set lets only one thread resize at a time, and a concurrent caller skips
        // this round.
        if (corePoolSize < maxCoreSize && adjusting.compareAndSet(false, true)) {
            lastAdjustTime = SystemClock.uptimeMillis();
            int newPoolSize = corePoolSize + 1;
            // Maximum is raised before core so that core never exceeds maximum, which
            // ThreadPoolExecutor rejects.
            setMaximumPoolSize(newPoolSize);
            setCorePoolSize(newPoolSize);
            adjusting.set(false);
        }
    }

    private void shrinkCore() {
        int corePoolSize = getCorePoolSize();
        if (corePoolSize > baseCoreSize && adjusting.compareAndSet(false, true)) {
            int newPoolSize = corePoolSize - 1;
            // Lowering core before maximum keeps the same ordering on the way down. lastAdjustTime
            // is not updated here.
            setCorePoolSize(newPoolSize);
            setMaximumPoolSize(newPoolSize);
            adjusting.set(false);
        }
    }

    // 到期的任务转交给父线程池执行
    private static class ScheduledFutureWrapper<V> implements RunnableScheduledFuture<V> {

        private final RunnableScheduledFuture<V> delegate;
        private final WeakReference<ExecutorService> executorRef;

        public ScheduledFutureWrapper(RunnableScheduledFuture<V> delegate, ExecutorService executor) {
            this.delegate = delegate;
            this.executorRef = new WeakReference<>(executor);
        }

        @Override
        public boolean isPeriodic() {
            return delegate.isPeriodic();
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return delegate.getDelay(unit);
        }

        // 用于ScheduledExecutorService延迟调度
        @Override
        public int compareTo(Delayed o) {
            // Delegating the comparison keeps the delay queue ordered by the wrapped task's
            // trigger time.
            return compareDelay(o);
        }

        public int compareDelay(Delayed delayed) {
            return delegate.compareTo(delayed);
        }

        @Override
        public void run() {
            // Only hands off the task: the scheduler's thread returns at once and the delegate
            // runs on the parent pool. If the parent has been garbage collected, the task is not
            // run.
            if (executorRef.get() != null) {
                executorRef.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        runDelegate();
                    }
                });
            }
        }

        private void runDelegate() {
            delegate.run();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return delegate.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }

        @Override
        public V get() {
            try {
                return delegate.get();
            } catch (Throwable throwable) {
                // Checked exceptions from get, such as ExecutionException or InterruptedException,
                // propagate unchanged even though these overrides declare none.
                throw rethrow(throwable);
            }
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            try {
                return delegate.get(timeout, unit);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(
                Throwable fatal) throws T {
            throw (T)fatal;
        }
    }

    // 只负责延时，任务到期后交给父线程池执行
    static class DelegatingScheduledExecutor extends ScheduledThreadPoolExecutor {

        private final ThreadPoolExecutor parentPool;

        public DelegatingScheduledExecutor(int corePoolSize, ThreadFactory threadFactory,
                                           RejectedExecutionHandler handler,
                                           ThreadPoolExecutor parentPool) {
            super(corePoolSize, threadFactory, handler);
            this.parentPool = parentPool;
        }

        static DelegatingScheduledExecutor create(ThreadPoolExecutor parentPool) {
            // One timing thread is enough because each due task only hands off to the parent pool.
            return new DelegatingScheduledExecutor(1,
                    new NamedThreadFactory(SchedulerNames.POOL_SCHEDULED, 0),
                    REJECTION_HANDLER, parentPool);
        }

        @Override
        protected <V> RunnableScheduledFuture<V> decorateTask(Callable<V> callable,
                                                              RunnableScheduledFuture<V> task) {
            // Both decorateTask overloads wrap the task, so each scheduled or submitted task ends
            // up on the parent pool.
            return new ScheduledFutureWrapper<>(task, parentPool);
        }

        @Override
        protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
            return new ScheduledFutureWrapper<>(task, parentPool);
        }
    }

    private static class DefaultPriorityThread extends Thread {

        public DefaultPriorityThread(Runnable runnable, String name) {
            super(runnable, name);
        }

        @Override
        public void run() {
            // Process.setThreadPriority applies to the calling thread, so it has to run inside the
            // new thread before the pool's worker loop starts.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            super.run();
        }
    }

    private static class BackgroundPriorityThread extends Thread {

        public BackgroundPriorityThread(Runnable runnable, String name) {
            super(runnable, name);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger counter = new AtomicInteger(0);
        private final String namePrefix;
        private final int poolType;

        public NamedThreadFactory(String pool, int poolType) {
            // The same counter feeds the prefix and the thread numbers. The prefix takes 0, so the
            // first thread is GumihoDEFAULT-0-Thread-1.
            namePrefix = "Gumiho" + pool + "-" + counter.getAndIncrement() + "-Thread-";
            this.poolType = poolType;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread;
            if (poolType == 1) {
                thread = new BackgroundPriorityThread(r, namePrefix + counter.getAndIncrement());
            } else {
                thread = new DefaultPriorityThread(r, namePrefix + counter.getAndIncrement());
            }

            // A thread inherits daemon status from its creator, so threads made from a daemon
            // thread are switched back to non-daemon.
            if (thread.isDaemon())
                thread.setDaemon(false);
            return thread;
        }
    }

    private static class FallbackRejectionHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            Log.e(SchedulerNames.TAG, "Task " + runnable.toString()
                    + " rejected from " + executor.toString());
            // 被拒绝的任务转交 AsyncTask 线程池执行
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
            // The report message is the executor's queue text. A SchedulerThreadPool reports
            // through its own reporter with its pool type. Any other executor, such as the
            // scheduled executor, reports through the shared reporter as pool 0.
            if (executor instanceof SchedulerThreadPool) {
                ((SchedulerThreadPool) executor).getErrorReporter().report(
                        SchedulerErrorReporter.TYPE_REJECTED, executor.getQueue().toString(), ((SchedulerThreadPool) executor).poolType);
            } else {
                ThreadManager.reporter.report(SchedulerErrorReporter.TYPE_REJECTED, executor.getQueue().toString(), 0);
            }
        }
    }
}
