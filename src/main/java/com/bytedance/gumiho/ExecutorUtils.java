/*
 * Picks the executor for each kind of work: every getter asks GumihoManager for a host-registered
 * ExecutorProvider and uses its matching executor, falling back to ThreadManager's shared pools
 * when none is registered. The provider is read on every call rather than cached, so registering
 * or replacing one with setExecutorProvider affects the next lookup. A caller that keeps an
 * executor it fetched earlier keeps using the old provider's executor.
 */
package com.bytedance.gumiho;

import com.bytedance.gumiho.concurrent.ThreadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorUtils {
    public static ExecutorService getDefaultExecutor() {
        // newInstance may hand back a fresh object, but the provider it reads is static, so every
        // instance sees the same registration.
        GumihoManager gumihoManager = GumihoManager.newInstance();
        GumihoManager.ExecutorProvider executorProvider = gumihoManager.getExecutorProvider();
        if (executorProvider != null) {
            return executorProvider.getDefaultExecutor();
        } else {
            // Fallback when no provider is set; each getter passes its own fixed index to
            // ThreadManager.getExecutor.
            return ThreadManager.getInstance().getExecutor(0);
        }
    }

    public static ExecutorService getSingleExecutor() {
        GumihoManager gumihoManager = GumihoManager.newInstance();
        GumihoManager.ExecutorProvider executorProvider = gumihoManager.getExecutorProvider();
        if (executorProvider != null) {
            return executorProvider.getSingleExecutor();
        } else {
            return ThreadManager.getInstance().getExecutor(1);
        }
    }

    public static ExecutorService getPriorityExecutor() {
        GumihoManager gumihoManager = GumihoManager.newInstance();
        GumihoManager.ExecutorProvider executorProvider = gumihoManager.getExecutorProvider();
        if (executorProvider != null) {
            return executorProvider.getPriorityExecutor();
        } else {
            return ThreadManager.getInstance().getExecutor(3);
        }
    }

    public static ExecutorService getBackgroundExecutor() {
        GumihoManager gumihoManager = GumihoManager.newInstance();
        GumihoManager.ExecutorProvider executorProvider = gumihoManager.getExecutorProvider();
        if (executorProvider != null) {
            return executorProvider.getBackgroundExecutor();
        } else {
            return ThreadManager.getInstance().getExecutor(4);
        }
    }

    public static ExecutorService getIoExecutor() {
        GumihoManager gumihoManager = GumihoManager.newInstance();
        GumihoManager.ExecutorProvider executorProvider = gumihoManager.getExecutorProvider();
        if (executorProvider != null) {
            return executorProvider.getIoExecutor();
        } else {
            return ThreadManager.getInstance().getExecutor(2);
        }
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        GumihoManager gumihoManager = GumihoManager.newInstance();
        GumihoManager.ExecutorProvider executorProvider = gumihoManager.getExecutorProvider();
        if (executorProvider != null) {
            // The provider exposes its scheduled executor as getScheduledExecutor2, while the
            // fallback uses ThreadManager's own scheduled executor rather than an indexed pool.
            return executorProvider.getScheduledExecutor2();
        } else {
            return ThreadManager.getInstance().getScheduledExecutor();
        }
    }
}
