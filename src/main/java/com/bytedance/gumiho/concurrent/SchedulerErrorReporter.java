/*
 * Sends scheduler error events for slow tasks and rejected tasks through GumihoManager under the
 * gumiho_scheduler_error event. report builds and sends the JSON on the AsyncTask thread pool, so
 * callers such as a main-thread task or a rejection handler return at once. Any failure while
 * building or sending is only logged.
 */
package com.bytedance.gumiho.concurrent;

import android.os.AsyncTask;
import android.util.Log;

import com.bytedance.gumiho.GumihoManager;

import org.json.JSONObject;

public class SchedulerErrorReporter {

    // 任务超过50ms
    static final int TYPE_SLOW_TASK = 0;
    // 任务被拒绝
    static final int TYPE_REJECTED = 1;

    private static final String ERROR_EVENT = "gumiho_scheduler_error";

    void report(final int type, final String message, final int pool) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("type", type);
                    params.put("module", "scheduler");
                    params.put("message", message);
                    params.put("pool", pool);
                    GumihoManager.newInstance().reportEvent(ERROR_EVENT, params);
                } catch (Throwable throwable) {
                    Log.e(SchedulerNames.TAG, "commit error, " + throwable.getMessage());
                }
            }
        });
    }
}
