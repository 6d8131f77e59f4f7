/*
 * Runs tasks on the Android main thread in one of two ways, chosen by the type given to create.
 * Type 3 posts each task to a main-looper Handler right away. Type 4 queues the task as a one-shot
 * idle handler, which runs when the main message queue has nothing else to do. Both wrap the task
 * in TimedRunnable, which reports any run longer than 50 ms as a slow task through
 * ThreadManager.reporter.
 */
package com.bytedance.gumiho.concurrent;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

class MainExecutor implements Executor {

    private static final long SLOW_THRESHOLD_MS = 50;

    private final int type;
    private final Handler handler;
    private volatile MessageQueue mainQueue;

    public MainExecutor(int type) {
        this.type = type;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable runnable) {
        // Only types 3 and 4 are handled here, and create refuses any other type.
        switch (type) {
            // 主线程直接投递
            case 3:
                handler.post(new TimedRunnable(runnable, type));
                break;
            // 主线程空闲时执行
            case 4:
                // Looper.getQueue is public only from Android M. Before that, Looper.myQueue
                // reaches the main queue only when the caller is on the main thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    handler.getLooper().getQueue().addIdleHandler(new IdleTask(runnable, type));
                } else if (Looper.myLooper() == Looper.getMainLooper()) {
                    Looper.myQueue().addIdleHandler(new IdleTask(runnable, type));
                } else {
                    // 低版本非主线程无法直接取得主线程队列，通过反射获取
                    if (mainQueue == null) {
                        // Double-checked locking on the volatile field means a successful
                        // reflection lookup is done once per executor. A failed lookup leaves the
                        // field null, so the next call tries again, and meanwhile the task is not
                        // queued.
                        synchronized (MainExecutor.class) {
                            if (mainQueue == null) {
                                mainQueue = getMainQueue();
                            }
                        }
                    }
                    if (mainQueue != null) {
                        mainQueue.addIdleHandler(new IdleTask(runnable, type));
                    }
                }
                break;
        }
    }

    private MessageQueue getMainQueue() {
        try {
            Field queueField = Class.forName("android.os.Looper").getDeclaredField("mQueue");
            queueField.setAccessible(true);
            return (MessageQueue) queueField.get(handler.getLooper());
        } catch (Throwable throwable) {
            Log.e(SchedulerNames.TAG, "reflect get main queue failed, " + throwable.getMessage());
        }
        return null;
    }

    static MainExecutor create(int type) {
        switch (type) {
            case 3:
            case 4:
                return new MainExecutor(type);
            default:
                throw new UnsupportedOperationException("can not create MainExecutor for type " + type);
        }
    }

    static class TimedRunnable implements Runnable {

        private final Runnable task;
        private final int poolType;

        TimedRunnable(Runnable task, int poolType) {
            this.task = task;
            this.poolType = poolType;
        }

        @Override
        public void run() {
            long start = SystemClock.uptimeMillis();
            if (task != null) {
                task.run();
                // The timing check runs only after a normal return, so a task that throws skips
                // the report.
                if (SystemClock.uptimeMillis() - start > SLOW_THRESHOLD_MS) {
                    ThreadManager.reporter.report(SchedulerErrorReporter.TYPE_SLOW_TASK, task.toString(), poolType);
                }
            }
        }
    }

    static class IdleTask implements MessageQueue.IdleHandler {

        private final TimedRunnable timedTask;

        public IdleTask(Runnable task, int poolType) {
            this.timedTask = new TimedRunnable(task, poolType);
        }

        @Override
        public boolean queueIdle() {
            timedTask.run();
            // Returning false removes the idle handler, so each task runs once rather than on
            // every idle period.
            return false;
        }
    }
}
