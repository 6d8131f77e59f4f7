/*
 * Bridges Java and the native capture code. STATE_START allocates a 400 KiB direct buffer once,
 * hands it to captureHook and enables captureData, and handleData then reads each audio block out
 * of that same buffer. Subscribers sit in two copy-on-write lists of weak references:
 * AudioCallback entries receive a byte[] copy and AudioDataListener entries receive the rewound
 * direct buffer itself. Registration compares by identity, and iteration walks a snapshot, so
 * adding or removing during dispatch does not disturb the loop in progress.
 */
package com.bytedance.ttgame.audio;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeHacker {
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    /**
     * Weak references let a subscriber be collected without unregistering; cleared entries stay in
     * the list and are still counted by getAudioCallbackListSize.
     */
    private static List<WeakReference<AudioCallback>> sAudioCallbackList = new CopyOnWriteArrayList<WeakReference<AudioCallback>>();
    private static List<WeakReference<AudioDataListener>> sAudioDataListenerList = new CopyOnWriteArrayList<WeakReference<AudioDataListener>>();

    /**
     * Shared with native code through captureHook; it is null until the first STATE_START and
     * again after unhook.
     */
    private static ByteBuffer directByteBuffer;
    private static final int MAX_SIZE = AudioHook.AUDIO_BUFFER_MAX_SIZE;
    /**
     * Reused across blocks and only ever grown, so callbacks receive the same array each time and
     * it may be longer than the current block; a callback must copy any data it keeps.
     */
    public static byte[] target;

    public static void unhook() {
        // Clearing the buffer makes the next STATE_START allocate a fresh one and call captureHook
        // again.
        captureUnhook();
        directByteBuffer = null;
    }

    public static int changeState(int state) {
        int result = -1;
        // Any state other than START or STOP returns -1 without touching native code.
        switch (state) {
            case STATE_START: {
                ensureJavaCapture();
                result = captureData(true);
                break;
            }
            case STATE_STOP: {
                result = captureData(false);
                break;
            }
            default:
                break;
        }
        return result;
    }

    public static boolean notifyHandleByteBuffer(int actualLength, int channelCount, int bitWidth, int sampleCounts, int audioFormat, long trackId, long userId) {
        if (AudioHook.isDebug()) {
            AudioLog.v("notifyHandleByteBuffer:" + actualLength +
                    ", sampleCounts:" + sampleCounts + ", channel:" + channelCount + " bitWdith:" + bitWidth + "audioFormat:" + audioFormat + ", trackId:" + trackId + ", userId:" + userId);
        }
        // handleData reads the payload from directByteBuffer, so this call is meaningful only
        // after STATE_START has created that buffer; the return value is always true.
        handleData(trackId, userId, actualLength, channelCount, bitWidth, sampleCounts, audioFormat);
        return true;
    }

    private synchronized static void ensureJavaCapture() {
        // Allocation happens once per hook; later starts reuse the buffer and skip captureHook.
        if (directByteBuffer == null) {
            directByteBuffer = ByteBuffer.allocateDirect(MAX_SIZE).order(ByteOrder.nativeOrder());
            captureHook(directByteBuffer);
        }
    }

    private static void handleData(long trackId, long userId, int actualLength, int channelCount, int bitWidth, int sampleCounts, int audioFormat) {
        if (!sAudioCallbackList.isEmpty()) {
            // The byte count is the product of the three fields, so 1024 samples × 2 channels × 2
            // copies 4096 bytes; a product above the 409600-byte capacity makes get throw
            // BufferUnderflowException.
            int len = sampleCounts * channelCount * bitWidth;
            if (target == null || target.length < len) {
                target = new byte[len];
            }
            // Rewinding resets the position to 0 so the copy starts at the block's first byte,
            // whatever earlier reads did.
            directByteBuffer.rewind();
            directByteBuffer.get(target, 0, len);
            for (WeakReference<AudioCallback> reference : sAudioCallbackList) {
                AudioCallback callback = reference.get();
                if (callback != null) {
                    callback.onHandleData(trackId, userId, actualLength, channelCount, bitWidth, sampleCounts, audioFormat, target);
                }
            }
        }

        if (!sAudioDataListenerList.isEmpty()) {
            for (WeakReference<AudioDataListener> reference : sAudioDataListenerList) {
                AudioDataListener callback = reference.get();
                // Rewound before each listener because a listener that reads the buffer advances
                // the shared position; the final argument is always -1.
                directByteBuffer.rewind();
                if (callback != null) {
                    callback.onHandleData(trackId, userId, actualLength, channelCount, bitWidth, sampleCounts, audioFormat, directByteBuffer, -1);
                }
            }
        }
    }

    // called from native
    static void onNativeStateError(int state, int errorCode, String msg) {
        if (AudioHook.isDebug()) {
            AudioLog.v("onNativeStateError: state=" + state + ", errorCode=" + errorCode + ", msg=" + msg);
        }
        // Only AudioDataListener subscribers receive state errors; AudioCallback entries are not
        // notified.
        for (WeakReference<AudioDataListener> reference : sAudioDataListenerList) {
            AudioDataListener callback = reference.get();
            if (callback != null) {
                callback.onStateError(state, errorCode, msg);
            }
        }
    }

    public static int getAudioCallbackListSize() {
        // Sums raw entry counts, cleared weak references included; AudioHook stops capture only
        // when this reaches 0.
        return sAudioCallbackList.size() + sAudioDataListenerList.size();
    }

    public static void registerCallback(AudioCallback audioCallback) {
        // Null is ignored, and an instance already present by identity is not added twice.
        if (audioCallback != null) {
            WeakReference<AudioCallback> needRemoved = null;
            for (WeakReference<AudioCallback> audioCallbackWeakReference : sAudioCallbackList) {
                final AudioCallback callback = audioCallbackWeakReference.get();
                if (callback == audioCallback) {
                    needRemoved = audioCallbackWeakReference;
                    break;
                }
            }
            if (needRemoved == null) {
                WeakReference weakReference = new WeakReference<AudioCallback>(audioCallback);
                sAudioCallbackList.add(weakReference);
            }
        }
    }

    public static void registerCallback(AudioDataListener audioCallback) {
        // Same null and duplicate rules as the AudioCallback overload.
        if (audioCallback != null) {
            WeakReference<AudioDataListener> needRemoved = null;
            for (WeakReference<AudioDataListener> audioCallbackWeakReference : sAudioDataListenerList) {
                final AudioDataListener callback = audioCallbackWeakReference.get();
                if (callback == audioCallback) {
                    needRemoved = audioCallbackWeakReference;
                    break;
                }
            }
            if (needRemoved == null) {
                WeakReference weakReference = new WeakReference<AudioDataListener>(audioCallback);
                sAudioDataListenerList.add(weakReference);
            }
        }
    }

    public static boolean unregisterCallback(AudioCallback audioCallback) {
        // Removes the first entry whose referent is this instance; returns false for null or when
        // no entry matches.
        if (audioCallback != null) {
            WeakReference<AudioCallback> needRemoved = null;
            for (WeakReference<AudioCallback> audioCallbackWeakReference : sAudioCallbackList) {
                final AudioCallback callback = audioCallbackWeakReference.get();
                if (callback == audioCallback) {
                    needRemoved = audioCallbackWeakReference;
                    break;
                }
            }
            if (needRemoved != null) {
                sAudioCallbackList.remove(needRemoved);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean unregisterCallback(AudioDataListener audioCallback) {
        if (audioCallback != null) {
            WeakReference<AudioDataListener> needRemoved = null;
            for (WeakReference<AudioDataListener> audioCallbackWeakReference : sAudioDataListenerList) {
                final AudioDataListener callback = audioCallbackWeakReference.get();
                if (callback == audioCallback) {
                    needRemoved = audioCallbackWeakReference;
                    break;
                }
            }
            if (needRemoved != null) {
                sAudioDataListenerList.remove(needRemoved);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * AudioHook treats 0 from native_supportAudioCaptureDetail as supported, and 0 from
     * captureData as the signal to register a subscriber.
     */
    static native int native_supportAudioCaptureDetail();

    static native boolean native_supportAudioCapture();


    static native int enableHook(int status, boolean enable);

    static native int forceDisableHook(int status, boolean enable);

    static native boolean isHookEnable();

    static native void setLogLevel(int level);

    private static native void captureHook(ByteBuffer directByteBuffer);

    private static native void captureUnhook();

    private static native int captureData(boolean enable);

    /**
     * A nonzero result becomes AudioHook's initStatus and ends init.
     */
    static native int initHookConfig(String saveConfigDir);

    static native boolean initAudioManager();

    static native void setHookDataAvailable(boolean available);
}
