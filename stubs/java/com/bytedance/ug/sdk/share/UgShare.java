/*
 * Stand-in for the share SDK (not available here). It shows the host's panel for a share, and
 * shares to a channel by sending that channel's app the share intent: success when the app
 * answers OK, a cancel when the user backs out (10001), an error when no app takes it (10011).
 * SYSTEM opens the system chooser; IMAGE_SHARE saves the image into the app's pictures folder.
 * A file at a web address is downloaded first, under the host's progress view and download
 * dialog.
 */
package com.bytedance.ug.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.share.api.depend.f;
import com.bytedance.ug.sdk.share.api.depend.p;
import com.bytedance.ug.sdk.share.api.panel.d;
import com.bytedance.ug.sdk.share.api.ui.b;
import com.bytedance.ug.sdk.share.api.ui.e;
import com.bytedance.ug.sdk.share.impl.ui.panel.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class UgShare {

    public static final int SUCCESS = 0;
    public static final int CANCELED = 10001;
    public static final int NOT_INSTALLED = 10011;
    public static final int FAILED = 10014;
    public static final int REQUEST_CODE = 0x5348;

    /** The answer to a share: a code of the above, and its message. */
    public interface Callback {
        void onResult(int code, String message);
    }

    /** What to share: texts, a link, and an image or video (a bitmap, a file or a web address). */
    public static class Content {
        public String title;
        public String text;
        public String url;
        public Bitmap image;
        public String file;
        public String mimeType = "text/plain";
    }

    private static final Map<d, String> APPS = new EnumMap<>(d.class);

    static {
        APPS.put(d.QZONE, "com.qzone");
        APPS.put(d.QQ, "com.tencent.mobileqq");
        APPS.put(d.WX, "com.tencent.mm");
        APPS.put(d.WX_TIMELINE, "com.tencent.mm");
        APPS.put(d.WEIBO, "com.sina.weibo");
        APPS.put(d.WEIBO_SG, "com.sina.weibo");
        APPS.put(d.DOUYIN, "com.ss.android.ugc.aweme");
        APPS.put(d.DOUYIN_IM, "com.ss.android.ugc.aweme");
        APPS.put(d.FACEBOOK, "com.facebook.katana");
        APPS.put(d.MESSENGER, "com.facebook.orca");
        APPS.put(d.INSTAGRAM, "com.instagram.android");
        APPS.put(d.WHATSAPP, "com.whatsapp");
        APPS.put(d.LINE, "jp.naver.line.android");
        APPS.put(d.KAKAO, "com.kakao.talk");
        APPS.put(d.TIKTOK, "com.zhiliaoapp.musically");
        APPS.put(d.TWITTER, "com.twitter.android");
        APPS.put(d.VK, "com.vkontakte.android");
    }

    /** The download thread. */
    public static final ThreadPoolExecutor DOWNLOADS = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static p ui;
    private static Callback pending;

    private UgShare() {
    }

    public static void init(p uiProvider, f imageProvider) {
        ui = uiProvider;
    }

    /** Whether the channel's app is on the device (SYSTEM and IMAGE_SHARE always are). */
    public static boolean isInstalled(Context context, d channel) {
        String app = APPS.get(channel);
        return app == null || context.getPackageManager().getLaunchIntentForPackage(app) != null
                || context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app), 0) != null;
    }

    public static void showPanel(Activity activity, List<d> channels, c.PanelListener listener) {
        ui.getSharePanel(activity).show(channels, listener);
    }

    public static void share(Activity activity, d channel, Content content, Callback callback) {
        if (content.file != null && content.file.startsWith("http")) {
            download(activity, content, () -> share(activity, channel, content, callback), callback);
            return;
        }
        if (channel == d.IMAGE_SHARE) {
            callback.onResult(saveImage(activity, content) ? SUCCESS : FAILED, "image " + (content.image != null ? "saved" : content.file));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType(content.mimeType)
                .putExtra(Intent.EXTRA_SUBJECT, content.title)
                .putExtra(Intent.EXTRA_TEXT, content.url == null ? content.text : (content.text == null ? "" : content.text + " ") + content.url);
        if (content.file != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(content.file)));
        }
        if (channel == d.SYSTEM) {
            activity.startActivity(Intent.createChooser(send, content.title));
            callback.onResult(SUCCESS, "chooser opened");
            return;
        }
        send.setPackage(APPS.get(channel));
        if (activity.getPackageManager().resolveActivity(send, 0) == null) {
            callback.onResult(NOT_INSTALLED, channel + " is not installed");
            return;
        }
        try {
            pending = callback;
            activity.startActivityForResult(send, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            pending = null;
            callback.onResult(NOT_INSTALLED, channel + " is not installed");
        }
    }

    /** The channel app's answer; false for another request. */
    public static boolean handleActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return false;
        }
        Callback callback = pending;
        pending = null;
        callback.onResult(resultCode == Activity.RESULT_OK ? SUCCESS : CANCELED, resultCode == Activity.RESULT_OK ? "shared" : "canceled");
        return true;
    }

    private static boolean saveImage(Context context, Content content) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File target = new File(folder, "share_" + System.currentTimeMillis() + ".png");
        try {
            folder.mkdirs();
            if (content.image != null) {
                try (OutputStream out = new FileOutputStream(target)) {
                    content.image.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return true;
            }
            if (content.file != null && new File(content.file).isFile()) {
                Files.copy(new File(content.file).toPath(), target.toPath());
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static void download(Activity activity, Content content, Runnable then, Callback callback) {
        e progress = ui.getShareProgressView(activity);
        b dialog = ui.getDownloadProgressDialog(activity);
        progress.show();
        dialog.show();
        DOWNLOADS.execute(() -> {
            File file = new File(activity.getCacheDir(), "share_" + Uri.parse(content.file).getLastPathSegment());
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(content.file).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("download " + content.file + ": " + response.code());
                }
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        MAIN.post(() -> dialog.setProgress(percent));
                    }
                }
                content.file = file.getPath();
                MAIN.post(() -> {
                    dialog.dismiss();
                    progress.dismiss();
                    then.run();
                });
            } catch (IOException failure) {
                MAIN.post(() -> {
                    dialog.dismiss();
                    progress.dismiss();
                    callback.onResult(FAILED, String.valueOf(failure.getMessage()));
                });
            }
        });
    }
}
