package com.bytedance.gumiho.concurrent;

/**
 * Pool names go into thread names after "Gumiho", for example "GumihoSERIAL-0-Thread-1". TAG is the
 * log tag.
 */
class SchedulerNames {

    static final String TAG = "GumihoScheduler";
    static final String POOL_DEFAULT = "DEFAULT";
    static final String POOL_BACKGROUND = "BACKGROUND";
    static final String POOL_SCHEDULED = "SCHEDULED";
    static final String POOL_SERIAL = "SERIAL";
}
