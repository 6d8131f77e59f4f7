/*
 * Implements p by handing out this module's UI pieces: SharePanel, ShareProgressView and
 * DownloadProgressDialog. Every other dialog getter returns null. Only the IMAGE_SHARE panel type
 * gets an icon and label.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.impl.R;

public class SharePanelProvider implements com.bytedance.ug.sdk.share.api.depend.p {

    private String shareTitle;

    /**
     * shareTitle is kept only to pass into each SharePanel that getSharePanel creates.
     */
    public SharePanelProvider(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    @Override
    public com.bytedance.ug.sdk.share.impl.ui.panel.c getSharePanel(Activity activity) {
        // A new SharePanel is built on every call, so no panel instance is shared between
        // activities.
        return new SharePanel(activity, shareTitle);
    }

    @Override
    public com.bytedance.ug.sdk.share.impl.ui.panel.c getSharePanelWithPreview(Activity activity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.e getShareProgressView(Activity activity) {
        return new ShareProgressView(activity);
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.b getDownloadProgressDialog(Activity activity) {
        return new DownloadProgressDialog(activity);

    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.c getImageTokenDialog(Activity activity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.d getRecognizeTokenDialog(Activity activity,
            com.bytedance.ug.sdk.share.api.entity.q entity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.f getShareTokenDialog(Activity activity) {
        return null;
    }

    /**
     * Returns true without showing anything; the context and resource ids are ignored.
     */
    @Override
    public boolean showToast(Context context, int toastType, int textRes) {
        return true;
    }

    @Override
    public boolean showToastWithIcon(Context context, int toastType, int iconRes, int textRes) {
        // Like showToast, this reports true and shows nothing.
        return true;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.h getVideoGuideDialog(Activity activity) {
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.i getVideoShareDialog(Activity activity) {
        return null;
    }


    @Override
    public int getShareIconResource(com.bytedance.ug.sdk.share.api.panel.d panelType) {
        // Any panel type other than IMAGE_SHARE, including null, falls through to 0.
        if(panelType != null && panelType == com.bytedance.ug.sdk.share.api.panel.d.IMAGE_SHARE){
            return R.drawable.share_icon_save_image;
        }
        return 0;
    }

    @Override
    public String getShareIconText(com.bytedance.ug.sdk.share.api.panel.d panelType) {
        if(panelType != null && panelType == com.bytedance.ug.sdk.share.api.panel.d.IMAGE_SHARE){
            // Reads the label from the application context held by ModuleManager rather than from
            // an activity, so it needs that context to be set before the call.
            return ModuleManager.INSTANCE.getAppContext().getResources().getString(R.string.gsdk_save_image);
        }
        return null;
    }

    @Override
    public com.bytedance.ug.sdk.share.api.ui.g getSystemOptShareTokenDialog(Activity activity) {
        return null;
    }
}
