/*
 * Stand-in for the cloud upload SDK (not available here): a video uploader with no server. The
 * settings are only kept. start() reads the file on the RUNS thread, and reports progress (1),
 * then uploaded (0, with the video id "v-" + hex SHA-1 of its bytes and its size) or failed (2,
 * when it can't be read). The run begins once start() has been called and a listener is set, and
 * its callbacks wait for that call to return, so a listener set after start() hears everything.
 * close() stops it: no callback comes after close() returns.
 */
package com.ss.bduploader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class BDVideoUploader {

    /** The same daemon thread as BDImageUploader.RUNS, so a host can wait until it is idle. */
    public static final ThreadPoolExecutor RUNS = BDImageUploader.RUNS;

    private static final int READ_FAILED = -1;

    private String pathName;
    private String domain;
    private String accessKey;
    private String secretKey;
    private String sessionToken;
    private String spaceName;
    private int sliceSize;
    private int socketNum;
    private int networkType;
    private int networkTypeExtra;

    private BDVideoUploaderListener listener;
    private boolean started;
    private boolean closed;
    private Future<?> run;

    /** The video file; a null path fails. */
    public synchronized void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setTopAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setTopSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setTopSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public void setSocketNum(int socketNum) {
        this.socketNum = socketNum;
    }

    public void setNetworkType(int type, int extra) {
        this.networkType = type;
        this.networkTypeExtra = extra;
    }

    /** Later callbacks go to this listener. */
    public synchronized void setListener(BDVideoUploaderListener listener) {
        this.listener = listener;
        submitIfReady();
    }

    /** Starts the upload once; does nothing after close(). */
    public synchronized void start() {
        if (!started && !closed) {
            started = true;
            submitIfReady();
        }
    }

    /** Stops the run and frees it; no callback comes after this returns. */
    public synchronized void close() {
        closed = true;
        if (run != null) {
            run.cancel(false);
        }
        listener = null;
        pathName = null;
    }

    private void submitIfReady() {
        if (started && run == null && listener != null && !closed) {
            String path = pathName;
            run = RUNS.submit(() -> upload(path));
        }
    }

    private void upload(String path) {
        BDVideoInfo info = new BDVideoInfo();
        try {
            if (path == null) {
                throw new IOException("no path");
            }
            String sha1 = BDImageUploader.sha1Hex(path);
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

    /** False once closed. */
    private synchronized boolean notify(int what, long value, BDVideoInfo info) {
        if (closed || listener == null) {
            return false;
        }
        listener.onNotify(what, value, info);
        return true;
    }
}
