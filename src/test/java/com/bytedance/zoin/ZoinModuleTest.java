/*
 * Drives zoin modules through the manager returned by f.a(): the dex module in the app's assets,
 * and native-library modules that the test packs into one deflated block. start registers an
 * anonymous reporter that writes each report's code into reports, and records whether the report's
 * params hold key_decode_status. Later tests read that list, the zoin_test preferences and the
 * module's work directory. The last test checks that two FileLocker objects on one file take
 * turns.
 */
package com.bytedance.zoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.zoin.dex.DexModule;
import com.bytedance.zoin.dex.DexOptimizer;
import com.bytedance.zoin.lib.NativeLibModule;
import com.bytedance.zoin.model.LibModuleInfo;
import com.bytedance.zoin.model.ZoinBlockInfo;
import com.bytedance.zoin.model.ZoinBuildFileInfo;
import com.bytedance.zoin.utils.FileLocker;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * zoin's modules as its manager runs them after the host's init: the dex module that the app's
 * assets ship (zoin/zoin_dex_demo), and native-library modules that the test packs.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoinModuleTest {

    private Application app;
    private SharedPreferences preferences;
    /**
     * Each entry reads "<code> <params has key_decode_status>", for example "7 true".
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Device.launch(0);
        app = RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences("zoin_test", Context.MODE_PRIVATE);
        k reporter = new k() {
            @Override
            public void a(int code, java.util.Map<String, ?> params, String message) {
                reports.add(code + " " + params.containsKey("key_decode_status"));
            }
        };
        // The preferences are set before the reporter is handed over, so the flags written during
        // decoding land in zoin_test.
        reporter.setPreferences(preferences);
        f.a().a(app, reporter);
        // Cleared so every test starts with artOptDone false.
        ReflectionHelpers.setStaticField(DexOptimizer.class, "artOptDone", false);
    }

    @Test
    public void aDexModuleDecodesFailsToInstallWithoutADexRuntimeAndZipsOnce() {
        DexModule module = new DexModule("zoin_dex_demo");
        f.a().a(module);
        f.a().a("zoin_dex_demo", false);
        // Exactly one report, code 7 with a decode status, comes out of this run.
        assertEquals(List.of("7 true"), reports);
        assertTrue(module.isDecoded());
        // classes2.dex is recorded with type 2 and is left as a file in the work directory.
        assertEquals(2, preferences.getInt("zoin_dex_demo.dex.obj.type.classes2.dex", 0));
        assertTrue(new File(module.getWorkDir(), "classes2.dex").isFile());

        // Optimizing sets the finish.zip flag but leaves no classes_all.zip behind.
        module.optimizeDex();
        assertTrue(preferences.getBoolean("zoin_dex_demo.dex.finish.zip", false));
        assertFalse(new File(module.getWorkDir(), "classes_all.zip").exists());

        DexModule again = new DexModule("zoin_dex_demo");
        f.a().a(again);
        // A second module with the same name decodes with code 0 and records no decode status.
        assertEquals(0, again.decode(false).code);
        assertFalse(again.recordMap.containsKey("key_decode_status"));
    }

    /** A module of two files packed in one block, for this device's ABI unless another is given. */
    private NativeLibModule packed(String name, String abi, byte[] block, long firstChecksum) {
        // Passing -1 stores the real CRC32; any other value is stored as is, so 12345 makes a
        // checksum mismatch.
        ZoinBuildFileInfo first = file("liba.so", "first library", firstChecksum);
        ZoinBuildFileInfo second = file("libb.so", "second library", -1);
        ZoinBlockInfo blockInfo = new ZoinBlockInfo();
        // The block is written to <cacheDir>/<name>.zlib before the module is built, and init runs
        // before the module is returned.
        blockInfo.path = new File(app.getCacheDir(), name + ".zlib").getPath();
        blockInfo.files = List.of("liba.so", "libb.so");
        try (OutputStream out = new FileOutputStream(blockInfo.path)) {
            out.write(block);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LibModuleInfo.AbiLibInfo entry = new LibModuleInfo.AbiLibInfo();
        entry.abiName = abi;
        entry.libFileInfoList = List.of(first, second);
        entry.libDependencyList = List.of("liba.so", "libb.so");
        entry.blockInfoList = List.of(blockInfo);
        LibModuleInfo info = new LibModuleInfo();
        info.abiLibInfoList = List.of(entry);
        NativeLibModule module = new NativeLibModule(name, false);
        module.setModuleInfo(info);
        module.init();
        return module;
    }

    private static ZoinBuildFileInfo file(String name, String content, long checksum) {
        ZoinBuildFileInfo file = new ZoinBuildFileInfo();
        file.name = name;
        // Content is ASCII, so the size in characters equals the size in bytes: 13 for "first
        // library" and 14 for "second library".
        file.size = content.length();
        CRC32 crc = new CRC32();
        crc.update(content.getBytes(StandardCharsets.US_ASCII));
        file.checkNumber = checksum == -1 ? crc.getValue() : checksum;
        return file;
    }

    private static byte[] deflated(String text) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Closing the stream in the try block finishes the deflate output before the bytes are
        // read.
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        }
        return bytes.toByteArray();
    }

    @Test
    public void aCorruptBlockOrAWrongChecksumFailsWithoutRenamingOrTheFlag() throws Exception {
        // Both contents are joined in the block's file order, so liba.so takes the first 13
        // decompressed bytes and libb.so the next 14.
        byte[] good = deflated("first librarysecond library");
        // Keeping only the first half of the deflated bytes cuts the stream short. Decoding
        // returns code 6, status 2 and one recorded throwable, and leaves no liba.so.
        NativeLibModule corrupt = packed("corrupt", "armeabi-v7a", Arrays.copyOf(good, good.length / 2), -1);
        LoadResult result = corrupt.decode(false);
        assertEquals(6, result.code);
        assertEquals(2, corrupt.recordMap.get("key_decode_status"));
        assertFalse(corrupt.isDecoded());
        assertFalse(new File(corrupt.getWorkDir(), "liba.so").exists());
        assertEquals(1, corrupt.throwableList.size());

        // Good data with a wrong checksum also returns 6 and leaves neither liba.so nor the
        // decoded mark.
        NativeLibModule wrong = packed("wrong", "armeabi-v7a", good, 12345);
        assertEquals(6, wrong.decode(false).code);
        assertFalse(new File(wrong.getWorkDir(), "liba.so").exists());
        assertFalse(wrong.isDecoded());

        NativeLibModule right = packed("right", "armeabi-v7a", good, -1);
        assertEquals(0, right.decode(false).code);
        assertTrue(right.isDecoded());

        // Packing for x86_64 throws while the module is built, so the ABI check happens inside
        // packed.
        assertThrows(RuntimeException.class, () -> packed("other", "x86_64", good, -1));
    }

    @Test
    public void aSecondLockHolderWaitsForTheFirst() throws Exception {
        File lockFile = new File(app.getFilesDir(), "zoin.lk");
        FileLocker first = new FileLocker(lockFile);
        FileLocker second = new FileLocker(lockFile);
        first.lock();
        // A second lock on the same holder returns at once, and the other holder then sees the
        // file as locked.
        first.lock();
        assertTrue(second.isLocked());
        CountDownLatch locked = new CountDownLatch(1);
        Thread waiter = new Thread(() -> {
            try {
                second.lock();
                locked.countDown();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        waiter.start();
        // The waiter is still blocked after 300 ms.
        assertFalse(locked.await(300, TimeUnit.MILLISECONDS));
        // One release lets the waiter in, even though first called lock twice.
        first.release();
        assertTrue(locked.await(5, TimeUnit.SECONDS));
        // isLocked reports the file's state and not its own holder's, so it stays true while
        // second holds the lock.
        assertTrue(first.isLocked());
        second.release();
        assertFalse(first.isLocked());
        waiter.join();
    }
}
