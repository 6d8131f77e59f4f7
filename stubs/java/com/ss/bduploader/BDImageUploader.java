/*
 * Stand-in for the cloud upload SDK (not available here): an image uploader with no server. The
 * settings are only kept. start() reads the files in order on the RUNS thread, and reports each
 * one as progress (1), then uploaded (6, under the key "tos-" + hex SHA-1 of its bytes) or failed
 * (7, when it can't be read); then done (0) when every file was uploaded, else failed (2). The run
 * and close() are BDUploader's.
 */
package com.ss.bduploader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class BDImageUploader extends BDUploader<BDImageUploaderListener, BDImageInfo> {

    private String[] paths = new String[0];
    private int maxConcurrentFileNum;
    private int sliceRetryCount;
    private int fileRetryCount;
    private int enableHttps;

    /** The first count paths are uploaded; a missing or null path fails. */
    public synchronized void setFilePath(int count, String[] paths) {
        this.paths = paths == null ? new String[0] : Arrays.copyOf(paths, Math.max(0, count));
    }

    public void setMaxConcurrentFileNum(int maxConcurrentFileNum) {
        this.maxConcurrentFileNum = maxConcurrentFileNum;
    }

    public void setSliceRetryCount(int sliceRetryCount) {
        this.sliceRetryCount = sliceRetryCount;
    }

    public void setFileRetryCount(int fileRetryCount) {
        this.fileRetryCount = fileRetryCount;
    }

    /** 1 for HTTPS. */
    public void setEnableHttps(int enableHttps) {
        this.enableHttps = enableHttps;
    }

    @Override
    Runnable upload() {
        String[] files = paths;
        return () -> upload(files);
    }

    private void upload(String[] files) {
        int failed = 0;
        BDImageInfo batch = new BDImageInfo();
        batch.mFileIndex = -1;
        for (int i = 0; i < files.length; i++) {
            BDImageInfo info = new BDImageInfo();
            info.mFileIndex = i;
            try {
                if (files[i] == null) {
                    throw new IOException("no path");
                }
                String sha1 = sha1Hex(files[i]);
                info.mProgress = 100;
                if (!notify(1, 100, info)) {
                    return;
                }
                info.mImageTosKey = "tos-" + sha1;
                info.mMetaInfo = "{\"FileSize\":" + new File(files[i]).length() + "}";
                if (!notify(6, i, info)) {
                    return;
                }
            } catch (IOException e) {
                if (!notify(1, 0, info)) {
                    return;
                }
                info.mErrorCode = READ_FAILED;
                info.mErrorMsg = "cannot read " + files[i] + ": " + e.getMessage();
                failed++;
                batch.mErrorCode = info.mErrorCode;
                batch.mErrorMsg = info.mErrorMsg;
                if (!notify(7, i, info)) {
                    return;
                }
            }
        }
        batch.mProgress = failed == 0 ? 100 : 0;
        notify(failed == 0 ? 0 : 2, failed == 0 ? files.length : failed, batch);
    }

    @Override
    void deliver(BDImageUploaderListener listener, int what, long value, BDImageInfo info) {
        listener.onNotify(what, value, info);
    }
}
