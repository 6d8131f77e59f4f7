package com.bytedance.ttgame.module.compress.api;

import android.app.Application;

import java.io.File;

/**
 * The SDK's compressed native libraries: after init, doSoLoad decodes them into a folder.
 */
public interface ICompressService {

    void init(Application application, CompressConfig config);

    void doSoLoad();

    /**
     * The folder that holds the decoded libraries, or null before a load registered them.
     */
    File getSoDecompressDir();

    boolean isSoDecoded();
}
