package com.bytedance.ttgame.module.gameprotect.impl;

import android.os.Build;

import com.bytedance.gumiho.concurrent.ThreadManager;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;

/**
 * The security service under the name that __GSDKServiceMap__ gives it. A device is an emulator
 * when its build says so: the Android emulator's hardware (goldfish, ranchu), a generic or SDK
 * build, or an emulator in its model or product.
 */
public class Proxy__SecureService implements ISecureService {

    private static boolean isEmulator() {
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        String product = Build.PRODUCT.toLowerCase();
        return Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || fingerprint.startsWith("generic") || fingerprint.contains("/sdk_gphone")
                || model.contains("emulator") || model.contains("android sdk built for")
                || product.startsWith("sdk") || product.contains("emulator");
    }

    /**
     * "emulator" or "device".
     */
    @Override
    public String getPayEnv() {
        return isEmulator() ? "emulator" : "device";
    }

    /**
     * Answers off the main thread, with the device's brand.
     */
    @Override
    public void isEmulatorBackUp(ISecureEmulatorCallback callback) {
        ThreadManager.getInstance().getExecutor(1).execute(() -> callback.OnSuccess(isEmulator(), Build.BRAND));
    }
}
