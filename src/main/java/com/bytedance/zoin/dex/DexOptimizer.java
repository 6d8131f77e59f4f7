/*
 * Runs one-time optimization of a DexModule's decoded dex files and records the results in the
 * module's SharedPreferences, which DexModule.createHolder and createArtHolder read.
 * optimizeDexFiles takes the shared zoin.lk lock and branches on API level. From 21, all dex files
 * are zipped into classes_all.zip and passed to swapDexArchive, and on success type 4 and the zip
 * checksum are stored. Below 21, each dex's holder chain is stepped through process() until it
 * returns null, stopping early on low disk space or when another process holds zoin.pre.lk.
 * scheduleHotOptimize runs afterHotOptimize on the logger's executor in the main process on API 24
 * to 30.
 */
package com.bytedance.zoin.dex;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.config.ZoinConfig;
import com.bytedance.zoin.model.ZoinBuildFileInfo;
import com.bytedance.zoin.utils.DexFileUtils;
import com.bytedance.zoin.utils.FileLocker;
import com.bytedance.zoin.utils.ProcessUtils;
import com.bytedance.zoin.utils.StackTraces;

import java.io.File;
import java.util.List;

public class DexOptimizer {
    /**
     * Static, so the guard covers every DexModule in the process; it is set before locking, so a
     * failed attempt is not retried in the same process.
     */
    private static boolean artOptDone;

    public static void optimizeDexFiles(File workDir,
                                        DexModule dexModule) {
        ZoinLogger logger = ZoinLogger.get();
        if (artOptDone) {
            logger.logInfo("Opt had already done, skip");
            return;
        }

        artOptDone = true;
        FileLocker bootLock =
                new FileLocker(new File(workDir, "zoin.lk"));
        try {
            bootLock.lock();

            // Throws into the catch below, which only logs, so the method returns normally.
            if (ZoinConfig.getContext().getApplicationInfo() == null
            ) {
                throw new RuntimeException("No ApplicationInfo available, i.e. running on a test Context: "
                        + "BoostMultiDex support library is disabled.");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                optimizeWithArt(workDir, dexModule);
            } else {
                optimizeWithOdex(workDir, dexModule);
            }

        } catch (Throwable e) {
            logger.logError("Failed to install extracted secondary dex files", e);
        } finally {
            // Releases the lock on every path, including after an error.
            bootLock.release();
            logger.logInfo("Exit quietly");
        }
    }

    private static void optimizeWithArt(File workDir, DexModule dexModule) {
        File classesZipFile = DexZipper.getClassesZipFile(workDir);
        SharedPreferences sp = dexModule.getSp();

        int type = sp.getInt(dexModule.getModuleSpWrapper("dex.obj.type."), 2);
        boolean optValid = false;
        // A stored type 4 with a matching zip checksum means the merged archive is current, so
        // nothing is redone.
        if (type == 4) {
            optValid = DexFileUtils.verifyChecksum(classesZipFile,
                    sp.getLong(dexModule.getModuleSpWrapper("dex.checksum.classes_all.zip"),
                            -1));
            if (optValid) {
                ZoinLogger.get().logInfo("handleArtOptimize verify ok");
                return;
            }
        }

        List<ZoinBuildFileInfo> dexFileInfoList = dexModule.getDexModuleInfo().getOriginalDexFileInfoList();
        // Paths follow the original dex list order, each file taken from workDir under its entry
        // name.
        File[] dexFiles = new File[dexFileInfoList.size()];
        int fileCount = 0;
        for (ZoinBuildFileInfo dexFileInfo : dexFileInfoList) {
            String dexName = dexFileInfo.name;
            File dexFile = new File(workDir, dexName);
            dexFiles[fileCount++] = dexFile;
        }

        File optFile = new File(workDir, "classes_all.dex");
        // zipDexFiles returns true without rewriting when the archive was already written, so the
        // swap below may reuse an existing zip.
        boolean success = DexZipper.zipDexFiles(dexModule, dexFiles, classesZipFile);
        ZoinLogger.get().logInfo("handleArtOptimize zipDexFile success=" + success);
        if (!success) {
            return;
        }

        optValid = dexModule.swapDexArchive(classesZipFile, optFile);
        if (optValid) {
            ZoinLogger.get().logInfo("handleArtOptimize success!");
            // The finish flag, type 4 and the zip's checksum are committed together;
            // createArtHolder needs both the type and the checksum to use the zip.
            sp.edit()
                    .putBoolean(dexModule.getModuleSpWrapper("dex.finish.opt"), true)
                    .putInt(dexModule.getModuleSpWrapper("dex.obj.type."), 4)
                    .putLong(dexModule.getModuleSpWrapper("dex.checksum.classes_all.zip"), DexFileUtils.getChecksum(classesZipFile))
                    .commit();
        } else {
            ZoinLogger.get().logInfo("handleArtOptimize failed!");
            if (classesZipFile != null && classesZipFile.exists()) {
                classesZipFile.delete();
            }
        }
    }

