/*
 * Holds a process-wide singleton that gates server-pushed sync tasks (check update, channel clean,
 * full zip download) and reports each task as a sync event. init must run first: it stores the f
 * instance and the init time once, and until then every task is skipped. Each public task method
 * first calls shouldSkipSync, which uploads an event of stats type 1 when the task proceeds or 2
 * when it is dropped. Check-update and zip download build a pipeline and run it on an executor.
 * Clean runs on the caller's thread.
 */
package com.bytedance.geckox.policy.sync;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.f;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.e;
import com.bytedance.geckox.statistic.model.SyncEventModel;
import com.bytedance.geckox.utils.p;
import com.bytedance.pipeline.b;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SyncPolicy {

    private f gecko;

    /**
     * Volatile so the double-checked locking in inst() never hands another thread a partly built
     * object.
     */
    private static volatile SyncPolicy instance;

    /**
     * Flips once from false to true, so only the first init call takes effect and later calls are
     * ignored.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Static and 0 until init, so before init the timestamp check passes for any non-negative
     * timestamp and the isInit check does the rejecting.
     */
    private static long initTime;

    public static SyncPolicy inst() {
        if (instance == null) {
            synchronized (SyncPolicy.class) {
                // Second check inside the lock keeps two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new SyncPolicy();
                }
            }
        }
        return instance;
    }

    private SyncPolicy() {
    }

    public void init(f gecko) {
        // A later init with a different f does not replace the first one.
        if (initialized.compareAndSet(false, true)) {
            this.gecko = gecko;
            initTime = System.currentTimeMillis();
        }
    }

    public boolean isInit() {
        return initialized.get();
    }

    // Reports the sync event and returns true when the task must be skipped.
    private boolean shouldSkipSync(int taskId, int syncTaskType, long sendTimeStamp) {
        SyncEventModel statsModel = createEventModel(taskId, syncTaskType);
        // Drops messages sent before this process initialized. For example, with initTime 1000 and
        // sendTimeStamp 900 the event is uploaded with type 2 and the task is skipped.
        if (sendTimeStamp < initTime) {
            statsModel.setSyncStatsType(2);
            e.uploadSyncEvent(statsModel);
            return true;
        }

        // Also requires the sync access-key directory map to be non-empty, because every task
        // below passes that map on.
        if (!isInit() || gecko == null || com.bytedance.geckox.e.inst().getSyncAccessKey4Dir().isEmpty()) {
            statsModel.setSyncStatsType(2);
            e.uploadSyncEvent(statsModel);
            return true;
        }
        statsModel.setSyncStatsType(1);
        e.uploadSyncEvent(statsModel);
        return false;
    }

    /**
     * Uploads a type 2 event for the task without doing any work or checking the timestamp.
     */
    public void errEvent(int taskId, int syncTaskType, String errMsg) {
        SyncEventModel statsModel = createEventModel(taskId, syncTaskType);
        statsModel.setSyncStatsType(2);
        e.uploadSyncEvent(statsModel);
    }

    private SyncEventModel createEventModel(int taskId, int type) {
        SyncEventModel statsModel = new SyncEventModel(gecko);
        statsModel.setSyncTaskId(taskId);
        statsModel.setSyncTaskType(type);
        return statsModel;
    }

    public void checkUpdate(int taskId, int syncTaskType, long sendTimeStamp, final Map<String, CheckRequestParamModel> requests, final Map<String, Map<String, Object>> customParams) {


        if (shouldSkipSync(taskId, syncTaskType, sendTimeStamp)) {
            return;
        }
        // The event has already gone out as type 1 here, so an empty request map is reported as
        // proceeding but starts nothing.
        if (requests.isEmpty()) {
            return;
        }
        // Sync checks retry on failure and bypass throttling.
        final OptionCheckUpdateParams options = new OptionCheckUpdateParams().setCustomParam(customParams)
                .setEnableRetry(true)
                .setEnableThrottle(false);

        com.bytedance.geckox.logger.b.d("gecko-debug-tag", "sync check update start", requests, customParams);
        // Runs asynchronously, so the caller returns at once. Exceptions are only logged and never
        // reach the caller.
        p.getDefaultCheckUpdateExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    b<Object> pipeline = com.bytedance.geckox.pipeline.a_2.newMultiPipeline(gecko,
                            com.bytedance.geckox.e.inst().getSyncAccessKey4Dir(),
                            requests, customParams, options, null);
                    // Both values go into the pipeline data before proceed, so they are set before
                    // the pipeline starts.
                    pipeline.setPipelineData("req_type", 4);
                    pipeline.setPipelineData("sync_task_id", taskId);
                    // Passes null because the requests were already given when the pipeline was
                    // built.
                    pipeline.proceed(null);
                } catch (Exception e) {
                    com.bytedance.geckox.logger.b.d("gecko-debug-tag", "sync gecko checkUpdate exception", e);
                }
            }
        });
    }

    public void handleCleanMsg(int taskId, int syncTaskType, long sendTimeStamp, Map<String, com.bytedance.geckox.model.a_2> requestMap) {
        if (shouldSkipSync(taskId, syncTaskType, sendTimeStamp)) {
            return;
        }
        com.bytedance.geckox.logger.b.d("gecko-debug-tag", "sync clean channel msg", requestMap);
        // Runs synchronously. gecko is non-null here because shouldSkipSync rejects a null one.
        com.bytedance.geckox.clean.a_2.clean(gecko.getContext(),
                requestMap, com.bytedance.geckox.e.inst().getSyncAccessKey4Dir(), null);
    }

    public void downloadZipFullChannel(int taskId, int syncTaskType, long sendTimeStamp, final List<UpdatePackage> requestList) {
        if (shouldSkipSync(taskId, syncTaskType, sendTimeStamp)) {
            return;
        }
        com.bytedance.geckox.logger.b.d("gecko-debug-tag", "sync download CDN channel start", requestList);

        p.getDefaultUpdateExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Unlike check-update, the packages are not given at construction; they are
                    // handed to proceed as its input.
                    b pipeline = com.bytedance.geckox.pipeline.a_2.newZipDownloadCombinePipeline(
                            null, com.bytedance.geckox.e.inst().getSyncAccessKey4Dir(), gecko);
                    pipeline.setPipelineData("req_type", 4);
                    pipeline.setPipelineData("sync_task_id", taskId);
                    pipeline.proceed(requestList);
                } catch (Exception e) {
                    com.bytedance.geckox.logger.b.d("gecko-debug-tag", "sync download CDN channel err", e);
                }
            }
        });

    }

}
