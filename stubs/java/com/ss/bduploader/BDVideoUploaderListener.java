/*
 * Stand-in for the cloud upload SDK (not available here): what a video uploader reports to.
 */
package com.ss.bduploader;

public interface BDVideoUploaderListener {

    /**
     * what: 1 progress (value = percent), then 0 uploaded (value = 0) or 2 failed (value = the
     * error code). info describes the video.
     */
    void onNotify(int what, long value, BDVideoInfo info);

    /** Whether to retry after a network error; never called by the stand-in, which has no network. */
    int videoUploadCheckNetState(int errorCode, int tryCount);

    /** Never called by the stand-in. */
    void onUploadVideoStage(int stage, long timestamp);

    /** Never called by the stand-in. */
    String getStringFromExtern(int key);

    /** Never called by the stand-in. */
    void onLog(int what, int code, String info);
}
