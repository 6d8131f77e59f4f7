/*
 * Tests the system-optimizer plugins by reading the SysOptimizer log tag, where each optimizer
 * call appears as its name followed by its arguments. SysOptPlugin runs its hook optimizers on
 * every start, and runs its other optimizers only once init has run; stop and destroy log nothing.
 * PthreadCreateHookPlugin and StackCheckPlugin log their on and off calls with their arguments,
 * while UbsanOptPlugin logs none.
 */
package com.bytedance.platform.godzilla.sysopt;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.sysoptimizer.StackLeakChecker;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The godzilla system optimisers from the program's start, as the app drives their lifecycle, on
 * stand-ins of the native optimizers.
 */
@RunWith(RobolectricTestRunner.class)
public class SysOptPluginTest {

    private Application app;

    @Before
    public void start() throws Exception {
        Device.launch(0);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Keeps only the first word, which is the called name. It then clears the log, so each call
     * returns just what happened since the previous one.
     */
    private static List<String> calls() {
        List<String> calls = new ArrayList<>();
        ShadowLog.getLogsForTag("SysOptimizer").forEach(log -> calls.add(log.msg.split(" ")[0]));
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void sysOptStartsItsChildrenInOrderAndRefreshesTheHookOnes() {
        SysOptPlugin plugin = new SysOptPlugin();
        // A start before init runs only the hook group, which includes three hookOptimizerEnable
        // calls.
        plugin.start();
        List<String> hooks = List.of("MTK_PVR_Optimizer.setAlwaysCatchSIGSEGV", "MTK_PVR_Optimizer.enable",
                "HighLevelTrimMemory.optimize", "DvmDeadLockOptimizer.optimize",
                "SysOptimizer.hookOptimizerEnable", "SysOptimizer.hookOptimizerEnable", "SysOptimizer.hookOptimizerEnable");
        assertEquals(hooks, calls());
        // After init, start adds three calls ahead of the same hook group.
        plugin.init(app);
        plugin.start();
        List<String> all = new ArrayList<>(List.of("DvmOptimizer.optDvmLinearAllocBuffer", "ArtOptimizer.optSuspendTimeout",
                "SmFakeNameHandler.start"));
        all.addAll(hooks);
        assertEquals(all, calls());
        plugin.stop();
        plugin.destroy();
        assertEquals(List.of(), calls());
    }

    @Test
    public void theHookAndCheckerPluginsTurnOnAndOff() {
        // 256 * 1024 = 262144, the number that PthreadCreateHook.start logs.
        PthreadCreateHookPlugin pthread = new PthreadCreateHookPlugin(256 * 1024);
        pthread.init(app);
        pthread.start();
        pthread.stop();
        StackLeakChecker.StackLeakListener listener = new StackLeakChecker.StackLeakListener() {
        };
        // The interval 10 and the 5_000_000 are logged as given. The listener is registered before
        // setInterval and enableChecker run.
        StackCheckPlugin checker = new StackCheckPlugin(app, 10, 5_000_000L, new String[]{"libgame"}, listener);
        checker.start();
        checker.stop();
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag("SysOptimizer").forEach(log -> lines.add(log.msg));
        assertEquals(List.of("PthreadCreateHook.start 262144", "PthreadCreateHook.end",
                "StackLeakChecker.registerStackLeakListener " + listener, "StackLeakChecker.setInterval 10 5000000",
                "StackLeakChecker.enableChecker [libgame]", "StackLeakChecker.disableChecker"), lines);
        // lines read the log without clearing it, so it is cleared here before the ubsan check.
        ShadowLog.clear();

        UbsanOptPlugin ubsan = new UbsanOptPlugin();
        ubsan.init(app);
        ubsan.start();
        // init and start of UbsanOptPlugin log nothing under SysOptimizer.
        assertEquals(List.of(), calls());
    }
}
