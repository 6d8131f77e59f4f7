/*
 * Tests SoPreloader over simulated process starts. init loads the libraries listed in
 * preload_so_list.txt under the app's files directory. addPreloadSo records libraries until
 * stopRecord writes them back to that file, or deletes the file when nothing was recorded. Each
 * test checks the Android log and the list file, reading the file only after Device.settle.
 */
package com.bytedance.common.jato.lock.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The library preloader as the app's start calls it: last run's list is loaded, this run's is
 * recorded. The libraries are real ones of the JVM that runs the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class SoPreloaderTest {

    private Application app;
    private File list;

    /** The preloader is once per process: each test starts it as a new process would. */
    @Before
    public void start() throws Exception {
        Device.launch(0);
        app = RuntimeEnvironment.getApplication();
        list = new File(app.getFilesDir(), "preload_so_list.txt");
        // Static fields outlive a test in the same JVM, so the flags and the recorded list are
        // reset through reflection.
        ReflectionHelpers.setStaticField(SoPreloader.class, "initialized", false);
        ReflectionHelpers.setStaticField(SoPreloader.class, "stopped", false);
        ReflectionHelpers.setStaticField(SoPreloader.class, "preloadSoList", new LinkedList<String>());
    }

    @Test
    public void initLoadsLastRunsListAndStopWritesThisRunsOnce() throws Exception {
        // This is a shared library of the running JVM, so one entry really loads. The other three
        // entries are a missing path, libkeva.so and a bare name.
        String library = System.getProperty("java.home") + "/lib/libattach.so";
        Files.write(list.toPath(), List.of(library, "/nowhere/libgone.so", "libkeva.so", "nosuchlib"));
        SoPreloader.init(app);
        // The second init adds no log lines to those asserted below, so loading happens only once
        // per process.
        SoPreloader.init(app);
        assertTrue(SoLocks.getSoLock(library).get());
        // libkeva.so is neither locked as loaded nor logged. The missing path and the bare name
        // are logged but only the real library's lock reads true.
        assertFalse(SoLocks.getSoLock("libkeva.so").get());
        assertFalse(SoLocks.getSoLock("nosuchlib").get());
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogs().forEach(log -> {
            if (log.tag.equals("SoLoader") || log.tag.equals("Jato")) {
                lines.add(log.msg);
            }
        });
        // The preloading runs between raising the thread priority to -20 and resetting it to 0.
        assertEquals(List.of("thread priority -20", "preload so: " + library, "preload so: /nowhere/libgone.so",
                "preload so: nosuchlib", "thread priority 0"), lines);

        SoPreloader.addPreloadSo("game");
        // Neither the duplicate nor the other thread's worker is written, so the file holds only
        // game.
        SoPreloader.addPreloadSo("game");
        Thread other = new Thread(() -> SoPreloader.addPreloadSo("worker"));
        other.start();
        other.join();
        SoPreloader.stopRecord();
        Device.settle();
        assertEquals(List.of("game"), Files.readAllLines(list.toPath()));
        // Once recording has stopped, a later addition and a second stop leave the file unchanged.
        SoPreloader.addPreloadSo("late");
        SoPreloader.stopRecord();
        Device.settle();
        assertEquals(List.of("game"), Files.readAllLines(list.toPath()));
    }

    @Test
    public void stopWithNothingRecordedDeletesTheList() throws Exception {
        Files.write(list.toPath(), List.of("nosuchlib"));
        // A stopRecord before any init leaves last run's file in place.
        SoPreloader.stopRecord();
        Device.settle();
        assertTrue(list.exists());
        SoPreloader.init(app);
        // After init, with nothing recorded, stopRecord deletes the file.
        SoPreloader.stopRecord();
        Device.settle();
        assertFalse(list.exists());
    }
}
