package com.bytedance.zoin.decode;

import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.config.ZoinConfig;
import com.bytedance.zoin.model.ZoinBlockInfo;
import com.bytedance.zoin.model.ZoinBuildFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

/**
 * Decodes a module's blocks: each is inflated and its bytes are written, file after file, where
 * each file's decompressPath says.
 */
public class DecodeProcessor {

    /**
     * With allocate, each file's size is reserved first. Answers 0, 1 for a block that is missing,
     * 2 for one that is corrupt or short, 3 for one naming a file that the module has not, 4 when
     * a file cannot be written.
     */
    public static int decode(File workDir, List<ZoinBuildFileInfo> files, List<ZoinBlockInfo> blocks, boolean allocate) {
        Map<String, ZoinBuildFileInfo> byName = new HashMap<>();
        for (ZoinBuildFileInfo file : files) {
            byName.put(file.name, file);
            if (allocate) {
                try (RandomAccessFile out = new RandomAccessFile(file.decompressPath, "rw")) {
                    out.setLength(file.size);
                } catch (IOException e) {
                    ZoinLogger.get().logError("cannot reserve " + file.decompressPath, e);
                    return 4;
                }
            }
        }
        for (ZoinBlockInfo block : blocks) {
            try (InputStream in = new InflaterInputStream(open(block.path))) {
                for (String name : block.files) {
                    ZoinBuildFileInfo file = byName.get(name);
                    if (file == null) {
                        ZoinLogger.get().logError("block " + block.path + " names an unknown file " + name);
                        return 3;
                    }
                    if (!copy(in, file)) {
                        ZoinLogger.get().logError("block " + block.path + " is short for " + name);
                        return 2;
                    }
                }
            } catch (FileNotFoundException e) {
                ZoinLogger.get().logError("block missing " + block.path, e);
                return 1;
            } catch (IOException e) {
                ZoinLogger.get().logError("block corrupt " + block.path, e);
                return 2;
            }
        }
        return 0;
    }

    private static InputStream open(String path) throws IOException {
        return path.startsWith("/") ? new FileInputStream(path) : ZoinConfig.getContext().getAssets().open(path);
    }

    /**
     * Writes the file's size in bytes from the stream; false when the stream ends first.
     */
    private static boolean copy(InputStream in, ZoinBuildFileInfo file) throws IOException {
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(file.decompressPath)) {
            for (long left = file.size; left > 0; ) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    return false;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        }
        return true;
    }
}
