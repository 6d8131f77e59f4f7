/*
 * Stand-in for the share SDK's image callback (the SDK is not available here).
 */
package com.bytedance.ug.sdk.share.api.callback;

import android.graphics.Bitmap;

public interface c {

    void onSuccess(Bitmap bitmap);

    void onFailed();
}