    private static void optimizeWithOdex(File workDir, DexModule dexModule) {
        ZoinLogger logger = ZoinLogger.get();
        SharedPreferences sp = dexModule.getSp();
        boolean allDone = true;

        for (ZoinBuildFileInfo dexFileInfo : dexModule.getDexModuleInfo().getOriginalDexFileInfoList()) {
            // Unlike createHolder, the default here is 1, and the starting holder never depends on
            // canLoadDirectly. Any stored type other than 1 to 3 leaves it null, so the loop below
            // is skipped for that dex. Example: type 3 whose dex verifies but whose odex checksum
            // differs starts from a DexFileHolder.
            int type = sp.getInt(dexModule.getModuleSpWrapper("dex.obj.type." + dexFileInfo.name),
                    1);
            String dexName = dexFileInfo.name;
            File dexFile = new File(workDir, dexName);
            File outFile = new File(workDir, dexName + ".odex");

            DexHolder beginningHolder = null;
            if (type == 1) {
                beginningHolder = new DexHolder.ApkBufferHolder(dexModule, dexFileInfo, dexFile, outFile);
            } else if (type == 2) {
                boolean verifyOk = DexFileUtils.verifyChecksum(dexFile, dexFileInfo.checkNumber);
                if (!verifyOk) {
                    beginningHolder =
                            new DexHolder.ApkBufferHolder(dexModule, dexFileInfo, dexFile, outFile);
                } else {
                    beginningHolder =
                            new DexHolder.DexFileHolder(dexModule, dexName, dexFile, outFile);
                }
            } else if (type == 3) {
                boolean verifyOk = DexFileUtils.verifyChecksum(dexFile, dexFileInfo.checkNumber);
                if (!verifyOk) {
                    beginningHolder =
                            new DexHolder.ApkBufferHolder(dexModule, dexFileInfo, dexFile, outFile);
                } else {
                    int checkSum = dexModule.getSp().getInt(
                            dexModule.getModuleSpWrapper("odex.checksum." + dexName), -1);
                    if (checkSum == ZoinConfig.getOdexChecksum()) {
                        beginningHolder =
                                new DexHolder.OdexHolder(dexModule, dexName, dexFile, outFile);
                    } else {
                        beginningHolder =
                                new DexHolder.DexFileHolder(dexModule, dexName, dexFile, outFile);
                    }
                }
            }
            logger.logInfo("Process beginning holder " + beginningHolder + ", type: " + type);

            DexHolder currentHolder = beginningHolder;
            // process() returns the next holder in the chain, or null when this dex needs no more
            // work.
            while (currentHolder != null) {
                long beforeFreeSpace = Environment.getDataDirectory().getFreeSpace();
                // The check runs before every step and needs at least 20,000,000 bytes free;
                // returning here skips the finish flag below.
                if (beforeFreeSpace < 20000000L) {
                    logger.logWarning("Free space is too small: " + beforeFreeSpace + ", compare to "
                            + "150000000");
                    return;
                } else {
                    logger.logInfo("Free space is enough: " + beforeFreeSpace + ", continue...");
                }

                logger.logDebug("Process holder " + currentHolder);
                try {
                    long beforeCompileTime = System.nanoTime();
                    currentHolder = currentHolder.process();
                    if (currentHolder != null) {
                        long afterCompileTime = System.nanoTime() - beforeCompileTime;
                        // Free space after minus before, so space used shows as negative, e.g.
                        // 480,000,000 after 500,000,000 gives -20,000,000.
                        long reduceSpace = Environment.getDataDirectory().getFreeSpace()
                                - beforeFreeSpace;
                        logger.logDebug("Opt dex " + dexFileInfo + ", cost " + afterCompileTime
                                + ", free space " + beforeFreeSpace + ", reduce " + reduceSpace);
                    }
                } catch (Throwable e) {
                    // A failure stops only this dex's chain; the outer loop moves to the next dex,
                    // but the finish flag will not be set.
                    allDone = false;
                    logger.logError("Fail to be faster", e);
                    break;
                }

                FileLocker preFlag =
                        new FileLocker(new File(workDir, "zoin.pre.lk"));
                // Another process's decode holds this flag while waiting for zoin.lk; returning
                // lets the finally release zoin.lk, without setting the finish flag.
                if (preFlag.isLocked()) {
                    logger.logInfo("Other process is waiting for installing");
                    return;
                }
            }
        }

        // Written only once every chain ran to null without an error.
        if (allDone && !sp.getBoolean(dexModule.getModuleSpWrapper("dex.finish.opt"), false)) {
            sp.edit().putBoolean(dexModule.getModuleSpWrapper("dex.finish.opt"), true).commit();
        }
    }

    public static void applyOptLevel(File parent, int optLevel) {
    }

    public static void scheduleHotOptimize(File workDir, DexModule dexModule) {
        // Android N is API 24, so this runs only from 24 to 30 and only in the main process.
        boolean canScheduleOptimize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT <= 30
                && ProcessUtils.isMainProcess(ZoinConfig.getContext());
        if (!canScheduleOptimize) {
            return;
        }

        ZoinLogger.get().getExecutor().execute(() -> runHotOptimize(workDir, dexModule));
    }

    private static void runHotOptimize(File workDir, DexModule dexModule) {
        try {
            File classesZipFile = DexZipper.getClassesZipFile(workDir);
            // Without a merged zip there is nothing to pass to afterHotOptimize.
            if (classesZipFile != null && !classesZipFile.exists()) {
                ZoinLogger.get().logInfo("hotMethodOptimize zipdex not exist");
                return;
            }
            ZoinLogger.get().logInfo("hotMethodOptimize begin");
            dexModule.afterHotOptimize(classesZipFile);
        } catch (Throwable e) {
            StackTraces.getStackTraceString(e);
        }
    }
}
