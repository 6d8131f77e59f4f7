/*
 * Exercises the boost service's VM shrink and class-verify switches. These read JSON settings and
 * emulator flags from SharedPreferences, and each native call shows up as a log line under the
 * Jato tag. Each test writes entries with cache, calls the service, then reads and clears that log
 * with jato, so every assertion sees only the calls made since the previous read. A class-verify
 * disable schedules a re-enable 15 seconds later on the main service's scheduled executor.
 * reEnable pulls that task off the queue so a test can run it at once or drop it.
 */
package com.bytedance.ttgame.module.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.boost.api.IBoostService;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The boost service from the program's start, with the cache entries that the settings download
 * and the emulator check would write, on the stand-in of jato's native part.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostServiceTest {

    private Application app;

    @Before
    public void start() throws Exception {
        Device.launch(0);
        app = RuntimeEnvironment.getApplication();
    }

    private void cache(String repo, String key, String value) {
        // commit writes synchronously, so the service sees the new value on its very next call.
        app.getSharedPreferences(repo, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private static List<String> jato() {
        List<String> calls = new ArrayList<>();
        ShadowLog.getLogsForTag("Jato").forEach(log -> calls.add(log.msg));
        // Clearing after reading makes each call return only the entries logged since the previous
        // one.
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void shrinkVmTakesTheSizeFromTheSettings() {
        // With no gsdk_boost setting the shrink size is 256; an empty object gives 2048, an
        // explicit value_shrink_size_post_o is passed through, and fun_boost_shrink false skips
        // the shrink call.
        ModuleManager.INSTANCE.getService(IBoostService.class).shrinkVM(app);
        assertEquals(List.of("init debug=false", "preloadBoostInfo true", "shrinkVM 128 256"), jato());
        cache("gsdk_settings", "gsdk_boost", "{}");
        // A new service logs its init and preload entries first, so the shrink call is the third
        // entry.
        new BoostService().shrinkVM(app);
        assertEquals("shrinkVM 128 2048", jato().get(2));
        cache("gsdk_settings", "gsdk_boost", "{\"value_shrink_size_post_o\":512}");
        new BoostService().shrinkVM(app);
        assertEquals("shrinkVM 128 512", jato().get(2));
        cache("gsdk_settings", "gsdk_boost", "{\"fun_boost_shrink\":false}");
        new BoostService().shrinkVM(app);
        assertEquals(List.of("init debug=false", "preloadBoostInfo true"), jato());
    }

    @Test
    public void classVerifyIsOffWithABoostThenOnAgainAfter15Seconds() {
        // An emulator whose cached type is not in value_emulator_disable still gets verification
        // turned off.
        cache("gsdk_cache_repo", "is_emulator", "1");
        cache("gsdk_cache_repo", "emulator_type", "nox");
        cache("gsdk_settings", "gsdk_boost", "{\"value_emulator_disable\":\"bluestacks\"}");
        IBoostService boost = ModuleManager.INSTANCE.getService(IBoostService.class);
        boost.disableClassVerify(app);
        // The repeat call on the same service logs nothing more, so the off switch and CPU boost
        // appear once.
        boost.disableClassVerify(app);
        assertEquals(List.of("init debug=false", "preloadBoostInfo true", "class verify off", "cpu boost 10000 ms: true"), jato());

        // Running the removed task directly and then settling gives the re-enable without waiting
        // 15 seconds.
        reEnable().run();
        Device.settle();
        assertEquals(List.of("class verify on"), jato());
    }

    /** Takes the re-enable that a disable schedules 15 s later off the scheduler. */
    private static RunnableScheduledFuture<?> reEnable() {
        // The cast requires the executor to be a ScheduledThreadPoolExecutor; any other type
        // throws ClassCastException.
        ScheduledThreadPoolExecutor scheduled = (ScheduledThreadPoolExecutor)
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getScheduledExecutor();
        RunnableScheduledFuture<?> later = null;
        for (Runnable task : scheduled.getQueue()) {
            long delay = ((RunnableScheduledFuture<?>) task).getDelay(TimeUnit.MILLISECONDS);
            // The window (14 s, 15 s] still catches the 15 s task after some milliseconds have
            // passed; if several match, the last one in queue order is taken.
            if (delay > 14_000 && delay <= 15_000) {
                later = (RunnableScheduledFuture<?>) task;
            }
        }
        assertNotNull(later);
        // Removing the task keeps the real timer from firing it later.
        scheduled.remove(later);
        return later;
    }

    @Test
    public void classVerifyIsOffOnADeviceThatIsNoEmulatorWithoutTheSetting() {
        // A device cached as no emulator disables verification even with no gsdk_boost setting.
        cache("gsdk_cache_repo", "is_emulator", "0");
        new BoostService().disableClassVerify(app);
        // The re-enable is removed without running, so no "class verify on" line appears.
        reEnable();
        assertEquals(List.of("init debug=false", "preloadBoostInfo true", "class verify off", "cpu boost 10000 ms: true"), jato());
    }

    @Test
    public void classVerifyStaysOnWithoutAFlagASettingOnAListedEmulatorOrOutsideTheMainProcess() {
        // No is_emulator entry is cached yet, so nothing is switched.
        new BoostService().disableClassVerify(app);
        cache("gsdk_cache_repo", "is_emulator", "1");
        cache("gsdk_cache_repo", "emulator_type", "nox");
        new BoostService().disableClassVerify(app);
        // The cached type is now listed in value_emulator_disable, so verification stays on.
        cache("gsdk_settings", "gsdk_boost", "{\"value_emulator_disable\":\"nox,bluestacks\"}");
        new BoostService().disableClassVerify(app);
        // Listing the current pid under a ":push" process name puts the service outside the main
        // process, so even an unlisted emulator type gets no switch.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", android.os.Process.myPid(), null);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(other));
        cache("gsdk_cache_repo", "emulator_type", "ld");
        new BoostService().disableClassVerify(app);
        List<String> verify = new ArrayList<>();
        // Only the verify and boost lines are checked, because each new service still logs its
        // init and preload entries.
        for (String call : jato()) {
            if (call.startsWith("class verify") || call.startsWith("cpu boost")) {
                verify.add(call);
            }
        }
        assertEquals(List.of(), verify);
    }
}
