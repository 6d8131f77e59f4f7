/*
 * Bridges the game's share calls to UgShare. The constructor initializes UgShare with a panel
 * provider titled by the app name. Every share path turns the game's model into a UgShare.Content
 * and maps UgShare's int answer back through result. panel keeps the installed channels and shows
 * them; on a pick it reports the click, shares, routes the outcome to the cancel hook or the
 * model's event callback, then dismisses. shareContent, shareContentSilent and shareContentBehind
 * skip the panel when a channel is set, calling the private share helper instead.
 */
package com.bytedance.ttgame.module.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.TTPanelItemType;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.ITTPanelItem;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ug.sdk.share.UgShare;
import com.bytedance.ug.sdk.share.api.panel.d;
import com.bytedance.ug.sdk.share.impl.ui.panel.c;

import gsdk.impl.share.DEFAULT.ImageBitmapProvider;
import gsdk.impl.share.DEFAULT.SharePanelProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The share service under the name that __GSDKServiceMap__ gives it, over the share SDK, with the
 * app's name as the panel's title. The panel lists the apps that are here, the system chooser and
 * saving the image. Each answer becomes a TTShareResult: code 0, or -1 with the GSDK code
 * underneath (2001 canceled, 2002 the channel's app is missing, 2003 failed) and the share SDK's
 * detail code.
 */
public class Proxy__ShareService implements IShareService {

    private static final String TAG = "ShareService";

    /**
     * Runs in the constructor, so UgShare is set up before any method here calls it; the image
     * provider is given null.
     */
    public Proxy__ShareService() {
        Context app = ModuleManager.INSTANCE.getAppContext();
        UgShare.init(new SharePanelProvider(AppInfoUtil.getAppName(app)),
                new ImageBitmapProvider(null));
    }

    @Override
    public void showPanel(Activity activity, TTPanelContent content) {
        panel(activity, content.shareModel, content.actionCallback);
    }

    private void panel(Activity activity, TTShareModel model, OnTTPanelActionCallback actions) {
        // Keeps each channel value that UgShare reports installed for this activity, in the order
        // values() returns; an empty list is still passed to showPanel.
        List<d> channels = new ArrayList<>();
        for (d channel : d.values()) {
            if (UgShare.isInstalled(activity, channel)) {
                channels.add(channel);
            }
        }
        UgShare.showPanel(activity, channels, new c.PanelListener() {
            @Override
            public void onPick(d channel) {
                // Matches by name, so a channel with no TTShareItemType of the same name fails
                // here, before any share starts.
                TTShareItemType type = TTShareItemType.valueOf(channel.name());
                if (actions != null) {
                    actions.onPanelClick(() -> (TTPanelItemType) type);
                }
                // The content is built from the model when a channel is picked, not when the panel
                // opened.
                UgShare.share(activity, channel, content(model), (code, message) -> {
                    TTShareResult result = result(type, code, message);
                    // With actions present, a cancel goes to the cancel hook instead of
                    // eventCallBack; without actions a cancel reaches eventCallBack like any other
                    // result. onPanelDismiss(true) follows whenever actions exists.
                    if (code == UgShare.CANCELED && actions != null) {
                        actions.onPanelDismissByShareCanel(result);
                    } else if (model.eventCallBack != null) {
                        model.eventCallBack.onShareResultEvent(result);
                    }
                    if (actions != null) {
                        actions.onPanelDismiss(true);
                    }
                });
            }

            @Override
            public void onClose() {
                // Closing without a pick dismisses with false and produces no share result.
                if (actions != null) {
                    actions.onPanelDismiss(false);
                }
            }
        });
    }

    @Override
    public void shareContent(TTShareData data, boolean showPanel) {
        TTShareContentModel content = data.shareContentModel;
        // The panel is used when asked or when no channel is set, since share needs a type to find
        // the channel.
        if (showPanel || content.shareType == null) {
            // Copies the content into a TTShareModel, preferring the local image and video paths
            // over their URLs. imageCode, wbExtra and douYinExtendModel are not copied, and
            // actions is null, so only eventCallBack hears the result.
            panel(data.activity, new TTShareModel.Builder().setTitle(content.title).setText(content.desc)
                    .setLinkUrl(content.webPageUrl).setImageUrl(first(content.imagePath, content.imageUrl))
                    .setVideoUrl(first(content.videoPath, content.videoUrl)).setShareType(content.shareType)
                    .setShareContentType(content.shareContentType).setEventCallBack(data.eventCallback).build(), null);
            // Returning keeps the direct share below from also running.
            return;
        }
        share(data.activity, content.shareType, content(content), data.eventCallback);
    }

    @Override
    public void shareContentSilent(TTShareData data, boolean silent) {
        // Goes through shareContent with showPanel false, so a content without shareType still
        // opens the panel.
        shareContent(data, false);
    }

    @Override
    public void shareContentBehind(Activity activity, TTShareModel model, boolean withAnchor) {
        // A model with no shareType goes to DOUYIN.
        share(activity, model.shareType != null ? model.shareType : TTShareItemType.DOUYIN, content(model), model.eventCallBack);
    }

    @Override
    public boolean shareBehindEnable() {
        // Uses the app context, so no activity is needed to ask.
        return UgShare.isInstalled(ModuleManager.INSTANCE.getAppContext(), d.DOUYIN);
    }

    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        UgShare.handleActivityResult(requestCode, resultCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "permission result " + requestCode);
    }

    private static void share(Activity activity, TTShareItemType type, UgShare.Content content, TTShareEventCallback callback) {
        // The channel is found by the type's name; with a null callback the result is dropped.
        UgShare.share(activity, d.valueOf(type.name()), content, (code, message) -> {
            if (callback != null) {
                callback.onShareResultEvent(result(type, code, message));
            }
        });
    }

    private static String first(String one, String other) {
        // TextUtils.isEmpty treats null and "" alike, so first(null, x) and first("", x) both give
        // x; nesting calls picks the first non-empty of several.
        return TextUtils.isEmpty(one) ? other : one;
    }

    private static UgShare.Content content(TTShareModel model) {
        UgShare.Content content = new UgShare.Content();
        content.title = model.title;
        content.text = model.text;
        content.url = model.linkUrl;
        content.image = model.image;
        // Picks videoUrl, else imageUrl, else hiddenImageUrl.
        content.file = first(model.videoUrl, first(model.imageUrl, model.hiddenImageUrl));
        content.mimeType = !TextUtils.isEmpty(model.videoUrl) ? "video/*" : content.file != null || content.image != null ? "image/*" : "text/plain";
        return content;
    }

    private static UgShare.Content content(TTShareContentModel model) {
        UgShare.Content content = new UgShare.Content();
        content.title = model.title;
        content.text = model.desc;
        content.url = model.webPageUrl;
        String video = first(model.videoPath, model.videoUrl);
        content.file = first(video, first(model.imagePath, model.imageUrl));
        content.mimeType = !TextUtils.isEmpty(video) ? "video/*" : content.file != null ? "image/*" : "text/plain";
        return content;
    }

    private static TTShareResult result(TTShareItemType type, int code, String message) {
        TTShareResult result = new TTShareResult();
        result.shareType = type;
        result.detailErrorCode = code;
        // Any code other than UgShare's success, cancel and not-installed codes falls to 2003; the
        // raw code stays in detailErrorCode either way.
        int gsdkCode = code == UgShare.SUCCESS ? 0 : code == UgShare.CANCELED ? 2001 : code == UgShare.NOT_INSTALLED ? 2002 : 2003;
        // On failure the outer code is -1, and the share SDK's message is carried as the detail
        // text.
        result.error = gsdkCode == 0 ? new GSDKError(0, "success", 0, "", "")
                : new GSDKError(-1, "share failed", gsdkCode, message, "");
        return result;
    }
}
