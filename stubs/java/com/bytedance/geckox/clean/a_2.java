/*
 * Stand-in for GeckoX's clean-up (the library is not available here): each named channel's
 * folder under the offline root is removed with its recorded version.
 */
package com.bytedance.geckox.clean;

import android.content.Context;

import com.bytedance.geckox.e;
import com.bytedance.geckox.logger.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

/**
 * This stub ignores the listener. Files are deleted deepest first, so each folder is already empty
 * when it is removed, and a channel that fails to delete keeps its recorded version.
 */
public class a_2 {

    public static void clean(Context context, Map<String, com.bytedance.geckox.model.a_2> channels, String accessKey, Object listener) {
        for (String channel : channels.keySet()) {
            Path folder = new File(e.inst().getOfflineRoot(), accessKey + "/" + channel).toPath();
            try (Stream<Path> files = Files.exists(folder) ? Files.walk(folder) : Stream.empty()) {
                for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
                com.bytedance.geckox.f.forgetLocalVersion(context, accessKey, channel);
                b.d("gecko-debug-tag", "cleaned", folder);
            } catch (IOException ex) {
                b.d("gecko-debug-tag", "clean failed", folder, ex);
            }
        }
    }
}
