/*
 * Gates and starts in-process audio capture. init checks the device, loads the native library
 * through LibLoader, writes hook config into a cache subdirectory, then starts ShadowHook and the
 * native audio manager, storing the outcome in initStatus. Init runs once: the inited flag is set
 * first, so a failed attempt is never retried and later calls just return the stored code.
 * Recording calls require initStatus to be 0. They start native capture through
 * NativeHacker.changeState before registering a subscriber, and stop capture only once both
 * NativeHacker subscriber lists are empty.
 */
package com.bytedance.ttgame.audio;

import android.content.Context;
import android.os.Build;

import com.bytedance.shadowhook.ShadowHook;

import java.io.File;

public class AudioHook {
    public static final String LIB_NAME = "ulien_audio";
    /**
     * 400 KiB (409600 bytes); NativeHacker sizes its shared direct capture buffer with this value.
     */
    public static final int AUDIO_BUFFER_MAX_SIZE = 400 * 1024;

    private static final String TAG = "AudioHook";

    /**
     * Set at the start of init, before any check can fail, so it means init was attempted, not
     * that it succeeded.
     */
    private static boolean inited = false;
    /**
     * True once the native hook config was written; enableHook, forceDisableHook and isHookEnable
     * return their not-ready values until then, even if later init steps fail.
     */
    private static boolean isConfigInited = false;
    /**
     * Codes set by init: 1 before init, 4 unsupported device, 1000 library load failed, any
     * nonzero initHookConfig code, 3 hook disabled natively, 2 ShadowHook init failed, 1001 audio
     * manager init failed, 0 ready.
     */
    private static int initStatus = 1;
    private static boolean debug = false;

