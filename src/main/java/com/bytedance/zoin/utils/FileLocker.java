package com.bytedance.zoin.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

/**
 * A lock on a lock file, between processes (a file lock) and between the lockers of this process
 * (which a file lock cannot tell apart). lock waits while another locker has the file, never for
 * itself; unlock gives it up, close and release also close the file.
 */
public class FileLocker {

    private static final Map<String, FileLocker> holders = new HashMap<>();

    private final File file;
    private RandomAccessFile access;
    private FileLock fileLock;

    public FileLocker(File file) {
        this.file = file.getAbsoluteFile();
    }

    public void lock() throws IOException, InterruptedException {
        synchronized (holders) {
            while (holders.containsKey(file.getPath()) && holders.get(file.getPath()) != this) {
                holders.wait();
            }
            if (holders.get(file.getPath()) == this) {
                return;
            }
            holders.put(file.getPath(), this);
        }
        try {
            file.getParentFile().mkdirs();
            access = new RandomAccessFile(file, "rw");
            fileLock = access.getChannel().lock();
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    public void unlock() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
        } catch (IOException ignored) {
            // the file's lock ends with its channel
        }
        fileLock = null;
        synchronized (holders) {
            if (holders.get(file.getPath()) == this) {
                holders.remove(file.getPath());
                holders.notifyAll();
            }
        }
    }

    public void close() {
        unlock();
        try {
            if (access != null) {
                access.close();
            }
        } catch (IOException ignored) {
            // nothing is left to give up
        }
        access = null;
    }

    public void release() {
        close();
    }

    /**
     * True while another locker, of this process or another, has the file.
     */
    public boolean isLocked() {
        synchronized (holders) {
            FileLocker holder = holders.get(file.getPath());
            if (holder != null) {
                return holder != this;
            }
        }
        if (!file.exists()) {
            return false;
        }
        try (RandomAccessFile probe = new RandomAccessFile(file, "rw"); FileLock lock = probe.getChannel().tryLock()) {
            return lock == null;
        } catch (OverlappingFileLockException e) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
