/*
 * Stand-in for the cloud upload SDK (not available here): an image uploader with no server. The
 * settings are only kept. start() reads the files in order on the RUNS thread, and reports each
 * one as progress (1), then uploaded (6, under the key "tos-" + hex SHA-1 of its bytes) or failed
 * (7, when it can't be read); then done (0) when every file was uploaded, else failed (2). The run
 * begins once start() has been called and a listener is set, and its callbacks wait for that call
 * to return, so a listener set after start() hears everything. close() stops it: no callback
 * comes after close() returns.
 */
package com.ss.bduploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BDImageUploader {

    /** The daemon thread that runs the uploads of both uploaders, so a host can wait until it is idle. */
    public static final ThreadPoolExecutor RUNS = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "bduploader");
                thread.setDaemon(true);
                return thread;
            });

    private static final int READ_FAILED = -1;

    private String[] paths = new String[0];
    private String domain;
    private String accessKey;
    private String secretKey;
    private String sessionToken;
    private String spaceName;
    private int sliceSize;
    private int socketNum;
    private int maxConcurrentFileNum;
    private int sliceRetryCount;
    private int fileRetryCount;
    private int networkType;
    private int networkTypeExtra;
    private int enableHttps;

    private BDImageUploaderListener listener;
    private boolean started;
    private boolean closed;
    private Future<?> run;

    /** The first count paths are uploaded; a missing or null path fails. */
    public synchronized void setFilePath(int count, String[] paths) {
        this.paths = paths == null ? new String[0] : Arrays.copyOf(paths, Math.max(0, count));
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

    public void setMaxConcurrentFileNum(int maxConcurrentFileNum) {
        this.maxConcurrentFileNum = maxConcurrentFileNum;
    }

    public void setSliceRetryCount(int sliceRetryCount) {
        this.sliceRetryCount = sliceRetryCount;
    }

    public void setFileRetryCount(int fileRetryCount) {
        this.fileRetryCount = fileRetryCount;
    }

    public void setNetworkType(int type, int extra) {
        this.networkType = type;
        this.networkTypeExtra = extra;
    }

    /** 1 for HTTPS. */
    public void setEnableHttps(int enableHttps) {
        this.enableHttps = enableHttps;
    }

    /** Later callbacks go to this listener. */
    public synchronized void setListener(BDImageUploaderListener listener) {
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
        paths = new String[0];
    }

    private void submitIfReady() {
        if (started && run == null && listener != null && !closed) {
            String[] files = paths;
            run = RUNS.submit(() -> upload(files));
        }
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

    /** False once closed. */
    private synchronized boolean notify(int what, long value, BDImageInfo info) {
        if (closed || listener == null) {
            return false;
        }
        listener.onNotify(what, value, info);
        return true;
    }

    /** Hex SHA-1 of the file's bytes. */
    static String sha1Hex(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = Files.newInputStream(new File(path).toPath())) {
            byte[] buffer = new byte[64 * 1024];
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
        } catch (NoSuchFileException e) {
            throw new IOException("no such file", e);
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage(), e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
