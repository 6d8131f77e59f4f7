/*
 * Handles the "upload" bridge call by checking its parameters, collecting file paths from
 * uploadRes, and starting an image or video upload through the UploadManager singleton. The bridge
 * callback gets exactly one answer on each path. On success that answer comes as soon as the
 * upload has been started, so "success" means the upload began. Progress, per-file results,
 * completion, failure and cancellation reach JavaScript later through sendMessage events, each
 * tagged with the caller's taskId. The listeners close the shared uploader on terminal outcomes.
 * Any method name other than "upload" fails with code "-1".
 */
package com.bytedance.ttgame.module.rn.modules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;
import com.ss.bduploader.BDImageInfo;
import com.ss.bduploader.BDImageUploaderListener;
import com.ss.bduploader.BDVideoInfo;
import com.ss.bduploader.BDVideoUploaderListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-call state of its own. The taskId captured by each listener is the only thing tying
 * later events back to the request that started them.
 */
public class RNUploadModule extends ICommonBridgeInterface {
    private static final String TAG = "RNUploadModule";

    /**
     * These are the event names passed to sendMessage; JavaScript listeners must subscribe with
     * exactly these strings.
     */
    private static final String EVENT_IMAGE_UPLOAD_FAIL = "event_gumiho_image_upload_fail";
    private static final String EVENT_IMAGE_UPLOAD_FAIL_SINGLE = "event_gumiho_image_upload_fail_single";
    private static final String EVENT_IMAGE_UPLOAD_PROGRESS = "event_gumiho_image_upload_progress";
    private static final String EVENT_IMAGE_UPLOAD_SUCCESS = "event_gumiho_image_upload_success";
    private static final String EVENT_IMAGE_UPLOAD_SUCCESS_SINGLE = "event_gumiho_image_upload_success_single";
    private static final String EVENT_VIDEO_UPLOAD_CANCEL = "event_gumiho_video_upload_cancel";
    private static final String EVENT_VIDEO_UPLOAD_FAIL = "event_gumiho_video_upload_fail";
    private static final String EVENT_VIDEO_UPLOAD_SUCCESS = "event_gumiho_video_upload_success";
    private static final String EVENT_VIDEO_UPLOAD_PROGRESS = "event_gumiho_video_upload_progress";

    @Override
    public String getName(){
        return TAG;
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returning false means this module never consumes an activity result.
        return false;
    }

