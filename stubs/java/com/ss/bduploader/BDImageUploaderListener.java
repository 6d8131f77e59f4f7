/*
 * Stand-in for the cloud upload SDK (not available here): what an image uploader reports to.
 */
package com.ss.bduploader;

public interface BDImageUploaderListener {

    /**
     * what: 1 progress (value = percent), 6 a file uploaded and 7 a file failed (value = the
     * file's index), then 0 all files uploaded (value = number of files) or 2 some failed
     * (value = number of failed files). info describes the file, or the batch for 0 and 2.
     */
    void onNotify(int what, long value, BDImageInfo info);

    /** Never called by the stand-in. */
    void onLog(int what, int code, String info);

    /** Whether to retry after a network error; never called by the stand-in, which has no network. */
    int imageUploadCheckNetState(int errorCode, int tryCount);
}
