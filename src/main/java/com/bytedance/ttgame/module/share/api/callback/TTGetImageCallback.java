package com.bytedance.ttgame.module.share.api.callback;

import android.graphics.Bitmap;

/**
 * The answer to a request for a share image.
 */
public interface TTGetImageCallback {

    void onSuccess(Bitmap bitmap);

    void onFailed();
}
