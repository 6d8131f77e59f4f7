/*
 * A lazily created singleton holding the most recently started video uploader and image uploader.
 * Each upload call builds a fresh uploader and configures it with the domain, paths, credentials,
 * space name, fixed slice size and request limits. It then attaches the caller's listener and
 * starts it. Starting a new upload replaces the reference held in the field, so the close methods
 * act only on the latest uploader of their kind.
 */
package com.bytedance.ttgame.module.rn.modules;

import com.ss.bduploader.BDImageUploader;
import com.ss.bduploader.BDImageUploaderListener;
import com.ss.bduploader.BDVideoUploader;
import com.ss.bduploader.BDVideoUploaderListener;

public class UploadManager {
    private static final String TAG = "BDUploadManager";

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    private volatile static UploadManager sInstance = null;

    private BDVideoUploader mVideoUploader = null;
    private BDImageUploader mImageUploader = null;

    private UploadManager() {

    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads from both creating it.
     */
    public static UploadManager getInstance() {

        if (sInstance == null) {
            synchronized (UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * pathName 视频路径
     * accessKey 上传密钥
     * secretKey 上传密钥
     * sessionToken 上传密钥
     * spaceName 上传空间名称
     */
    public void uploadVideo(String domain, String pathName, String accessKey, String secretKey, String sessionToken, String spaceName,
                            final BDVideoUploaderListener bdVideoUploaderListener) {
        // A new uploader is created on every call and overwrites the previous reference.
        mVideoUploader = new BDVideoUploader();
        mVideoUploader.setUploadDomain(domain);
        /* 配置视频相关信息 */
        mVideoUploader.setPathName(pathName);
        mVideoUploader.setTopAccessKey(accessKey);
        mVideoUploader.setTopSecretKey(secretKey);
        mVideoUploader.setTopSessionToken(sessionToken);
        // 空间名称
        mVideoUploader.setSpaceName(spaceName);

        /* 配置相关上传参数 */
        mVideoUploader.setSliceSize(512 * 1024);
        // 同时上传的最大请求数
        mVideoUploader.setSocketNum(1);
        mVideoUploader.setNetworkType(1, -1);
        mVideoUploader.setListener(bdVideoUploaderListener);
        mVideoUploader.start();
    }

    public void uploadImage(String domain, String[] pathName, String accessKey, String secretKey, String sessionToken, String spaceName,
                            final BDImageUploaderListener bdImageUploaderListener) {
        // The array length is passed as the file count, so null slots left by the caller are
        // counted as files too.
        mImageUploader = new BDImageUploader();
        mImageUploader.setUploadDomain(domain);
        /* 配置图片相关信息 */
        // 文件数量
        // 图片地址
        mImageUploader.setFilePath(pathName.length, pathName);
        mImageUploader.setTopAccessKey(accessKey);
        mImageUploader.setTopSecretKey(secretKey);
        mImageUploader.setTopSessionToken(sessionToken);
        mImageUploader.setSpaceName(spaceName);

        /* 配置相关上传参数 */
        // 分片大小 bytes
        mImageUploader.setSliceSize(512 * 1024);
        // 同时上传的最大请求数
        mImageUploader.setSocketNum(1);
        // 最大并发上传的文件个数
        mImageUploader.setMaxConcurrentFileNum(9);
        // 设置分片上传的错误重试次数
        mImageUploader.setSliceRetryCount(2);
        // 设置文件上传的错误重试次数
        mImageUploader.setFileRetryCount(2);
        // 设置网络类型
        mImageUploader.setNetworkType(1, -1);
        int isUserHttps = 1;
        mImageUploader.setEnableHttps(isUserHttps);
        mImageUploader.setListener(bdImageUploaderListener);
        mImageUploader.start();
    }

    public void closeVideoUploader() {
        // The null check covers close calls made before any video upload has started.
        if (mVideoUploader != null) {
            mVideoUploader.close();
        }
    }


    public void closeImageUploader() {
        // The null check covers close calls made before any image upload has started.
        if (mImageUploader != null) {
            mImageUploader.close();
        }
    }

}
