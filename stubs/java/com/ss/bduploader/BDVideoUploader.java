/*
 * Stand-in for the cloud upload SDK (not available here): a video uploader with no server. The
 * settings are only kept. start() reads the file on the RUNS thread, and reports progress (1),
 * then uploaded (0, with the video id "v-" + hex SHA-1 of its bytes and its size) or failed (2,
 * when it can't be read). The run and close() are BDUploader's.
 */
package com.ss.bduploader;

import java.io.File;
import java.io.IOException;

public class BDVideoUploader extends BDUploader<BDVideoUploaderListener, BDVideoInfo> {

    private String pathName;

    /** The video file; a null path fails. */
    public synchronized void setPathName(String pathName) {
        this.pathName = pathName;
    }

    @Override
    Runnable upload() {
        String path = pathName;
        return () -> upload(path);
    }

    private void upload(String path) {
        BDVideoInfo info = new BDVideoInfo();
        try {
            if (path == null) {
                throw new IOException("no path");
            }
            String sha1 = sha1Hex(path);
            info.mProgress = 100;
            if (!notify(1, 100, info)) {
                return;
            }
            info.mVideoId = "v-" + sha1;
            info.mCoverUri = "tos-" + sha1 + "-cover";
            info.mTosKey = "tos-" + sha1;
            info.mVideoMediaInfo = "{\"FileSize\":" + new File(path).length() + "}";
            notify(0, 0, info);
        } catch (IOException e) {
            if (!notify(1, 0, info)) {
                return;
            }
            info.mErrorCode = READ_FAILED;
            info.mErrorMsg = "cannot read " + path + ": " + e.getMessage();
            notify(2, READ_FAILED, info);
        }
    }

    @Override
    void deliver(BDVideoUploaderListener listener, int what, long value, BDVideoInfo info) {
        listener.onNotify(what, value, info);
    }
}
