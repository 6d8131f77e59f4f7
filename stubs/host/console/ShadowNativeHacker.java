/*
 * Stand-in for libulien_audio, the native side of NativeHacker (not available here): a Robolectric
 * shadow of its natives. The hook switches are kept in the folder that initHookConfig gets, which
 * must be writable. Capture copies what the program writes to an AudioTrack into the buffer that
 * captureHook gave, at most its capacity at a time, and hands each part to
 * NativeHacker.notifyHandleByteBuffer; data that is not PCM goes to NativeHacker.onNativeStateError.
 */
package console;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.bytedance.ttgame.audio.NativeHacker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.util.Properties;

/**
 * This stub has no native side: the hook switches are kept in a properties file, the support
 * checks and initAudioManager answer fixed values, setLogLevel and setHookDataAvailable only log,
 * and capture listens to Robolectric's ShadowAudioTrack for written data.
 */
@Implements(NativeHacker.class)
public class ShadowNativeHacker {

    private static final String TAG = "ulien_audio";
    private static final ShadowAudioTrack.OnAudioDataWrittenListener TAP = ShadowNativeHacker::written;

    private static File switches;
    private static ByteBuffer buffer;
    private static boolean capturing;

    @Resetter
    public static void reset() {
        switches = null;
        buffer = null;
        capturing = false;
    }

    @Implementation
    protected static int native_supportAudioCaptureDetail() {
        return 0;
    }

    @Implementation
    protected static boolean native_supportAudioCapture() {
        return true;
    }

    @Implementation
    protected static int initHookConfig(String saveConfigDir) {
        File folder = new File(saveConfigDir);
        if (!folder.isDirectory() || !folder.canWrite()) {
            return -1;
        }
        switches = new File(folder, "hook.properties");
        return 0;
    }

    private static Properties load() {
        Properties properties = new Properties();
        if (switches != null && switches.exists()) {
            try (Reader in = new FileReader(switches)) {
                properties.load(in);
            } catch (IOException e) {
                Log.e(TAG, "read " + switches + ": " + e);
            }
        }
        return properties;
    }

    private static int save(String name, int status, boolean on) {
        Properties properties = load();
        properties.setProperty(name, String.valueOf(on));
        properties.setProperty(name + ".status", String.valueOf(status));
        try (Writer out = new FileWriter(switches)) {
            properties.store(out, null);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "write " + switches + ": " + e);
            return -1;
        }
    }

    @Implementation
    protected static int enableHook(int status, boolean enable) {
        return save("enable", status, enable);
    }

    @Implementation
    protected static int forceDisableHook(int status, boolean disable) {
        return save("force_disable", status, disable);
    }

    @Implementation
    protected static boolean isHookEnable() {
        Properties properties = load();
        return !"false".equals(properties.getProperty("enable")) && !"true".equals(properties.getProperty("force_disable"));
    }

    @Implementation
    protected static void setLogLevel(int level) {
        Log.i(TAG, "log level " + level);
    }

    @Implementation
    protected static void captureHook(ByteBuffer directByteBuffer) {
        buffer = directByteBuffer;
    }

    @Implementation
    protected static void captureUnhook() {
        buffer = null;
        capturing = false;
    }

    @Implementation
    protected static int captureData(boolean enable) {
        if (enable && buffer == null) {
            return -1;
        }
        capturing = enable;
        ShadowAudioTrack.removeAudioDataListener(TAP);
        if (enable) {
            ShadowAudioTrack.addAudioDataListener(TAP);
        }
        return 0;
    }

    @Implementation
    protected static boolean initAudioManager() {
        return true;
    }

    @Implementation
    protected static void setHookDataAvailable(boolean available) {
        Log.i(TAG, "hook data available " + available);
    }

    private static void written(AudioTrack track, byte[] data, AudioFormat format) {
        if (!capturing || buffer == null) {
            return;
        }
        int encoding = format.getEncoding();
        int bytes = encoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : encoding == AudioFormat.ENCODING_PCM_16BIT ? 2
                : encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 0;
        if (bytes == 0) {
            ReflectionHelpers.callStaticMethod(NativeHacker.class, "onNativeStateError",
                    ClassParameter.from(int.class, NativeHacker.STATE_START), ClassParameter.from(int.class, encoding),
                    ClassParameter.from(String.class, "not PCM: encoding " + encoding));
            return;
        }
        int frame = format.getChannelCount() * bytes;
        // Rounds the buffer's capacity down to whole frames, so no frame is split across two
        // parts: a capacity of 1002 bytes with stereo 16-bit data (frame 4) gives parts of 1000
        // bytes.
        int part = buffer.capacity() / frame * frame;
        for (int offset = 0; offset < data.length; offset += part) {
            int length = Math.min(part, data.length - offset);
            buffer.clear();
            buffer.put(data, offset, length);
            NativeHacker.notifyHandleByteBuffer(length, format.getChannelCount(), bytes, length / frame, encoding,
                    track.getAudioSessionId(), Thread.currentThread().getId());
        }
    }
}
