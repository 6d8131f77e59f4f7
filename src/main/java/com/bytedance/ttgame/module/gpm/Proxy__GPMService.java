package com.bytedance.ttgame.module.gpm;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.gpm.api.IGPMService;

import java.util.Map;

/**
 * The performance monitor under the name that __GSDKServiceMap__ gives it: the device's memory
 * and processor, and scenes and memory use written to the log.
 */
public class Proxy__GPMService implements IGPMService {

    private static final String TAG = "GPM";

    /** The device's memory in bytes. */
    @Override
    public long getRAMSize() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) ModuleManager.INSTANCE.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        return memory.totalMem;
    }

    @Override
    public String getCPUModel() {
        return Build.HARDWARE;
    }

    @Override
    public void logSceneInfo(String sceneName, String module, String name, String scene) {
        Log.i(TAG, "scene " + sceneName + " " + module + " " + name + " " + scene);
    }

    @Override
    public void logSceneStart(String sceneName, String module, Map<String, Object> extra) {
        Log.i(TAG, "scene start " + sceneName + " " + module + " " + extra);
    }

    @Override
    public void logSceneEnd(String sceneName, String module) {
        Log.i(TAG, "scene end " + sceneName + " " + module);
    }

    /** The process's memory: total, Java and native, in KiB. */
    @Override
    public void logMemoryUsage() {
        Debug.MemoryInfo memory = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memory);
        Log.i(TAG, "memory total " + memory.getTotalPss() + " java " + memory.dalvikPss + " native " + memory.nativePss);
    }
}
