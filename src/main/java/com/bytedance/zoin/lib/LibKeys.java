/*
 * Constant names shared by the native library module: a lock file name and a preferences key.
 */
package com.bytedance.zoin.lib;

public interface LibKeys {
    String lockFileName = "zoin.lib.lk";
    String decodeFinishedKey = "key.lib.decode.finished";
}
