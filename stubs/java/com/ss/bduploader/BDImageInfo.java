/*
 * Stand-in for the cloud upload SDK (not available here): what an image uploader reports about
 * one file (or, for done and failed, about the whole batch).
 */
package com.ss.bduploader;

public class BDImageInfo {

    /** The file's position in the paths given to setFilePath; -1 for the whole batch. */
    public int mFileIndex;
    /** 0 to 100. */
    public long mProgress;
    /** The uploaded file's key, "tos-" + hex SHA-1 of its bytes. */
    public String mImageTosKey = "";
    /** 0, or the error of a file that could not be uploaded. */
    public long mErrorCode;
    public String mErrorMsg = "";
    /** JSON text: {"FileSize":bytes}. */
    public String mMetaInfo = "";
    /** Always empty: the stand-in encrypts nothing. */
    public String mEncryptionMeta = "";
}
