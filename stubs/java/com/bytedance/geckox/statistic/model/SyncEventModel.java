/*
 * Stand-in for GeckoX's sync event (the library is not available here): a sync task, and whether
 * it ran (1) or was skipped (2).
 */
package com.bytedance.geckox.statistic.model;

import com.bytedance.geckox.e;
import com.bytedance.geckox.f;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncEventModel {

    private int syncStatsType;
    private int syncTaskId;
    private int syncTaskType;

    public SyncEventModel(f gecko) {
    }

    public void setSyncStatsType(int type) {
        syncStatsType = type;
    }

    public void setSyncTaskId(int id) {
        syncTaskId = id;
    }

    public void setSyncTaskType(int type) {
        syncTaskType = type;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("access_key", e.inst().getSyncAccessKey4Dir()).put("sync_task_id", syncTaskId)
                    .put("sync_task_type", syncTaskType).put("sync_stats_type", syncStatsType);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
