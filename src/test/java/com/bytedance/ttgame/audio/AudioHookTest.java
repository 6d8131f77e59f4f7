/*
 * Drives the audio capture hook through its static entry points under Robolectric. Each test first
 * resets the hook's once-per-process flags, then either loads the hook against a launched activity
 * or toggles its switches. In the capture test, played PCM reaches the registered AudioCallback
 * first and then the AudioDataListener, which checks its buffer against the bytes the callback
 * saved. Both append lines to frames, so the order of delivery is asserted as a list. Registration
 * succeeds only after init, as startRecord returns 1 before it and 0 after.
 */
package com.bytedance.ttgame.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio capture hook from the program's start, on the stand-in of its native library: the
 * host (a recording module) calls AudioHook's statics, and the game's sound is an AudioTrack.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioHookTest {

    private Activity activity;
    /**
     * Delivery log in arrival order; assertions compare it to whole lists, so each callback,
     * listener or error call adds exactly one entry.
     */
    private final List<String> frames = new ArrayList<>();
    /**
     * Bytes the callback last received; the listener compares its buffer against this, so for one
     * frame the callback has to run before the listener.
     */
    private byte[] captured;

    private final AudioCallback callback = (trackId, userId, actualLength, channelCount, bitWidth, sampleCounts, audioFormat, data) -> {
        frames.add("callback " + actualLength + " " + channelCount + " " + bitWidth + " " + sampleCounts + " " + audioFormat);
        // Copies only the first actualLength bytes, so the comparison ignores whatever the array
        // holds past the frame.
        captured = Arrays.copyOf(data, actualLength);
    };

    private final AudioDataListener listener = new AudioDataListener() {
        @Override
        public void onStateError(int state, int errorCode, String msg) {
            frames.add("error " + state + " " + errorCode);
        }

        @Override
        public void onHandleData(long trackId, long userId, int actualLength, int channelCount, int bitWidth, int sampleCounts, int audioFormat, ByteBuffer buffer, long reserved) {
            byte[] bytes = new byte[actualLength];
            // Reads exactly actualLength bytes from the buffer's position; a buffer holding fewer
            // would throw BufferUnderflowException.
            buffer.get(bytes);
            assertArrayEquals(captured, bytes);
            frames.add("listener " + actualLength);
        }
    };

    /** The hook is once per process: each test starts it as a new process would. */
    @Before
    public void start() throws Exception {
        activity = Device.launch(0).get();
        // Clearing these statics makes init take its loading path again instead of seeing the
        // state a previous test left. An initStatus of 1 is what startRecord reports before any
        // init.
        ReflectionHelpers.setStaticField(AudioHook.class, "inited", false);
        ReflectionHelpers.setStaticField(AudioHook.class, "isConfigInited", false);
        ReflectionHelpers.setStaticField(AudioHook.class, "initStatus", 1);
        // The cached direct buffer, the loaded-library map and any custom loader also live in
        // static fields and would otherwise leak between tests.
        ReflectionHelpers.setStaticField(NativeHacker.class, "directByteBuffer", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(LibLoader.class, "loadedLibs").clear();
        LibLoader.customLoader = null;
    }

    private static void play(int encoding, byte[] data) {
        // A stereo 8000 Hz game-usage track whose buffer is exactly the data size, so a single
        // write hands the whole array to the hook.
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .setAudioFormat(new AudioFormat.Builder().setEncoding(encoding).setSampleRate(8000)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build())
                .setBufferSizeInBytes(data.length)
                .build();
        track.play();
        track.write(data, 0, data.length);
        track.release();
    }

    @Test
    public void initLoadsTheHookOnceAndFailsWithoutItsLibraries() {
        assertEquals(0, AudioHook.init(activity));
        // The second init returns 0 again because the inited flag is already set.
        assertEquals(0, AudioHook.init(activity));

        ReflectionHelpers.setStaticField(AudioHook.class, "inited", false);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(LibLoader.class, "loadedLibs").clear();
        // This loader refuses only the hook's own library, so init fails with 1000.
        LibLoader.customLoader = new LibLoader.DefaultLibLoader(name -> !name.equals(AudioHook.LIB_NAME));
        assertEquals(1000, AudioHook.init(activity));

        ReflectionHelpers.setStaticField(AudioHook.class, "inited", false);
        // This loader refuses only the shadowhook library, so init fails at that step with 2
        // instead.
        LibLoader.customLoader = name -> !name.equals("shadowhook");
        assertEquals(2, AudioHook.init(activity));
    }

    @Test
    public void playedSoundReachesTheCallbacksUntilTheLastStops() {
        // Before init, registering reports 1 and removing a callback that was never added reports
        // false.
        assertEquals(1, AudioHook.startRecord(callback));
        assertFalse(AudioHook.stopRecord(callback));
        AudioHook.init(activity);
        assertEquals(0, AudioHook.startRecord(callback));
        assertEquals(0, AudioHook.startRecord(listener));
        // A null callback is accepted with 0 but not counted, so the list size stays at the two
        // real registrations.
        assertEquals(0, AudioHook.startRecord((AudioCallback) null));
        assertEquals(2, NativeHacker.getAudioCallbackListSize());

        byte[] sound = new byte[4000];
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) (i * 7);
        }
        // 4000 bytes of 16-bit stereo are 4000 / (2 channels × 2 bytes) = 1000 samples, giving the
        // expected "callback 4000 2 2 1000" line.
        play(AudioFormat.ENCODING_PCM_16BIT, sound);
        assertEquals(List.of("callback 4000 2 2 1000 " + AudioFormat.ENCODING_PCM_16BIT, "listener 4000"), frames);
        assertArrayEquals(sound, captured);

        // AC3 is not PCM, so Robolectric must be told to allow it; the hook then reports an error
        // with state 1 and the encoding as its code, and that error is the third entry.
        ShadowAudioTrack.addAllowedNonPcmEncoding(AudioFormat.ENCODING_AC3);
        play(AudioFormat.ENCODING_AC3, new byte[64]);
        assertEquals("error 1 " + AudioFormat.ENCODING_AC3, frames.get(2));

        assertTrue(AudioHook.stopRecord(callback));
        assertTrue(AudioHook.stopRecord(listener));
        // Removing the listener a second time reports false, and playback after both removals adds
        // nothing to the three entries.
        assertFalse(AudioHook.stopRecord(listener));
        play(AudioFormat.ENCODING_PCM_16BIT, sound);
        assertEquals(3, frames.size());
    }

    @Test
    public void theHookSwitchesAnswerFromTheNativeConfig() {
        // Before init the switches answer 1 and the hook reads as disabled.
        assertEquals(1, AudioHook.enableHook(1, true));
        assertEquals(1, AudioHook.forceDisableHook(1, true));
        assertFalse(AudioHook.isHookEnable());
        assertEquals(1, AudioHook.isSupportAudioCaptureDetail());
        List<String> lines = new ArrayList<>();
        // Routes every log level into lines so the library-load message can be found; the finally
        // block resets the logger even if init throws.
        AudioLog.setLogger(new AudioLog.LogPrinter() {
            public int v(String tag, String msg, Throwable tr) { return lines.add(tag + " " + msg) ? 0 : 1; }
            public int d(String tag, String msg, Throwable tr) { return v(tag, msg, tr); }
            public int i(String tag, String msg, Throwable tr) { return v(tag, msg, tr); }
            public int w(String tag, String msg, Throwable tr) { return v(tag, msg, tr); }
            public int e(String tag, String msg, Throwable tr) { return v(tag, msg, tr); }
        });
        try {
            AudioHook.init(activity);
        } finally {
            AudioLog.setLogger(null);
        }
        assertTrue(lines.toString(), lines.contains("GameREC_Audio[Java][LibLoader] load ulien_audio result: true"));

        assertTrue(AudioHook.isSupportAudioCapture());
        assertTrue(AudioHook.isHookEnable());
        assertEquals(0, AudioHook.enableHook(1, false));
        assertFalse(AudioHook.isHookEnable());
        AudioHook.enableHook(1, true);
        assertTrue(AudioHook.isHookEnable());
        assertEquals(0, AudioHook.forceDisableHook(1, true));
        assertFalse(AudioHook.isHookEnable());

        AudioHook.setDebug(true);
        AudioHook.setDebug(false);
        List<String> levels = new ArrayList<>();
        ShadowLog.getLogsForTag("ulien_audio").forEach(log -> levels.add(log.msg));
        // Each setDebug call logs a level, so debug on gives 3 and off gives 4 again; the first 4
        // is logged before either call.
        assertEquals(List.of("log level 4", "log level 3", "log level 4"), levels);
        AudioHook.unhook();
    }
}