    @Override
    public void onBridgeCalled(String method, HashMap params, IResultCallback callback) {
        // Every failure below answers with the same shape, {code:"-1", message}, and the first
        // failing check wins.
        Log.d(TAG, "onBridgeCalled method = " + method);

        if("upload".equals(method)){
            if(params == null){
                HashMap resMap = new HashMap();
                resMap.put("code", "-1");
                resMap.put("message", "map is null");
                callback.onFailed(resMap);
                return ;
            }

            // Values are cast straight to String, so a non-string "domain" would throw
            // ClassCastException rather than produce a failure response.
            String domain = "";
            if(params.containsKey("domain")){
                domain = (String)params.get("domain");
            }
            if(TextUtils.isEmpty(domain)){
                HashMap resMap = new HashMap();
                resMap.put("code", "-1");
                resMap.put("message", "domain is empty");
                callback.onFailed(resMap);
                return ;
            }


            List uploadRes = null;
            if(params.containsKey("uploadRes")){
                uploadRes = (List)params.get("uploadRes");
            }
            // A missing, null or zero-length uploadRes list fails before any credential is
            // checked.
            if(uploadRes == null || uploadRes.size() == 0){
                HashMap resMap = new HashMap();
                resMap.put("code", "-1");
                resMap.put("message", "uploadRes is empty");
                callback.onFailed(resMap);
                return ;
            }



            // paths stays index-aligned with uploadRes. An entry that is null or has no "path"
            // leaves null at its index, e.g. [{path:"a"}, {}] gives ["a", null].
            String[] paths = new String[uploadRes.size()];
            for(int i = 0; i < uploadRes.size(); i++){
                Map map = (Map)uploadRes.get(i);
                if(map == null){
                    continue;
                }
                if(!map.containsKey("path")){
                    continue;
                }
                paths[i] = (String)(map.get("path"));
            }

            // The access key, secret key and session token are each required to be non-empty, and
            // they are checked in that order.
            String topAccessKey = "";
            if(params.containsKey("topAccessKey")){
                topAccessKey = (String)params.get("topAccessKey");
            }

            if(TextUtils.isEmpty(topAccessKey)){
                HashMap resMap = new HashMap();
                resMap.put("code", "-1");
                resMap.put("message", "topAccessKey is empty");
                callback.onFailed(resMap);
                return ;
            }

            String topSecretKey = "";
            if(params.containsKey("topSecretKey")){
                topSecretKey = (String)params.get("topSecretKey");
            }

            if(TextUtils.isEmpty(topSecretKey)){
                HashMap resMap = new HashMap();
                resMap.put("code", "-1");
                resMap.put("message", "topSecretKey is empty");
                callback.onFailed(resMap);
                return ;
            }

            String topSessionToken = "";
            if(params.containsKey("topSessionToken")){
                topSessionToken = (String)params.get("topSessionToken");
            }

            if(TextUtils.isEmpty(topSessionToken)){
                HashMap resMap = new HashMap();
                resMap.put("code", "-1");
                resMap.put("message", "topSessionToken is empty");
                callback.onFailed(resMap);
                return ;
            }

            // spaceName and taskId are optional and stay "" when absent; an empty taskId is still
            // sent in every event.
            String spaceName = "";
            if(params.containsKey("spaceName")){
                spaceName = (String)params.get("spaceName");
            }

            String uploadType = "";
            if(params.containsKey("uploadType")){
                uploadType = (String)params.get("uploadType");
            }

            String taskId = "";
            if(params.containsKey("taskId")){
                taskId = (String)params.get("taskId");
            }

            // uploadType is checked only after the credentials, so a request missing both reports
            // the credential error first.
            if(TextUtils.isEmpty(uploadType)){
                HashMap resMap = new HashMap();
                resMap.put("code", "-1");
                resMap.put("message", "uploadType is empty");
                callback.onFailed(resMap);
                return ;
            }

            // Success is reported as soon as uploadImage returns. Only exceptions thrown while
            // configuring or starting the uploader become a failure, with their message appended.
            if("image".equals(uploadType)){
                try {
                    uploadImage(domain, paths, topAccessKey, topSecretKey, topSessionToken, spaceName, taskId);

                    HashMap resMap = new HashMap();
                    resMap.put("code", "0");
                    resMap.put("message", "success");
                    callback.onSuccess(resMap);
                }catch (Exception e){
                    HashMap resMap = new HashMap();
                    resMap.put("code", "-1");
                    resMap.put("message", "upload image error " + e.getMessage());
                    callback.onFailed(resMap);
                }

                return ;
            }

            if("video".equals(uploadType)){
                try {
                    // Only the first path is used for video, and later entries are ignored. If the
                    // first entry had no "path", null is passed on.
                    uploadVideo(domain, paths[0], topAccessKey, topSecretKey, topSessionToken, spaceName, taskId);

                    HashMap resMap = new HashMap();
                    resMap.put("code", "0");
                    resMap.put("message", "success");
                    callback.onSuccess(resMap);
                }catch (Exception e){
                    HashMap resMap = new HashMap();
                    resMap.put("code", "-1");
                    resMap.put("message", "upload video error " + e.getMessage());
                    callback.onFailed(resMap);
                }

                return ;
            }

            // Reached for any other non-empty type, e.g. "audio".
            HashMap resMap = new HashMap();
            resMap.put("code", "-1");
            resMap.put("message", "upload type should be video|image");
            callback.onFailed(resMap);

            return ;
        }

        // Reached for every method other than "upload", including a null method, since the
        // comparison is called on the literal.
        HashMap resMap = new HashMap();
        resMap.put("code", "-1");
        resMap.put("message", "method should be upload");
        callback.onFailed(resMap);
    }


