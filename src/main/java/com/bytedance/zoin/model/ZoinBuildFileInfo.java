package com.bytedance.zoin.model;

/**
 * One file of a module: its name, size and CRC32 (checkNumber), and where decoding writes it.
 */
public class ZoinBuildFileInfo {

    public String name;
    public long size;
    public long checkNumber;
    public String decompressPath;

    @Override
    public String toString() {
        return name + " (" + size + " bytes, crc32 " + checkNumber + ")";
    }
}
