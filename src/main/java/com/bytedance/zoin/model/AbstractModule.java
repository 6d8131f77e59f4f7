package com.bytedance.zoin.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.zoin.LoadResult;
import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.config.ZoinConfig;
import com.bytedance.zoin.k;
import com.bytedance.zoin.utils.DexFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A compressed module of the app: its files are decoded into its work folder, "zoin/&lt;module&gt;"
 * in the app's files folder. Its state is kept in the reporter's preferences, or in the app's
 * "zoin" preferences, under keys prefixed with its name.
 */
public abstract class AbstractModule {

    public String moduleName;
    public int moduleType;
    public File workDir;
    public SharedPreferences mSp;
    public Map<String, Object> recordMap = new HashMap<>();
    public List<Throwable> throwableList = new ArrayList<>();
    public boolean preFallocate;

    public abstract void setModuleInfo(AbstractModuleInfo moduleInfo);

    public abstract LoadResult decode(boolean force);

    public abstract LoadResult install();

    public abstract boolean isDecoded();

    public abstract boolean setDecoded();

    public abstract AbstractModule findByFileName(String fileName);

    public abstract void doWhenUpdateApk();

    public void init() {
        getWorkDir().mkdirs();
        ZoinLogger logger = ZoinLogger.get();
        mSp = logger instanceof k && ((k) logger).getPreferences() != null ? ((k) logger).getPreferences()
                : ZoinConfig.getContext().getSharedPreferences("zoin", Context.MODE_PRIVATE);
    }

    public File getWorkDir() {
        if (workDir == null) {
            workDir = new File(ZoinConfig.getContext().getFilesDir(), "zoin/" + moduleName);
        }
        return workDir;
    }

    public SharedPreferences getSp() {
        return mSp;
    }

    public String getModuleSpWrapper(String key) {
        return moduleName + "." + key;
    }

    /**
     * Gives each decoded "&lt;name&gt;.temp" its name; throws when one cannot be renamed.
     */
    public void renameTempFiles(File dir, List<ZoinBuildFileInfo> files) {
        for (ZoinBuildFileInfo file : files) {
            File target = new File(dir, file.name);
            if (!new File(dir, file.name + ".temp").renameTo(target)) {
                throw new IllegalStateException("cannot rename to " + target);
            }
        }
    }

    /**
     * Reserves each file's size where decoding writes it: 0, or 1 when the space cannot be had.
     */
    public int preFallocate(List<ZoinBuildFileInfo> files) {
        for (ZoinBuildFileInfo file : files) {
            try (RandomAccessFile out = new RandomAccessFile(file.decompressPath, "rw")) {
                out.setLength(file.size);
            } catch (IOException e) {
                ZoinLogger.get().logError("cannot reserve " + file.decompressPath, e);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Logs which files of that extension no longer match their build info.
     */
    public void calculateFilesNeedToBeDecompressed(List<ZoinBuildFileInfo> files, String extension) {
        for (ZoinBuildFileInfo file : files) {
            if (file.name.endsWith(extension) && !DexFileUtils.verifyChecksum(new File(getWorkDir(), file.name), file.checkNumber)) {
                ZoinLogger.get().logInfo(moduleName + " needs to decode " + file.name);
            }
        }
    }
}
