/*
 * Records the native libraries the main thread asks for, saves them to preload_so_list.txt in the
 * app files directory, and loads that saved list on the next start. init runs once: it reads the
 * previous list and loads each library at raised priority through Jato. stopRecord, allowed only
 * after init, ends recording and hands saving to Jato's work executor, which then clears the
 * in-memory lists. The per-name SoLocks flags skip libraries already loaded and are set only after
 * a load succeeds.
 */
package com.bytedance.common.jato.lock.so;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.bytedance.common.jato.Jato;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoPreloader {
    /**
     * Set by init; both loading and saving call getFilesDir on it, which is why stopRecord returns
     * early before init.
     */
    private static Application appContext;
    //so文件预加载列表
    private static LinkedList<String> preloadSoList = new LinkedList<>();

    //写preload_so_list.txt的时候一并写入
    private static LinkedList<String> pendingSoList = new LinkedList<>();
    /**
     * Never reset, so once stopRecord runs, recording ends for the rest of the process.
     */
    private static boolean stopped = false;
    /**
     * Volatile so isInit can read it without taking the class lock.
     */
    private static volatile boolean initialized = false;
    /**
     * Captured when the class loads and compared by identity against the calling thread.
     */
    private static Thread mainThread = Looper.getMainLooper().getThread();

    //记录需要预加载的so（仅限主线程）
    public static synchronized void addPreloadSo(String soName) {
        if (stopped) {
            return;
        }
        // Calls from any other thread are ignored, so only main-thread loads are recorded.
        if (mainThread == Thread.currentThread()) {
            preloadSoList.add(soName);
        }
    }

    //初始化，并以高优先级同步预加载so文件
    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        // Set before loading, so a later call returns even if every load failed, since failures
        // are swallowed.
        initialized = true;
        appContext = application;

        // Only the list load runs between setPriority and resetPriority.
        Jato.setPriority(-20);
        loadPreloadList();
        Jato.resetPriority();
    }

    public static boolean isInit() {
        // True only between init and stopRecord.
        return initialized && !stopped;
    }

    public static synchronized void stopRecord() {
        if (stopped || !initialized) {
            return;
        }
        stopped = true;
        // Saving runs off the caller's thread; the lists are cleared only after the save, so the
        // file gets their full contents.
        Jato.getWorkExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                savePreloadList();
                //回收内存
                pendingSoList.clear();
                preloadSoList.clear();
            }
        });
    }

    //读取so文件列表并预加载
    private static synchronized void loadPreloadList() {
        // The whole file is read before any load starts; a missing or unreadable file yields an
        // empty list and nothing is loaded.
        LinkedList<String> soList = new LinkedList<>();
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            String filesDir = appContext.getFilesDir().toString();
            File cacheFile = new File(filesDir + "/preload_so_list.txt");
            if (cacheFile.exists()) {
                isr = new InputStreamReader(new FileInputStream(cacheFile));
                br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    soList.add(line);
                }
            }
        } catch (Throwable e) {
            //donothing
        } finally {
            close(br);
            close(isr);
        }
        for (String soName : soList) {
            // Names containing "keva" are never preloaded here.
            if (soName.contains("keva")) {
                continue;
            }
            AtomicBoolean lock = SoLocks.getSoLock(soName);
            // Checked once without the lock and again inside it, so two threads racing on one name
            // load it only once.
            if (lock.get()) {
                continue;
            }
            synchronized (lock) {
                if (lock.get()) {
                    continue;
                }
                Log.d("SoLoader", "preload so: " + soName);
                try {
                    // Entries with a slash are treated as file paths and loaded only if the file
                    // exists; others go to System.loadLibrary as library names.
                    if (soName.contains("/")) {
                        File soFile = new File(soName);
                        if (!soFile.exists()) {
                            continue;
                        }
                        System.load(soName);
                    } else {
                        System.loadLibrary(soName);
                    }
                    // Set only after a successful load; a failure leaves it false so a later
                    // caller can retry.
                    lock.set(true);
                } catch (Throwable e) {
                    //donothing
                }
            }
        }
    }

    //将记录的 so 文件写入 preload_so_list.txt
    private static synchronized void savePreloadList() {
        String filesDir = appContext.getFilesDir().toString();
        File cacheFile = new File(filesDir + "/preload_so_list.txt");
        //没有需要记录的，删除缓存文件
        if (pendingSoList.isEmpty() && preloadSoList.isEmpty()) {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            return;
        }
        BufferedWriter bw = null;
        try {
            boolean doWrite = true;
            if (!cacheFile.exists()) {
                // If the file cannot be created, nothing is written.
                doWrite = cacheFile.createNewFile();
            }
            if (doWrite) {
                // FileWriter truncates the file, so it holds only this run's entries.
                bw = new BufferedWriter(new FileWriter(cacheFile));
                // Each list is deduplicated separately, losing order, so a name present in both
                // lists is written twice.
                Iterator<String> preloadIterator = new HashSet<>(preloadSoList).iterator();
                while (preloadIterator.hasNext()) {
                    bw.write(preloadIterator.next() + "\n");
                }
                Iterator<String> pendingIterator = new HashSet<>(pendingSoList).iterator();
                while (pendingIterator.hasNext()) {
                    bw.write(pendingIterator.next() + "\n");
                }
                bw.close();
            }
        } catch (Throwable e) {
            //donothing
        } finally {
            // Covers the exception path; after the explicit close this second close has no effect.
            close(bw);
        }
    }

    /**
     * Accepts null and swallows close errors, so callers can close readers in finally without
     * nested try blocks.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            //donothing
        }
    }
}