    /**
     * Starts the image upload and turns each notify code into a bridge event. Codes 0 and 2 end
     * the upload and close the image uploader, codes 1, 6 and 7 report progress or per-file
     * results, and any other code is ignored.
     */
    private void uploadImage(String domain, String[] paths, String topAccessKey, String topSecretKey, String topSessionToken, String spaceName, String taskId)
    {
        UploadManager.getInstance().uploadImage(domain, paths, topAccessKey, topSecretKey, topSessionToken, spaceName, new BDImageUploaderListener() {
            @Override
            public void onNotify(int what, long value, BDImageInfo bdImageInfo) {
                switch (what){
                    // all images uploaded
                    case 0:
                    {
                        Log.d(TAG, "upload image complete");

                        HashMap map = new HashMap<String, String>();
                        // task_id is the caller's own id, letting JavaScript match events to the
                        // upload it requested.
                        map.put("task_id", taskId);

                        sendMessage(EVENT_IMAGE_UPLOAD_SUCCESS, map);

                        // The uploader is closed only after the event has been sent.
                        UploadManager.getInstance().closeImageUploader();
                    }
                    break;
                    // progress update
                    case 1:
                    {
                        Log.d(TAG, "upload image progress " + value);

                        HashMap map = new HashMap<String, String>();
                        // file_index tells JavaScript which of the submitted paths this progress
                        // value belongs to.
                        map.put("file_index", bdImageInfo.mFileIndex);
                        // Progress arrives as a long in value and is narrowed to int for the event.
                        map.put("progress", (int)value);
                        map.put("task_id", taskId);

                        sendMessage(EVENT_IMAGE_UPLOAD_PROGRESS, map);
                    }
                    break;
                    // whole upload failed
                    case 2:
                    {
                        Log.d(TAG, "upload image fail");

                        HashMap map = new HashMap<String, String>();
                        map.put("task_id", taskId);

                        sendMessage(EVENT_IMAGE_UPLOAD_FAIL, map);

                        UploadManager.getInstance().closeImageUploader();
                    }
                    break;
                    // single image failed
                    case 7:
                    {
                        Log.d(TAG, "upload single image fail");

                        HashMap map = new HashMap<String, String>();
                        map.put("file_index", bdImageInfo.mFileIndex);
                        map.put("task_id", taskId);

                        sendMessage(EVENT_IMAGE_UPLOAD_FAIL_SINGLE, map);
                    }
                    break;
                    // single image uploaded
                    case 6:
                    {
                        Log.d(TAG, "upload single image complete" +
                                " mEncryptionMeta: " + bdImageInfo.mEncryptionMeta +
                                ", mMetaInfo: " + bdImageInfo.mMetaInfo +
                                ", mImageTosKey: " + bdImageInfo.mImageTosKey +
                                ", mFileIndex: " + bdImageInfo.mFileIndex +
                                ", mProgress: " + bdImageInfo.mProgress);

                        // The per-image success payload exposes the uploaded object's key as
                        // "uri", together with its index, progress, error fields and metadata.
                        HashMap map = new HashMap<String, String>();
                        map.put("task_id", taskId);
                        map.put("uri", bdImageInfo.mImageTosKey);
                        map.put("file_index", bdImageInfo.mFileIndex);
                        map.put("progress", bdImageInfo.mProgress);
                        map.put("error_code", bdImageInfo.mErrorCode);
                        map.put("error_msg", bdImageInfo.mErrorMsg);
                        map.put("meta_info", bdImageInfo.mMetaInfo);
                        map.put("encryption_meta", bdImageInfo.mEncryptionMeta);

                        sendMessage(EVENT_IMAGE_UPLOAD_SUCCESS_SINGLE, map);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onLog(int i, int i1, String s) {
            }

            @Override
            public int imageUploadCheckNetState(int errorCode, int tryCount) {
                // Returns 1 for every error code and try count, without looking at either
                // argument.
                return 1;
            }
        });
    }


    /**
     * Starts a single-file video upload and maps notify codes to events. Codes 0, 2 and 3 end the
     * upload and close the video uploader, code 1 reports progress, and any other code is ignored.
     */
    private void uploadVideo(String domain, String path, String topAccessKey, String topSecretKey, String topSessionToken, String spaceName, String taskId)
    {
        UploadManager.getInstance().uploadVideo(domain, path, topAccessKey, topSecretKey, topSessionToken, spaceName, new BDVideoUploaderListener() {
            @Override
            public void onNotify(int what, long value, BDVideoInfo bdVideoInfo) {
                switch (what){
                    // upload failed
                    case 2:
                    {
                        Log.d(TAG, "upload video fail");
                        HashMap map = new HashMap<String, String>();
                        map.put("task_id", taskId);

                        sendMessage(EVENT_VIDEO_UPLOAD_FAIL, map);

                        UploadManager.getInstance().closeVideoUploader();
                    }
                    break;
                    // upload cancelled
                    case 3:
                    {
                        Log.d(TAG, "upload video cancel");
                        HashMap map = new HashMap<String, String>();
                        map.put("task_id", taskId);

                        sendMessage(EVENT_VIDEO_UPLOAD_CANCEL, map);

                        UploadManager.getInstance().closeVideoUploader();
                    }
                    break;
                    // upload complete
                    case 0:
                    {
                        Log.d(TAG, "upload video complete");
                        HashMap map = new HashMap<String, String>();
                        map.put("video_id", bdVideoInfo.mVideoId);
                        map.put("cover_uri", bdVideoInfo.mCoverUri);
                        map.put("encryption_meta", bdVideoInfo.mEncryptionMeta);
                        // Progress and error code are narrowed to int before being put into the
                        // event map.
                        map.put("progress", (int)(bdVideoInfo.mProgress));
                        map.put("error_msg", bdVideoInfo.mErrorMsg);
                        map.put("tos_key", bdVideoInfo.mTosKey);
                        map.put("video_media_info", bdVideoInfo.mVideoMediaInfo);
                        map.put("error_code", (int)(bdVideoInfo.mErrorCode));
                        map.put("task_id", taskId);
                        sendMessage(EVENT_VIDEO_UPLOAD_SUCCESS, map);

                        UploadManager.getInstance().closeVideoUploader();
                    }
                    break;
                    // progress update
                    case 1:
                    {
                        Log.d(TAG, "upload video progress: " + value);
                        HashMap map = new HashMap<String, String>();
                        map.put("progress", (int)value);
                        map.put("task_id", taskId);
                        sendMessage(EVENT_VIDEO_UPLOAD_PROGRESS, map);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public int videoUploadCheckNetState(int errorCode, int tryCount) {
                // Like the image listener, it returns 1 for every error code and try count; the
                // arguments are only logged.
                Log.d(TAG, "videoUploadCheckNetState, errorCode: " + errorCode + ", tryCount: " + tryCount);
                return 1;
            }

            @Override
            public void onUploadVideoStage(int stage, long timestamp) {
                Log.d(TAG, "onUploadVideoStage " + stage + ", " + timestamp);
            }

            @Override
            public String getStringFromExtern(int i) {
                // Returns null for every index requested.
                return null;
            }

            @Override
            public void onLog(int i, int i1, String s) {
            }
        });
    }
}
