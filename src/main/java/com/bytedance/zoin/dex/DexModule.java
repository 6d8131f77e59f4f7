/*
 * Loads a module's dex files into the app class loader in two phases. decode turns packed data in
 * the work directory into dex files, and install wraps them in DexHolder objects and hands them to
 * an installer chosen by API level. decode and setDecoded record completion and a per-dex object
 * type in the module's SharedPreferences. createHolders, createArtHolder and createHolder read
 * those values back to pick the form to load: a merged zip on API 21+, an existing .odex, a
 * verified dex, or an APK buffer. recordMap collects the status and durations of each phase,
 * optimizeDex hands work to DexOptimizer once per instance, and install schedules a background hot
 * optimize.
 */
package com.bytedance.zoin.dex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bytedance.zoin.decode.DecodeProcessor;
import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.LoadResult;
import com.bytedance.zoin.config.ZoinConfig;
import com.bytedance.zoin.model.AbstractModule;
import com.bytedance.zoin.model.AbstractModuleInfo;
import com.bytedance.zoin.model.DexModuleInfo;
import com.bytedance.zoin.model.ZoinBuildFileInfo;
import com.bytedance.zoin.utils.DexFileUtils;
import com.bytedance.zoin.utils.FileLocker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DexModule extends AbstractModule {
    private DexModuleInfo dexModuleInfo;

    /**
     * Set by the first optimizeDex call so that later calls on this instance return early.
     */
    private volatile boolean optDone;

    private DexModule() {

    }

    public DexModule(String moduleName) {
        this.moduleName = moduleName;
        this.moduleType = 1;
    }

    @Override
    public void setModuleInfo(AbstractModuleInfo moduleInfo) {
        this.dexModuleInfo = (DexModuleInfo) moduleInfo;
    }

    @Override
    public void init() {
        super.init();
        for (ZoinBuildFileInfo fileInfo : dexModuleInfo.dexFileInfoList) {
            // Gives each file a temporary target next to its final name before decode runs, e.g.
            // classes2.dex gets workDir/classes2.dex.temp; renameTempFiles later receives the same
            // list.
            fileInfo.decompressPath = new File(workDir, fileInfo.name + ".temp").getPath();
        }
    }

    @Override
    public LoadResult decode(boolean force) {
        long decodeStartTime = System.currentTimeMillis();
        // zoin.lk is the same lock file DexOptimizer.optimizeDexFiles takes, so decoding and
        // optimization of this work directory are serialized across processes.
        FileLocker zoinDecodeLocker = new FileLocker(new File(workDir,
                "zoin.lk"));

        LoadResult loadResult;
        try {
            zoinDecodeLocker.lock();

            // Decoding is skipped when there are no original dex entries or the files in workDir
            // already verify; setDecoded still runs so the flag and per-dex types are written.
            if (dexModuleInfo.getOriginalDexFileInfoList() == null ||
                    dexModuleInfo.getOriginalDexFileInfoList().size() == 0 ||
                    DexFileUtils.verifyFiles(workDir, dexModuleInfo.dexFileInfoList)) {
                setDecoded();
                loadResult = LoadResult.obtainSuccess();
            } else {
                // Holding zoin.pre.lk while waiting for zoin.lk is a signal: optimizeWithOdex
                // checks isLocked after each holder step and returns, freeing zoin.lk for this
                // thread. The flag is released once zoin.lk is held.
                FileLocker zoinDecodeProcessLocker = new FileLocker(new File(workDir,
                        "zoin.pre.lk"));
                zoinDecodeProcessLocker.lock();
                zoinDecodeLocker.lock();
                zoinDecodeProcessLocker.release();

                // This first value covers only the lock wait; it is overwritten below, so the
                // stored key ends up holding just DecodeProcessor's time.
                recordMap.put("dex_decode_duration",
                        System.currentTimeMillis() - decodeStartTime);
                decodeStartTime = System.currentTimeMillis();
                int returnCode = DecodeProcessor.decode(workDir,
                        dexModuleInfo.dexFileInfoList, dexModuleInfo.blockInfoList,
                        !preFallocate);

                recordMap.put("key_decode_status", returnCode);
                recordMap.put("dex_decode_duration",
                        System.currentTimeMillis() - decodeStartTime);

                // A non-zero code from DecodeProcessor becomes an exception, which the catch below
                // turns into fail code 5.
                if (returnCode != 0) {
                    throw new RuntimeException("Dex decode failed " + returnCode);
                }

                // Files are verified, then renamed, and only then is the decoded flag written, so
                // a failure at any earlier step leaves isDecoded false.
                DexFileUtils.verifyDecodedFiles(workDir, dexModuleInfo.dexFileInfoList);
                renameTempFiles(workDir, dexModuleInfo.dexFileInfoList);
                setDecoded();
                ZoinLogger.get().logInfo("Success to decode dex files");
                loadResult = LoadResult.obtainSuccess();
            }
        } catch (Throwable e) {
            ZoinLogger.get().logError("decode dex fail !", e);
            throwableList.add(new Exception("decode dex fail !", e));
            loadResult = LoadResult.obtainFail(5, e);
        } finally {
            // Runs on success and failure alike, so the lock file is always unlocked and released
            // before returning.
            zoinDecodeLocker.unlock();
            zoinDecodeLocker.release();
        }
        return loadResult;
    }

    @Override
    public LoadResult install() {
        long installStartTime = System.currentTimeMillis();
        LoadResult loadResult;
        // Holders are built from the stored types, recorded, installed into ZoinConfig's class
        // loader, and only then is hot optimization scheduled; the duration is recorded whether or
        // not this succeeds.
        try {
            List<DexHolder> dexHolders = createHolders(dexModuleInfo);
            recordMap.put("dex_holders", dexHolders);
            installHolders(ZoinConfig.getClassLoader(), dexHolders, this);
            DexOptimizer.scheduleHotOptimize(workDir, this);

            loadResult = LoadResult.obtainSuccess();
        } catch (Exception e) {
            // Any exception maps to fail code 7, with the exception attached.
            loadResult = LoadResult.obtainFail(7, e);
        }
        recordMap.put("dex_install_duration",
                System.currentTimeMillis() - installStartTime);
        return loadResult;
    }

    @Override
    public boolean isDecoded() {
        // Defaults to false when the key has never been written for this module.
        return mSp.getBoolean(getModuleSpWrapper("key.dex.decode.finished"), false);
    }

    @Override
    public boolean setDecoded() {
        // Each original dex's type is reset to 2, so the next createHolder starts from checking
        // the plain dex file. The module-wide zip type key is not touched; commit writes
        // synchronously and returns whether the write succeeded.
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(getModuleSpWrapper("key.dex.decode.finished"), true);

        // reset obj type of each dex
        for (ZoinBuildFileInfo fileInfo : dexModuleInfo.getOriginalDexFileInfoList()) {
            editor.putInt(getModuleSpWrapper("dex.obj.type." + fileInfo.name),
                    2);
        }
        return editor.commit();
    }

    public void optimizeDex() {
        if (optDone) {
            ZoinLogger.get().logInfo("Opt has already done, skip");
            return;
        }
        optDone = true;
        DexOptimizer.optimizeDexFiles(workDir, this);
    }

    public void applyOptLevel(int optLevel) {
        DexOptimizer.applyOptLevel(workDir, optLevel);
    }

    public DexModuleInfo getDexModuleInfo() {
        return dexModuleInfo;
    }

    /**
     * Empty hook in this class; the methods with empty or constant bodies below are the same.
     */
    public void prepareClassLoader(Context context, File fingerprintFile, ClassLoader classLoader) {
    }

    @Override
    public AbstractModule findByFileName(String fileName) {
        return null;
    }

    // on ART prefer the merged zip holder, otherwise one holder per dex
    private List<DexHolder> createHolders(DexModuleInfo dexModuleInfo) {
        List<DexHolder> dexHolders = new ArrayList<>();

        // On API 21+ a valid merged zip replaces all per-dex holders; a null result falls back to
        // the loop below.
        if (Build.VERSION.SDK_INT >= 21) {
            DexHolder artDexHolder = createArtHolder(this);
            if (artDexHolder != null) {
                dexHolders.add(artDexHolder);
                return dexHolders;
            }
        }
        // One holder per original dex, in list order.
        for (ZoinBuildFileInfo dexFileInfo : dexModuleInfo.getOriginalDexFileInfoList()) {
            dexHolders.add(createHolder(this, dexFileInfo));
        }

        return dexHolders;
    }

    /**
     * Reads the module-wide type key (empty suffix, default 2). Only type 4, which optimizeWithArt
     * writes after a successful swap, is checked further, and the zip must match its stored
     * checksum (default -1); on a match the holder loads classes_all.zip with classes_all.dex as
     * its output, otherwise null is returned.
     */
    private static DexHolder createArtHolder(DexModule dexModule) {
        SharedPreferences sp = dexModule.getSp();

        int type = sp.getInt(dexModule.getModuleSpWrapper(
                "dex.obj.type."), 2);
        ZoinLogger.get().logDebug("Holder type " + type);
        if (type == 4) {
            File classesZipFile = new File(dexModule.getWorkDir(),
                    DexZipper.CLASSES_ZIP_NAME);
            boolean zipValid = DexFileUtils.verifyChecksum(classesZipFile,
                    sp.getLong(dexModule.getModuleSpWrapper("dex.checksum.classes_all.zip"),
                            -1));
            if (zipValid) {
                File optFile = new File(dexModule.getWorkDir(), "classes_all.dex");
                return new DexHolder.ZipArchiveHolder(dexModule, "classes_all.zip",
                        classesZipFile, optFile);
            }
        }
        return null;
    }

    private static void installHolders(ClassLoader classLoader,
                                       List<DexHolder> dexHolders,
                                       DexModule dexModule) {
        DexInstallerFactory.create(Build.VERSION.SDK_INT)
                .install(classLoader, dexHolders, dexModule);
    }

    /**
     * Steps down from the stored type (default 2) until a holder fits. Type 3 verifies the dex
     * checksum: on failure it drops to 1; if the stored odex checksum equals
     * ZoinConfig.getOdexChecksum, an OdexHolder is returned, otherwise it drops to 2. Type 2
     * re-verifies and returns a DexFileHolder when loading directly is possible. Type 1 uses the
     * APK buffer under the same condition. Example: type 3, dex verifies, no odex checksum stored
     * (-1) and canLoadDirectly false, so it ends at the final DexFileHolder.
     */
    private DexHolder createHolder(DexModule dexModule, ZoinBuildFileInfo fileInfo) {
        ZoinLogger logger = ZoinLogger.get();
        String dexName = fileInfo.name;
        File dexFile = new File(dexModule.getWorkDir(), dexName);
        File optFile = new File(dexModule.getWorkDir(), dexName + ".odex");

        int type = dexModule.getSp().getInt(
                dexModule.getModuleSpWrapper("dex.obj.type." + fileInfo.name),
                2
        );

        // check existing opt
        if (type == 3) {
            boolean verifyOk = DexFileUtils.verifyChecksum(dexFile, fileInfo.checkNumber);
            if (!verifyOk) {
                type = 1;
            } else {
                int checkSum = mSp.getInt(getModuleSpWrapper("odex.checksum." + dexName),
                        -1);
                if (checkSum == ZoinConfig.getOdexChecksum()) {
                    logger.logDebug("Use existed dex opt");
                    return new DexHolder.OdexHolder(dexModule, dexName, dexFile, optFile);
                } else {
                    type = 2;
                }
            }
        }

        // check existing dex
        if (type == 2) {
            boolean verifyOk = DexFileUtils.verifyChecksum(dexFile, fileInfo.checkNumber);
            if (!verifyOk) {
                type = 1;
            } else if (DexHolder.canLoadDirectly()) {
                logger.logDebug("Use existed dex file");
                return new DexHolder.DexFileHolder(dexModule, dexName, dexFile, optFile);
            }
        }

        // check usable apk buffer
        if (type == 1 && DexHolder.canLoadDirectly()) {
            logger.logDebug("Use apk buffer");
            return new DexHolder.ApkBufferHolder(dexModule, fileInfo, dexFile, optFile);
        }

        // use dex
        logger.logDebug("Force using dex opt");
        return new DexHolder.DexFileHolder(dexModule, dexName, dexFile, optFile);
    }

    @Override
    public void doWhenUpdateApk() {
    }

    public boolean swapDexArchive(File classesZipFile, File outFile) {
        // Always false here, so optimizeWithArt deletes the zip and never records type 4 unless a
        // subclass overrides this.
        return false;
    }

    public void afterHotOptimize(File classesZip) {
    }
}
