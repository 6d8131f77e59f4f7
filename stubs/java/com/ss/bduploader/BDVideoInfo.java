/*
 * Stand-in for the cloud upload SDK (not available here): what a video uploader reports about its
 * file.
 */
package com.ss.bduploader;

public class BDVideoInfo {

    /** "v-" + hex SHA-1 of the file's bytes. */
    public String mVideoId = "";
    /** "tos-" + hex SHA-1 + "-cover". */
    public String mCoverUri = "";
    /** "tos-" + hex SHA-1. */
    public String mTosKey = "";
    /** JSON text: {"FileSize":bytes}. */
    public String mVideoMediaInfo = "";
    /** Always empty: the stand-in encrypts nothing. */
    public String mEncryptionMeta = "";
    /** 0 to 100. */
    public long mProgress;
    /** 0, or the error when the file could not be uploaded. */
    public long mErrorCode;
    public String mErrorMsg = "";
}
