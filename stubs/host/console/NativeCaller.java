/*
 * The host's native side for the console: the libraries that the app's loader finds, the game's
 * sound played through an AudioTrack, and the compressed modules.
 */
package console;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.bytedance.gumiho.concurrent.ThreadManager;
import com.bytedance.ttgame.audio.LibLoader;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.compress.api.CompressConfig;
import com.bytedance.ttgame.module.compress.api.ICompressService;
import com.bytedance.zoin.dex.DexModule;
import com.bytedance.zoin.f;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class NativeCaller {

    private NativeCaller() {
    }

    /**
     * "libraries [default] <name>...": LibLoader's custom loader finds these libraries and prints
     * each load; with "default" it is wrapped in LibLoader.DefaultLibLoader.
     */
    static void libraries(List<String> words) {
        boolean wrapped = !words.isEmpty() && words.get(0).equals("default");
        Set<String> present = new HashSet<>(words.subList(wrapped ? 1 : 0, words.size()));
        LibLoader.LibraryLoader loader = name -> {
            System.out.println("load " + name + ": " + present.contains(name));
            return present.contains(name);
        };
        LibLoader.customLoader = wrapped ? new LibLoader.DefaultLibLoader(loader) : loader;
    }

    /**
     * Plays a PCM WAV file (integer or float samples) through an AudioTrack, as the game's sound.
     */
    static void play(Path wav) throws IOException {
        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(wav)).order(ByteOrder.LITTLE_ENDIAN);
        if (file.getInt(0) != 0x46464952 || file.getInt(8) != 0x45564157) {
            throw new IOException(wav + " is not a WAV file");
        }
        int format = 0, channels = 0, rate = 0, bits = 0;
        for (int at = 12; at + 8 <= file.limit(); ) {
            int id = file.getInt(at), size = file.getInt(at + 4);
            if (id == 0x20746d66) {
                format = file.getShort(at + 8);
                channels = file.getShort(at + 10);
                rate = file.getInt(at + 12);
                bits = file.getShort(at + 22);
            } else if (id == 0x61746164) {
                byte[] data = new byte[Math.min(size, file.limit() - at - 8)];
                file.position(at + 8);
                file.get(data);
                int encoding = format == 3 ? AudioFormat.ENCODING_PCM_FLOAT
                        : bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
                AudioTrack track = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                        .setAudioFormat(new AudioFormat.Builder().setEncoding(encoding).setSampleRate(rate)
                                .setChannelMask(channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO).build())
                        .setBufferSizeInBytes(Math.max(data.length, 1))
                        .build();
                track.play();
                track.write(data, 0, data.length);
                track.release();
                return;
            }
            at += 8 + size + (size & 1);
        }
        throw new IOException(wav + " has no data");
    }

    /**
     * "zoin init [executor]" starts the compress service as the host does: with the SDK's monitor
     * service, the app's "gsdk_compress" preferences and, if asked, the SDK's background pool.
     * "zoin dex <module>" registers and loads that dex module, then optimizes it.
     */
    static void zoin(Context app, List<String> words) {
        if (words.get(0).equals("init")) {
            CompressConfig config = new CompressConfig(ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class),
                    words.contains("executor") ? ThreadManager.getInstance().getExecutor(1) : null,
                    app.getSharedPreferences("gsdk_compress", Context.MODE_PRIVATE));
            ModuleManager.INSTANCE.getService(ICompressService.class).init((Application) app, config);
        } else {
            DexModule module = new DexModule(words.get(1));
            f.a().a(module);
            f.a().a(words.get(1), false);
            module.optimizeDex();
        }
    }
}
