package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

/**
 * Sharing to other apps: through the share panel, straight to a channel, or silently behind.
 */
public interface IShareService {

    void showPanel(Activity activity, TTPanelContent content);

    /**
     * Shares the content to its channel, or through the panel when asked.
     */
    void shareContent(TTShareData data, boolean showPanel);

    /**
     * Shares the content straight to its channel, without the panel.
     */
    void shareContentSilent(TTShareData data, boolean silent);

    /**
     * Shares a video to DouYin without the panel, with its game anchor when asked.
     */
    void shareContentBehind(Activity activity, TTShareModel model, boolean withAnchor);

    /**
     * Whether sharing behind can go: DouYin is on the device.
     */
    boolean shareBehindEnable();

    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
