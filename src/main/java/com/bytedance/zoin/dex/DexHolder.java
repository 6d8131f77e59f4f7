package com.bytedance.zoin.dex;

import android.os.Build;

import com.bytedance.zoin.config.ZoinConfig;
import com.bytedance.zoin.model.ZoinBuildFileInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import dalvik.system.DexFile;
import dalvik.system.InMemoryDexClassLoader;

/**
 * One dex of a module on its way to being loaded, a stage at a time: from the bytes in memory
 * (type 1), to the dex file (type 2), to its optimized file (type 3); or the merged zip of all.
 * process runs the stage through Android's dex loader and gives the next one, null when done.
 */
abstract class DexHolder {

    final DexModule module;
    final String name;
    final File file;
    final File optFile;

    DexHolder(DexModule module, String name, File file, File optFile) {
        this.module = module;
        this.name = name;
        this.file = file;
        this.optFile = optFile;
    }

    /**
     * ART (Android 5 and later) loads dex files as they are.
     */
    static boolean canLoadDirectly() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    abstract DexHolder process() throws IOException;

    void setType(int type) {
        module.getSp().edit().putInt(module.getModuleSpWrapper("dex.obj.type." + name), type).commit();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + file + "}";
    }

    static class ApkBufferHolder extends DexHolder {
        ApkBufferHolder(DexModule module, ZoinBuildFileInfo info, File file, File optFile) {
            super(module, info.name, file, optFile);
        }

        @Override
        DexHolder process() throws IOException {
            new InMemoryDexClassLoader(ByteBuffer.wrap(Files.readAllBytes(file.toPath())), ZoinConfig.getClassLoader());
            setType(2);
            return new DexFileHolder(module, name, file, optFile);
        }
    }

    static class DexFileHolder extends DexHolder {
        DexFileHolder(DexModule module, String name, File file, File optFile) {
            super(module, name, file, optFile);
        }

        @Override
        DexHolder process() throws IOException {
            DexFile.loadDex(file.getPath(), optFile.getPath(), 0).close();
            module.getSp().edit().putInt(module.getModuleSpWrapper("odex.checksum." + name), ZoinConfig.getOdexChecksum()).commit();
            setType(3);
            return new OdexHolder(module, name, file, optFile);
        }
    }

    static class OdexHolder extends DexHolder {
        OdexHolder(DexModule module, String name, File file, File optFile) {
            super(module, name, file, optFile);
        }

        @Override
        DexHolder process() {
            return null;
        }
    }

    static class ZipArchiveHolder extends DexHolder {
        ZipArchiveHolder(DexModule module, String name, File file, File optFile) {
            super(module, name, file, optFile);
        }

        @Override
        DexHolder process() throws IOException {
            DexFile.loadDex(file.getPath(), optFile.getPath(), 0).close();
            return null;
        }
    }
}