    public static boolean isSupportDevice() {
        // JELLY_BEAN_MR2 is API 18, so API 17 and below are rejected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AudioLog.w("sdk version:" + Build.VERSION.SDK_INT + " < " + Build.VERSION_CODES.JELLY_BEAN_MR2);
            return false;
        }
        // A substring check, so both "x86" and "x86_64" are rejected; only the primary CPU_ABI is
        // examined.
        if (Build.CPU_ABI != null && Build.CPU_ABI.contains("x86")) {
            AudioLog.w("architecture no supported:" + Build.CPU_ABI);
            return false;
        }
        return true;
    }

    public synchronized static int init(Context context) {
        if (inited) {
            return initStatus;
        }

        inited = true;

        if (!isSupportDevice()) {
            initStatus = 4;
            return initStatus;
        }

        try {
            if (!LibLoader.loadLibrary(LIB_NAME)) {
                initStatus = 1000;
                return initStatus;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            initStatus = 1000;
            return initStatus;
        }

        // Replays a debug flag set before init into the native log level now that the library is
        // loaded; setDebug skipped the native call while inited was false.
        setDebug(debug);

        int initCode = initAudioHookConfig(context);
        if (initCode != 0) {
            initStatus = initCode;
            return initStatus;
        }

        isConfigInited = true;

        // Config succeeded but the native side reports hooking disabled, so status becomes 3 and
        // ShadowHook is never started.
        if (!NativeHacker.isHookEnable()) {
            initStatus = 3;
            return initStatus;
        }

        initStatus = startAudioHook();
        return initStatus;
    }

    public static int getInitStatus() {
        return initStatus;
    }

    /**
     * Returns 1 until config is initialized; otherwise it relays the native result.
     */
    public synchronized static int enableHook(int status, boolean enable) {
        if (!isConfigInited) {
            return 1;
        }
        return NativeHacker.enableHook(status, enable);
    }

    /**
     * 强制禁用/启用 Hook
     */
    public synchronized static int forceDisableHook(int status, boolean enable) {
        if (!isConfigInited) {
            return 1;
        }
        return NativeHacker.forceDisableHook(status, enable);
    }

    public synchronized static boolean isHookEnable() {
        if (!isConfigInited) {
            return false;
        }
        return NativeHacker.isHookEnable();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AudioHook.debug = debug;
        if (inited) {
            // native log level
            int logLevel = debug ? 3 : 4;
            // The catch absorbs errors from the native call, for example when init marked itself
            // inited but the library failed to load.
            try {
                NativeHacker.setLogLevel(logLevel);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Not guarded by inited; a Throwable from the native side, such as a link error before the
     * library loads, is printed and swallowed.
     */
    public static void unhook() {
        try {
            NativeHacker.unhook();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean isSupportAudioCapture() {
        return isSupportAudioCaptureDetail() == 0;
    }

    /**
     * Returns 1 before init, the nonzero init status after a failed init, and otherwise the native
     * detail code; isSupportAudioCapture treats 0 as supported.
     */
    public static int isSupportAudioCaptureDetail() {
        if (!inited) {
            return 1;
        }

        if (initStatus != 0) {
            return initStatus;
        }

        return NativeHacker.native_supportAudioCaptureDetail();
    }

    public synchronized static int startRecord(AudioCallback callback) {
        if (!inited) {
            return initStatus;
        }

        if (initStatus != 0) {
            return initStatus;
        }
        try {
            // Native capture starts before the callback is added, and the callback is registered
            // only when the start returns 0; any other result is returned as is, and a Throwable
            // yields -1.
            int ret = NativeHacker.changeState(NativeHacker.STATE_START);
            AudioLog.d(TAG, "startRecord: result=" + ret);
            if (ret == 0) {
                NativeHacker.registerCallback(callback);
            }
            return ret;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return -1;
    }


    /**
     * Same flow as the AudioCallback overload, registering into the listener list instead.
     */
    public synchronized static int startRecord(AudioDataListener listener) {
        if (!inited) {
            return initStatus;
        }

        if (initStatus != 0) {
            return initStatus;
        }
        try {
            int result = NativeHacker.changeState(NativeHacker.STATE_START);
            AudioLog.d(TAG, "startRecord: result=" + result);
            if (result == 0) {
                NativeHacker.registerCallback(listener);
            }
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return -1;
    }


    public synchronized static boolean stopRecord(AudioCallback callback) {
        if (!inited) {
            return false;
        }

        if (initStatus != 0) {
            return false;
        }

        try {
            boolean ret = NativeHacker.unregisterCallback(callback);
            // The size covers both subscriber lists, so capture stops only when the last
            // subscriber of either kind is gone; the stop result is ignored and the return only
            // reports whether the callback was found.
            if (NativeHacker.getAudioCallbackListSize() == 0) {
                NativeHacker.changeState(NativeHacker.STATE_STOP);
            }
            return ret;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public synchronized static boolean stopRecord(AudioDataListener listener) {
        if (!inited) {
            return false;
        }

        if (initStatus != 0) {
            return false;
        }

        try {
            // Same rule as above: capture stops only when both lists are empty.
            boolean ret = NativeHacker.unregisterCallback(listener);
            if (NativeHacker.getAudioCallbackListSize() == 0) {
                NativeHacker.changeState(NativeHacker.STATE_STOP);
            }
            return ret;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }


    private synchronized static boolean isInitSuccess() {
        return inited && initStatus == 0;
    }

    private synchronized static int initAudioHookConfig(Context context) {
        // Config lives in <cacheDir>/ulien_audio; the mkdirs result is ignored, so an existing
        // directory is fine and the native call gets the path either way.
        File cacheDir = context.getCacheDir();
        File saveConfigDir = new File(cacheDir, LIB_NAME);
        saveConfigDir.mkdirs();

        return NativeHacker.initHookConfig(saveConfigDir.getAbsolutePath());
    }

    private synchronized static int startAudioHook() {
        ShadowHook.b configBuilder = new ShadowHook.b()
                .a(ShadowHook.d.SHARED)
                .a(debug);

        // With a custom loader installed, the callback below sends the name it is given through
        // LibLoader.loadLibrary, so it uses the same loader and cache; a failed load throws
        // RuntimeException.
        if (LibLoader.customLoader != null) {
            configBuilder.a(new ShadowHook.c() {
                @Override
                public void a(String s) {
                    boolean loaded = LibLoader.loadLibrary(s);
                    if (!loaded) {
                        throw new RuntimeException("load libshadowhook failed");
                    }
                }
            });
        }

        int result = ShadowHook.init(configBuilder.a());
        // Any nonzero ShadowHook.init result maps to status 2; the native code is only logged.
        if (result != 0) {
            AudioLog.e("shadow hook init FAILED, status: " + result);
            return 2;
        }

        try {
            // A false result or a Throwable from initAudioManager both map to 1001.
            if (!NativeHacker.initAudioManager()) {
                AudioLog.e("AudioManager init FAILED");
                return 1001;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return 1001;
        }

        return 0;
    }

    /**
     * Calls System.loadLibrary directly instead of LibLoader, ignores the config result and leaves
     * inited and initStatus untouched; returns true only when startAudioHook yields 0.
     */
    private static boolean startAudioHookForTest(Context context) {
        if (!isSupportDevice()) {
            return false;
        }

        System.loadLibrary(LIB_NAME);
        initAudioHookConfig(context);
        NativeHacker.setHookDataAvailable(true);

        return startAudioHook() == 0;
    }
}
