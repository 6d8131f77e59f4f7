/*
 * Relays a TTGetImageCallback result, a bitmap or a failure, to the wrapped c callback. With a
 * null callback both methods do nothing.
 */
package gsdk.impl.share.DEFAULT;

import android.graphics.Bitmap;

import com.bytedance.ttgame.module.share.api.callback.TTGetImageCallback;

public class ImageCallbackAdapter implements TTGetImageCallback {

    private com.bytedance.ug.sdk.share.api.callback.c callback;

    public ImageCallbackAdapter(com.bytedance.ug.sdk.share.api.callback.c callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (callback != null) {
            callback.onSuccess(bitmap);
        }
    }

    @Override
    public void onFailed() {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
