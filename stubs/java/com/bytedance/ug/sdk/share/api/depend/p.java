/*
 * Stand-in for the share SDK's UI provider (the SDK is not available here): the host gives the
 * panel, the progress view, the download dialog, and each panel item's icon and text.
 */
package com.bytedance.ug.sdk.share.api.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.entity.q;
import com.bytedance.ug.sdk.share.api.panel.d;
import com.bytedance.ug.sdk.share.api.ui.b;
import com.bytedance.ug.sdk.share.api.ui.e;
import com.bytedance.ug.sdk.share.api.ui.f;
import com.bytedance.ug.sdk.share.api.ui.g;
import com.bytedance.ug.sdk.share.api.ui.h;
import com.bytedance.ug.sdk.share.api.ui.i;

public interface p {

    com.bytedance.ug.sdk.share.impl.ui.panel.c getSharePanel(Activity activity);

    com.bytedance.ug.sdk.share.impl.ui.panel.c getSharePanelWithPreview(Activity activity);

    e getShareProgressView(Activity activity);

    b getDownloadProgressDialog(Activity activity);

    com.bytedance.ug.sdk.share.api.ui.c getImageTokenDialog(Activity activity);

    com.bytedance.ug.sdk.share.api.ui.d getRecognizeTokenDialog(Activity activity, q entity);

    f getShareTokenDialog(Activity activity);

    boolean showToast(Context context, int toastType, int textRes);

    boolean showToastWithIcon(Context context, int toastType, int iconRes, int textRes);

    h getVideoGuideDialog(Activity activity);

    i getVideoShareDialog(Activity activity);

    int getShareIconResource(d panelType);

    String getShareIconText(d panelType);

    g getSystemOptShareTokenDialog(Activity activity);
}
