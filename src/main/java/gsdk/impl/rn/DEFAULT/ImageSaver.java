/*
 * Saves a remote image into the device's shared picture storage and reports the outcome to an
 * ISaveImageListener. saveImage first asks for storage read and write permission, and only then
 * does downloadAndSaveImage run. That method fetches the image into Glide's cache on an AsyncTask
 * worker thread and names the copy with getImageSuffix. On Android Q and later it hands the copy
 * to MediaStoreSaver; earlier versions use copyToPictures. The resulting File, or null, is
 * delivered in onPostExecute.
 */
package gsdk.impl.rn.DEFAULT;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.rn.api.ISaveImageListener;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;

import java.io.File;

public class ImageSaver {


    /**
     * Both permission callback forms act the same way: a grant with a non-null url starts the
     * download, and anything else reports code -1 to the listener.
     */
    public static void saveImage(final Activity activity, final String url, final ISaveImageListener listener) {
        PermissionMediator.checkPermission(activity, new String[]{permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE}, new PermissionMediator.DefaultPermissionRequest() {
            @Override
            public void onPermissionRequest(boolean granted, String permission) {
                super.onPermissionRequest(granted, permission);
                // A null url is reported through the same failure path as a denied permission, so
                // no download is attempted.
                if (granted && url != null) {
                    downloadAndSaveImage(activity, url, listener);
                } else {
                    listener.onFail(-1, permission + "is not granted");
                }
            }

            @Override
            public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
                super.onPermissionRequest(granted, permissions, grantResults);
                if (granted && url != null) {
                    downloadAndSaveImage(activity, url, listener);
                } else {
                    listener.onFail(-1, "permissions are not all granted");
                }
            }
        });
    }

    private static void downloadAndSaveImage(final Context context, final String url, final ISaveImageListener listener) {
        // The work runs on an AsyncTask because Glide's get() blocks. Any exception in
        // doInBackground is logged and leaves localFile null, which onPostExecute turns into a
        // "file is null" failure.
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File localFile = null;
                File cache = null;
                try {
                    // Passing Integer.MIN_VALUE for width and height is Glide's original-size
                    // marker, so the cached file is the unscaled download.
                    cache = Glide.with(context)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    String suffix = getImageSuffix(cache.getPath(), url);
                    // The name is the current time in milliseconds plus the detected suffix, for
                    // example the millis followed by ".png".
                    String fileName = System.currentTimeMillis() + suffix;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // A null path from the media store save becomes a null File, which is then
                        // reported as a failure.
                        String localFileStr = MediaStoreSaver.saveToMediaStore(context, cache, MimeTypes.MIME_TYPE_IMAGE, fileName, true);
                        localFile = (localFileStr == null) ? null : new File(localFileStr);
                    } else {
                        localFile = copyToPictures(cache, fileName, context, url);
                    }
                } catch (Exception e) {
                    Log.e("doSaveImage", "error:" + e.getLocalizedMessage(), e);
                }
                return localFile;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(File localFile) {
                try {
                    if (localFile == null) {
                        if (listener != null) {
                            listener.onFail(-1, "file is null");
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(0, localFile);
                        }
                    }
                } catch (Exception e) {
                    listener.onFail(-1, e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    /**
     * Writes into the public Pictures directory, under a subfolder named after the app, and
     * creates that folder if it is missing. The returned File is built from that folder and
     * fileName.
     */
    private static File copyToPictures(File cache, String fileName, Context context, String url) {

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File dstFile = new File(path, AppInfoUtil.getAppName(context.getApplicationContext()));

        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }
        File localFile = new File(dstFile, fileName);
        Log.d("saveFileNormal", localFile.getAbsolutePath());
        FileUtils.copyFile(cache.getPath(), dstFile.getPath(), fileName);
        // Asks the media scanner to index the new file so gallery apps can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(localFile.getPath()))));

        return localFile;
    }

    /**
     * The suffix comes from the cached file's content type first, and from the URL path only when
     * the content type is UNKNOWN. In the URL fallback, only .jpg, .jpeg, .png, .gif and .bmp are
     * kept, compared without regard to case. Any other extension becomes ".jpg".
     */
    public static String getImageSuffix(String path, String currentUrl) {
        String extraTypeSuffix = ".jpg";
        if (currentUrl == null && path == null) {
            return ".jpg";
        }
        try {
            FileUtils.ImageType type;
            type = FileUtils.getImageType(path);
            if (FileUtils.ImageType.JPG == type) {
                extraTypeSuffix = ".jpg";
            } else if (FileUtils.ImageType.PNG == type) {
                extraTypeSuffix = ".png";
            } else if (FileUtils.ImageType.GIF == type) {
                extraTypeSuffix = ".gif";
            }
            // 无法识别文件类型时，根据url中的后缀判断
            if (FileUtils.ImageType.UNKNOWN.equals(type)) {
                Uri uri = Uri.parse(currentUrl);
                String realUrl = uri.getPath();
                if (realUrl != null) {
                    int pos = realUrl.lastIndexOf('.');
                    // Requires a dot after the first character and at least one character after
                    // it. For a URL path of /img/a.PNG, pos is 6 and ".PNG" is kept with its case.
                    // For /img/a. the default ".jpg" stays.
                    if (pos > 0 && pos + 1 < realUrl.length()) {
                        extraTypeSuffix = realUrl.substring(pos);
                        if (!extraTypeSuffix.equalsIgnoreCase(".jpg") && !extraTypeSuffix.equalsIgnoreCase(".jpeg")
                                && !extraTypeSuffix.equalsIgnoreCase(".png")
                                && !extraTypeSuffix.equalsIgnoreCase(".gif")
                                && !extraTypeSuffix.equalsIgnoreCase(".bmp")) {
                            extraTypeSuffix = ".jpg";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On an exception, the suffix chosen so far is returned.
            e.printStackTrace();
        }
        return extraTypeSuffix;
    }

}
