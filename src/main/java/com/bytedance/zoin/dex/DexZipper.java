/*
 * Packs a module's dex files into classes_all.zip in the work directory, one entry per file, named
 * after the file. zipDexFiles is synchronized within the process and holds the zoin.dex.zip.lk
 * file lock across processes. The dex.finish.zip preference lets the archive be written once;
 * later calls return true without touching it.
 */
package com.bytedance.zoin.dex;

import android.content.SharedPreferences;

import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.config.ZoinConfig;
import com.bytedance.zoin.utils.FileLocker;
import com.bytedance.zoin.utils.ProcessUtils;
import com.bytedance.zoin.utils.StackTraces;
import com.bytedance.zoin.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class DexZipper {

    static final String CLASSES_ZIP_NAME = "classes_all.zip";

    public static File getClassesZipFile(File workDir) {
        return new File(workDir, CLASSES_ZIP_NAME);
    }

    public static synchronized boolean zipDexFiles(DexModule dexModule, File[] files, File outFile) {
        FileLocker dexOptLocker =
                new FileLocker(new File(dexModule.getWorkDir(), "zoin.dex.zip.lk"));
        // A 32 KiB copy buffer reused for every file.
        byte[] buffer = new byte[32768];
        ZipOutputStream output = null;
        InputStream input = null;
        try {
            dexOptLocker.lock();
            SharedPreferences sp = dexModule.getSp();
            boolean hasZipFile = sp.getBoolean(dexModule.getModuleSpWrapper(
                    "dex.finish.zip"), false);
            ZoinLogger.get().logDebug("Zip file for " + outFile.getName() + ","
                    + "finish zip:" + hasZipFile + ","
                    + "current process:"
                    + ProcessUtils.getProcessName(ZoinConfig.getContext()));
            // The flag is committed only after every entry is copied, so an exception midway
            // leaves it false and the next call rewrites the archive from scratch.
            if (!hasZipFile) {
                output = new ZipOutputStream(new FileOutputStream(outFile));

                // Entries follow the array order and use ZipOutputStream's default compression.
                for (File fileToPack : files) {
                    String packFileName = fileToPack.getName();
                    ZipEntry entry = new ZipEntry(packFileName);
                    input = new FileInputStream(fileToPack);
                    output.putNextEntry(entry);

                    int length;
                    // read returns -1 at end of file; a zero-length read just loops again.
                    while ((length = input.read(buffer)) > -1) {
                        output.write(buffer, 0, length);
                    }
                    output.closeEntry();
                    input.close();
                }
                ZoinLogger.get().logError("zip dex File success!");
                sp.edit().putBoolean(dexModule.getModuleSpWrapper(
                        "dex.finish.zip"), true).commit();
            }
            // True both when the archive was just written and when the flag showed it already
            // existed.
            return true;
        } catch (Throwable throwable) {
            String stackTrace = StackTraces.getStackTraceString(throwable);
            ZoinLogger.get().logError("zip dex File error:" + stackTrace);
        } finally {
            // Closing the ZipOutputStream finishes the archive; this and the lock release run on
            // every path, including after an exception.
            StreamUtils.closeQuietly(output);
            StreamUtils.closeQuietly(input);
            dexOptLocker.release();
        }
        return false;
    }
}
