/*
 * Stand-in for the cloud upload SDK (not available here): what its image and video uploaders
 * share. The settings are only kept. start() begins a run on the RUNS thread; its callbacks go to
 * the current listener and are dropped while none is set. close() stops it: no callback comes
 * after close() returns.
 */
package com.ss.bduploader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BDUploader<L, I> {

    /** The daemon thread that runs the uploads of both uploaders, so a host can wait until it is idle. */
    public static final ThreadPoolExecutor RUNS = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "bduploader");
                thread.setDaemon(true);
                return thread;
            });

    static final int READ_FAILED = -1;

    private String domain;
    private String accessKey;
    private String secretKey;
    private String sessionToken;
    private String spaceName;
    private int sliceSize;
    private int socketNum;
    private int networkType;
    private int networkTypeExtra;

    private L listener;
    private boolean started;
    private boolean closed;
    private Future<?> run;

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
    public synchronized void setListener(L listener) {
        this.listener = listener;
    }

    /** Starts the upload once; does nothing after close(). */
    public synchronized void start() {
        if (!started && !closed) {
            started = true;
            run = RUNS.submit(upload());
        }
    }

    /** Stops the run and frees it; no callback comes after this returns. */
    public synchronized void close() {
        closed = true;
        if (run != null) {
            run.cancel(false);
        }
        listener = null;
    }

    /** The run, over the files as they are set now. */
    abstract Runnable upload();

    abstract void deliver(L listener, int what, long value, I info);

    /** False once closed. */
    synchronized boolean notify(int what, long value, I info) {
        if (closed || listener == null) {
            return false;
        }
        deliver(listener, what, value, info);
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
