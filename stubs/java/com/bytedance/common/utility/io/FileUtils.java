/*
 * Stand-in for the base utility library's file helpers (not available here), with the members
 * that the code calls: an image's type from its first bytes, and a file copy.
 */
package com.bytedance.common.utility.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    public enum ImageType {
        JPG, PNG, GIF, UNKNOWN
    }

    /**
     * JPG, PNG or GIF by the file's signature; UNKNOWN for any other file, or one that can't be read.
     */
    public static ImageType getImageType(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < head.length) {
                return ImageType.UNKNOWN;
            }
        } catch (IOException e) {
            return ImageType.UNKNOWN;
        }
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
            return ImageType.JPG;
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ImageType.PNG;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return ImageType.GIF;
        }
        return ImageType.UNKNOWN;
    }

    /**
     * Copies the file into the folder under the given name, replacing one that is there.
     */
    public static boolean copyFile(String srcPath, String dstDir, String fileName) {
        try {
            Files.copy(new File(srcPath).toPath(), new File(dstDir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
