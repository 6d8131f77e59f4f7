package com.bytedance.zoin.utils;

import com.bytedance.zoin.model.ZoinBuildFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Checks of decoded files against their build info: a file's check number is the CRC32 of its
 * bytes.
 */
public class DexFileUtils {

    /**
     * The CRC32 of the file's bytes, or -1 when it cannot be read.
     */
    public static long getChecksum(File file) {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int read; (read = in.read(buffer)) > 0; ) {
                crc.update(buffer, 0, read);
            }
        } catch (IOException e) {
            return -1;
        }
        return crc.getValue();
    }

    public static boolean verifyChecksum(File file, long checksum) {
        return file != null && file.isFile() && getChecksum(file) == checksum;
    }

    /**
     * True when every file is in the folder under its name with its content.
     */
    public static boolean verifyFiles(File dir, List<ZoinBuildFileInfo> files) {
        for (ZoinBuildFileInfo file : files) {
            if (!verifyChecksum(new File(dir, file.name), file.checkNumber)) {
                return false;
            }
        }
        return true;
    }

    public static boolean allFilesDecoded(File dir, List<ZoinBuildFileInfo> files) {
        return verifyFiles(dir, files);
    }

    /**
     * Throws when a file that decoding wrote (at its decompressPath) does not match.
     */
    public static void verifyDecodedFiles(File dir, List<ZoinBuildFileInfo> files) {
        for (ZoinBuildFileInfo file : files) {
            if (!verifyChecksum(new File(file.decompressPath), file.checkNumber)) {
                throw new IllegalStateException("decoded " + file.name + " does not match its crc32 " + file.checkNumber);
            }
        }
    }
}
