/*
 * Tests the compress service's setup, its decoding of the bundled module into a work folder, and
 * its monitor reporter. start empties the modules map on f.a(), so each test decodes afresh. init
 * hands a CompressConfig of monitor, executor and preferences to the object that ZoinLogger.get()
 * returns. doSoLoad leaves the folder null and nothing decoded until init has run. The monitor
 * field records each event as the service name, the sorted metric keys and the key_decode_status
 * category value, or -1 when that value is absent.
 */
package com.bytedance.ttgame.module.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.compress.api.CompressConfig;
import com.bytedance.ttgame.module.compress.api.ICompressService;
import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.f;
import com.bytedance.zoin.k;
import com.bytedance.zoin.lib.NativeLibModule;
import com.bytedance.zoin.utils.DexFileUtils;

import console.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The compress service from the program's start, decoding the module that the app's assets ship
 * (zoin/gsdk_zoin_compress), on the stand-in of zoin's native linker.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressServiceTest {

    private Application app;
    private ICompressService compress;
    private SharedPreferences preferences;
    private final List<String> events = new ArrayList<>();

    private final ISdkMonitorLogService monitor = new ISdkMonitorLogService() {
        @Override
        public void monitorCommonLog(String logType, JSONObject log) {
        }

        @Override
        public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
            List<String> keys = new ArrayList<>();
            metric.keys().forEachRemaining(keys::add);
            // Sorting fixes the key order, since the order JSONObject returns keys in is not one
            // the assertions can rely on.
            keys.sort(null);
            events.add(serviceName + " " + keys + " " + category.optInt("key_decode_status", -1));
        }
    };

    @Before
    public void start() throws Exception {
        Device.launch(0);
        app = RuntimeEnvironment.getApplication();
        compress = ModuleManager.INSTANCE.getService(ICompressService.class);
        preferences = app.getSharedPreferences("gsdk_compress", Context.MODE_PRIVATE);
        // Without clearing, a later test would reuse the module entry a previous test created
        // instead of decoding again.
        ReflectionHelpers.<Map<?, ?>>getField(f.a(), "modules").clear();
    }

    @Test
    public void onlyTheFirstInitHandsTheReporterOn() {
        // Runs tasks on the calling thread; it is only compared by identity.
        Executor executor = Runnable::run;
        compress.init(app, new CompressConfig(monitor, executor, preferences));
        k reporter = (k) ZoinLogger.get();
        assertSame(executor, reporter.getExecutor());
        assertSame(preferences, reporter.getPreferences());
        // A second init with an all-null config leaves the first reporter in place.
        compress.init(app, new CompressConfig(null, null, null));
        assertSame(reporter, ZoinLogger.get());
    }

    @Test
    public void theModuleIsDecodedIntoItsWorkFolderOnceAndReported() {
        // Before init, doSoLoad decodes nothing and no folder is known.
        compress.doSoLoad();
        assertNull(compress.getSoDecompressDir());
        assertFalse(compress.isSoDecoded());

        compress.init(app, new CompressConfig(monitor, null, preferences));
        compress.doSoLoad();
        File folder = compress.getSoDecompressDir();
        assertEquals(new File(app.getFilesDir(), "zoin/gsdk_zoin_compress"), folder);
        // File.list order is unspecified, so the names are sorted before comparing.
        assertEquals(Arrays.asList("libgame_audio.so", "libgame_physics.so", "zoin.lib.lk"), sorted(folder.list()));
        // The checksum pins the decoded bytes of one library.
        assertEquals(308992381L, DexFileUtils.getChecksum(new File(folder, "libgame_audio.so")));
        assertTrue(compress.isSoDecoded());
        assertTrue(preferences.getBoolean("gsdk_zoin_compress.key.lib.decode.finished", false));
        // A first decode reports lib_decode_duration alongside the other timings, with status 0.
        assertEquals(List.of("mgame_quality_compress [duration, lib_decode_duration, lib_init_duration, lib_install_duration, lib_lock_duration] 0"), events);

        // A second doSoLoad adds no event, so the decode and its report happen once.
        compress.doSoLoad();
        assertEquals(1, events.size());

        // The next start finds the files decoded: the flag is set as the module starts.
        preferences.edit().clear().commit();
        NativeLibModule again = new NativeLibModule("gsdk_zoin_compress", false);
        f.a().a(again);
        assertTrue(again.isDecoded());
        // The files were already decoded, so this event lacks lib_decode_duration and carries no
        // status, which the monitor records as -1.
        f.a().a("gsdk_zoin_compress", false);
        assertEquals("mgame_quality_compress [duration, lib_init_duration, lib_install_duration, lib_lock_duration] -1", events.get(1));
    }

    @Test
    public void theReporterSendsNothingWithoutAMonitorOrFigures() {
        CompressMonitorReporter withMonitor = new CompressMonitorReporter(new CompressConfig(monitor, null, null));
        // With no figures, or with no monitor, nothing is sent.
        withMonitor.a(0, null, null);
        new CompressMonitorReporter(new CompressConfig(null, null, null)).a(0, new HashMap<>(Map.of("duration", 5L)), null);
        assertEquals(List.of(), events);
        // key_decode_status is moved from the figures into the category, so the metric keeps only
        // duration and the category carries 2.
        withMonitor.a(6, new HashMap<>(Map.of("duration", 5L, "key_decode_status", 2)), "failed");
        assertEquals(List.of("mgame_quality_compress [duration] 2"), events);
    }

    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        list.sort(null);
        return list;
    }
}
