/*
 * Serves getImageBitmap by forwarding the token to the stored ITTShareImageConfig, wrapping the
 * callback in an ImageCallbackAdapter. With a null config the request is dropped and the callback
 * never fires.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.depend.ITTShareImageConfig;

public class ImageBitmapProvider implements com.bytedance.ug.sdk.share.api.depend.f {

    private ITTShareImageConfig imageConfig;

    public ImageBitmapProvider(ITTShareImageConfig imageConfig) {
        this.imageConfig = imageConfig;
    }

    @Override
    public void getImageBitmap(String tokenId, com.bytedance.ug.sdk.share.api.callback.c callback) {
        if(imageConfig != null) {
            imageConfig.getImageBitmap(tokenId,new ImageCallbackAdapter(callback));
        }
    }

}
