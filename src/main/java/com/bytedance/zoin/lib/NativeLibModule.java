/*
 * Unpacks compressed native libraries for the device ABI into a work directory and makes them
 * loadable. setModuleInfo must run first, because it picks the ABI entry that init, decode and the
 * rest all read. init assigns temp decode paths, registers the class loader and links the native
 * namespace, and can install a dlopen hook over empty placeholder files. decode decompresses under
 * a file lock, verifies the output, renames the temp files and marks the module decoded. A
 * SharedPreferences flag records that state, and doWhenUpdateApk clears it.
 */
package com.bytedance.zoin.lib;

import android.content.SharedPreferences;

import com.bytedance.zoin.LoadResult;
import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.ZoinNative;
import com.bytedance.zoin.config.ZoinConfig;
import com.bytedance.zoin.decode.DecodeProcessor;
import com.bytedance.zoin.lib.inception.InceptionRegistry;
import com.bytedance.zoin.model.AbstractModule;
import com.bytedance.zoin.model.AbstractModuleInfo;
import com.bytedance.zoin.model.LibModuleInfo;
import com.bytedance.zoin.model.ZoinBuildFileInfo;
import com.bytedance.zoin.utils.AbiUtils;
import com.bytedance.zoin.utils.DexFileUtils;
import com.bytedance.zoin.utils.FileLocker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NativeLibModule extends AbstractModule {
    /**
     * Entry whose abiName matches the device ABI; set once by setModuleInfo and null until then.
     */
    private LibModuleInfo.AbiLibInfo abiLibInfo;
    private boolean hookDlopen = false;
    /**
     * Copy of the chosen ABI's file list, used to build the soname string passed to the native
     * namespace link.
     */
    private List<ZoinBuildFileInfo> libFileInfos = new ArrayList<>();

    private NativeLibModule() {

    }

    public NativeLibModule(String moduleName, boolean hookDlopen) {
        this.moduleName = moduleName;
        // Module type 0 marks this as the library module.
        this.moduleType = 0;
        this.hookDlopen = hookDlopen;
    }

    @Override
    public void setModuleInfo(AbstractModuleInfo moduleInfo) {
        // The first entry whose ABI name matches wins; with no match the module cannot work, so it
        // fails hard instead of leaving abiLibInfo null.
        for (LibModuleInfo.AbiLibInfo abiInfo : ((LibModuleInfo) moduleInfo).abiLibInfoList) {
            if (abiInfo.abiName.equals(AbiUtils.getAbiName(ZoinConfig.getContext()))) {
                abiLibInfo = abiInfo;
                libFileInfos.addAll(abiInfo.libFileInfoList);
                return;
            }
        }
        throw new RuntimeException("cant find proper abi lib list " + moduleName);
    }

    @Override
    public void init() {
        long initAll = System.currentTimeMillis();
        // super.init() runs first; every step after it builds paths from workDir.
        super.init();
        for (ZoinBuildFileInfo fileInfo : abiLibInfo.libFileInfoList) {
            // Each library decodes to a ".temp" sibling, e.g. "libfoo.so" to
            // workDir/libfoo.so.temp; decode renames these only after verification.
            fileInfo.decompressPath = new File(workDir, fileInfo.name + ".temp").getPath();
        }

        ClassLoader classLoader = ZoinConfig.getClassLoader();
        boolean result = InceptionRegistry.register(ZoinConfig.getContext(),
                classLoader, workDir.getPath(), false, hookDlopen);
        ZoinLogger.get().logInfo("zoin inception register classloader " + classLoader + " invoked " + result);
        StringBuilder sonames = new StringBuilder();
        // Each name is followed by a colon, so two libraries give "liba.so:libb.so:", trailing
        // colon included.
        for (ZoinBuildFileInfo fileInfo : libFileInfos) {
            sonames.append(fileInfo.name).append(":");
        }
        // The return code is only logged; a failed link does not stop init.
        int linkNamespaceRet = ZoinNative.nLinkNamespace(classLoader, workDir.getPath(), sonames.toString());
        ZoinLogger.get().logInfo("zoin link namespace " + linkNamespaceRet + " " + sonames);

        // Measured before placeholder creation and the hook, so it covers registration and linking
        // only.
        recordMap.put("lib_install_duration", (System.currentTimeMillis() - initAll));

        if (hookDlopen) {
            // 创建空文件
            try {
                // An existence check follows the create call so that a silent failure still
                // surfaces, as a RuntimeException that this IOException catch does not handle and
                // that therefore leaves init.
                for (ZoinBuildFileInfo fileInfo : abiLibInfo.libFileInfoList) {
                    File newFile = new File(workDir, fileInfo.name);
                    if (!newFile.exists()) {
                        newFile.createNewFile();
                    }
                    if (!newFile.exists()) {
                        File parent = newFile.getParentFile();
                        ZoinLogger.get().logInfo("workdir " + workDir + " parent " + parent + " " + (parent != null ? parent.exists() : "null") + " " + (parent != null ? parent.canExecute() : "null") + " " + (parent != null ? parent.canWrite() : "null") + " " + (parent != null ? parent.canRead() : "null"));
                        throw new RuntimeException("file cant be create " + newFile.getPath());
                    }
                }
            } catch (IOException e) {
                ZoinLogger.get().logError("lib so create failed", e);
                throwableList.add(new Exception("lib so create failed", e));
            }
            // Installed even after an IOException above, which is only recorded in throwableList.
            ZoinNative.nHookDlopen(abiLibInfo.libDependencyList.toArray(new String[0]));
        }

        // When every file is already decoded, the flag is set here so callers can skip decode.
        if (DexFileUtils.allFilesDecoded(workDir, abiLibInfo.libFileInfoList)) {
            ZoinLogger.get().logInfo(moduleName + " has no lib files to be decoded");
            setDecoded();
        }

        recordMap.put("lib_init_duration", (System.currentTimeMillis() - initAll));
    }

    /**
     * Status 0 sets preFallocate, which decode passes inverted to DecodeProcessor, so space is not
     * reserved again there.
     */
    public int runPreFallocate() {
        int status = preFallocate(abiLibInfo.libFileInfoList);
        if (status == 0) {
            preFallocate = true;
        }
        return status;
    }

    @Override
    public LoadResult decode(boolean force) {
        long initAll = System.currentTimeMillis();
        // The lock file in workDir serialises decoding, so two callers never write the same temp
        // files at once.
        FileLocker fileLocker = new FileLocker(new File(workDir, LibKeys.lockFileName));
        try {
            fileLocker.lock();
            recordMap.put("lib_lock_duration", (System.currentTimeMillis() - initAll));
            // force re-decodes even when every output file is already present.
            if (force || !DexFileUtils.allFilesDecoded(workDir, abiLibInfo.libFileInfoList)) {
                long decodeStart = System.currentTimeMillis();
                // A nonzero status throws, and the catch below turns that into a failed result
                // with code 6.
                int decodeStatus = DecodeProcessor.decode(workDir, abiLibInfo.libFileInfoList, abiLibInfo.blockInfoList, !preFallocate);
                recordMap.put("lib_decode_duration", (System.currentTimeMillis() - decodeStart));
                recordMap.put("key_decode_status", decodeStatus);
                if (decodeStatus != 0) {
                    throw new RuntimeException("Lib decode failed " + decodeStatus);
                } else {
                    // Verification precedes the rename, so a final library name is only produced
                    // from checked output.
                    DexFileUtils.verifyDecodedFiles(workDir, abiLibInfo.libFileInfoList);
                    renameTempFiles(workDir, abiLibInfo.libFileInfoList);
                    setDecoded();
                }
            } else {
                setDecoded();
            }
            return LoadResult.obtainSuccess();
        } catch (Throwable throwable) {
            ZoinLogger.get().logError("decode lib fail !", throwable);
            throwableList.add(new Exception("decode lib fail !", throwable));
            return LoadResult.obtainFail(6, throwable);
        } finally {
            // The lock is released and closed on both success and failure.
            fileLocker.unlock();
            fileLocker.close();
        }
    }


    @Override
    public LoadResult install() {
        // Nothing to install; the libraries are made loadable in init.
        return LoadResult.obtainSuccess();
    }

    @Override
    public boolean isDecoded() {
        // False until setDecoded commits, and false again after doWhenUpdateApk.
        return mSp.getBoolean(getModuleSpWrapper(LibKeys.decodeFinishedKey), false);
    }

    @Override
    public boolean setDecoded() {
        ZoinLogger.get().logInfo(moduleName + " setDecoded");
        // Native code is told which libraries are now available before the flag is persisted;
        // commit writes synchronously and returns its success.
        ZoinNative.nSetLibsLoaded(abiLibInfo.libDependencyList.toArray(new String[0]));
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(getModuleSpWrapper(LibKeys.decodeFinishedKey), true);
        return editor.commit();
    }

    @Override
    public void doWhenUpdateApk() {
        SharedPreferences.Editor editor = mSp.edit();
        // A new APK can carry different libraries, so the flag is cleared and the ".so" files
        // needing decompression are recalculated.
        editor.putBoolean(getModuleSpWrapper(LibKeys.decodeFinishedKey), false);
        editor.commit();
        calculateFilesNeedToBeDecompressed(abiLibInfo.libFileInfoList, ".so");

    }

    @Override
    public AbstractModule findByFileName(String fileName) {
        // Only exact matches against the dependency list count, so "libfoo.so" matches but "foo"
        // does not.
        for (String soName : abiLibInfo.libDependencyList) {
            if (soName.equals(fileName)) {
                return this;
            }
        }
        return null;
    }
}
