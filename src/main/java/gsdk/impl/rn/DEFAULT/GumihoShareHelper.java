/*
 * Turns share requests, given as JSON or as flat strings, into calls on the IShareService module,
 * and reports each outcome back as a JSONObject through ShareResultListener. shareByType picks a
 * channel from shareSource and a content builder from the content-type number. Each builder either
 * shows the service's panel with a TTShareModel or shares straight to one channel with a
 * TTShareContentModel wrapped in TTShareData. The static flags userPanel, shareFinished and
 * panelDismissed are shared by every call, so they track one share at a time. With userPanel set,
 * the optional ShareFragment is removed by whichever arrives second, the share result or the panel
 * dismissal; otherwise the result removes it.
 */
package gsdk.impl.rn.DEFAULT;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.TTPanelItemType;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareDouYinExtendModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.entity.TTWBExtra;
import com.bytedance.ttgame.module.share.api.panel.ITTPanelItem;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GumihoShareHelper {
    /**
     * Filled once in the static block below. Keys are distinct but values repeat; for example
     * 10021, 10041 and 10031 all map to 1005, so the table cannot be read backwards.
     */
    private static SparseIntArray errorCodeMap;
    /**
     * When true, shareByType lets an unmapped shareSource through instead of reporting an unknown
     * type, and ShareResultCallback waits for the panel dismissal before removing the fragment.
     * shareToFragment also copies it into the bundle at the moment of the call.
     */
    private static boolean userPanel = false;

    /**
     * Set by ShareResultCallback when a result arrives and read by the panel dismiss handler.
     * shareByType resets it to false before each share.
     */
    private static boolean shareFinished;
    /**
     * Set by the panel dismiss handler and read by ShareResultCallback in userPanel mode. It is
     * reset together with shareFinished so that one share's state does not carry into the next.
     */
    private static boolean panelDismissed;

    /**
     * Receives every outcome as a JSONObject. When the result carries an error, the object holds
     * code, message, extraErrorCode, extraErrorMessage, additionalInfo and channel; otherwise it
     * is empty.
     */
    public interface ShareResultListener {
        void onResult(JSONObject jsonObject);
    }

    static {
        errorCodeMap = new SparseIntArray();
        errorCodeMap.put(10011, 1001);
        errorCodeMap.put(10010, 1018);
        errorCodeMap.put(10090, 1016);
        errorCodeMap.put(10091, 1012);
        errorCodeMap.put(10012, 1019);
        errorCodeMap.put(10072, 1024);
        errorCodeMap.put(10070, 1030);
        errorCodeMap.put(10071, 1023);
        errorCodeMap.put(10023, 1020);
        errorCodeMap.put(10020, 1025);
        errorCodeMap.put(10021, 1005);
        errorCodeMap.put(10001, 1009);
        errorCodeMap.put(10013, 1018);
        errorCodeMap.put(10061, 1008);
        errorCodeMap.put(10060, 1029);
        errorCodeMap.put(10063, 1022);
        errorCodeMap.put(10041, 1005);
        errorCodeMap.put(10040, 1027);
        errorCodeMap.put(10051, 1007);
        errorCodeMap.put(10052, 1021);
        errorCodeMap.put(10050, 1028);
        errorCodeMap.put(10032, 1007);
        errorCodeMap.put(10031, 1005);
        errorCodeMap.put(10030, 1026);
        errorCodeMap.put(10022, 1006);
        errorCodeMap.put(10062, 1011);
        errorCodeMap.put(10092, 1011);
        errorCodeMap.put(10014, 1017);
        errorCodeMap.put(10053, 1031);
        errorCodeMap.put(10054, 1032);
        errorCodeMap.put(10015, 1033);
        errorCodeMap.put(10016, 1034);
        errorCodeMap.put(11000, 1039);
        errorCodeMap.put(11004, 1043);
        errorCodeMap.put(11003, 1042);
        errorCodeMap.put(11001, 1040);
        errorCodeMap.put(11002, 1041);
        errorCodeMap.put(10055, 1035);
        errorCodeMap.put(10066, 1038);
        errorCodeMap.put(10064, 1036);
        errorCodeMap.put(10065, 1037);
    }

    /**
     * Looks the module up on each call and may return null, which is exactly what
     * isShareServiceAvailable tests.
     */
    public static IShareService getShareService() {
        return ModuleManager.INSTANCE.getService(IShareService.class);
    }

    public static boolean isShareServiceAvailable() {
        return getShareService() != null;
    }

    public static void setUserPanel(boolean userPanel) {
        GumihoShareHelper.userPanel = userPanel;
    }

    /**
     * Copies each known key into a Bundle and attaches a ShareFragment that carries the bundle and
     * the listener. optString gives "" and optInt gives 0 for a missing key, so a request without
     * contentType arrives as 0, which shareByType handles as plain text.
     */
    public static void shareToFragment(final Activity currentActivity, final JSONObject shareInfo,
                                       final ShareResultListener callback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("userPanel", userPanel);
        bundle.putString("title", shareInfo.optString("title"));
        bundle.putString("desc", shareInfo.optString("desc"));
        bundle.putString("imagePath", shareInfo.optString("imagePath"));
        bundle.putString("thumbImagePath", shareInfo.optString("thumbImagePath"));
        bundle.putString("imageUrl", shareInfo.optString("imageUrl"));
        bundle.putString("webPageUrl", shareInfo.optString("webPageUrl"));
        bundle.putString("videoUrl", shareInfo.optString("videoUrl"));
        bundle.putString("videoPath", shareInfo.optString("videoPath"));
        bundle.putInt("contentType", shareInfo.optInt("contentType"));
        bundle.putInt("shareSource", shareInfo.optInt("shareSource"));
        bundle.putString("aweUniqueId", shareInfo.optString("aweUniqueId"));
        bundle.putString("aweHashtag", shareInfo.optString("aweHashtag"));
        bundle.putString("aweExtraJson", shareInfo.optString("aweExtraJson"));
        bundle.putString("weiboSgName", shareInfo.optString("weiboSgName"));
        bundle.putString("weiboSecName", shareInfo.optString("weiboSecName"));
        bundle.putString("weiboExparam", shareInfo.optString("weiboExparam"));
        bundle.putString("imageCode", shareInfo.optString("imageCode"));

        Fragment shareFragment = ShareFragment.newInstance(bundle, callback);
        // The fragment is added without a container, so it takes no place in the layout, and
        // commit() schedules the add rather than running it at once.
        currentActivity.getFragmentManager().beginTransaction().add(shareFragment, "GumihoShareFragment").commit();
    }

    /**
     * The share service must be registered before calling this, because its result is used without
     * a null check; isShareServiceAvailable tells whether it is.
     */
    public static boolean isShareBehindEnabled() {
        return getShareService().shareBehindEnable();
    }

    /**
     * Shares a video to Douyin through shareContentBehind, with no panel and no fragment. Only the
     * title, video fields, hashtags, extra JSON and withAnchor are read from shareInfo.
     */
    public static void shareBehind(final Activity currentActivity, final JSONObject shareInfo,
                                   final ShareResultListener resultListener) {
        final IShareService shareService = getShareService();

        final boolean withAnchor = shareInfo.optBoolean("withAnchor");
        String videoPath = shareInfo.optString("videoPath");
        // videoPath falls back to videoUrl when empty, and buildVideoShareModel then prefers a
        // non-empty videoUrl anyway. For example, videoUrl "" and videoPath "a.mp4" end up as
        // "a.mp4".
        if (TextUtils.isEmpty(videoPath)) videoPath = shareInfo.optString("videoUrl");
        final String videoUrl = shareInfo.optString("videoUrl");

        final TTShareDouYinExtendModel ext = buildExtendModel(shareInfo.optString("aweHashtag"), shareInfo.optString("aweExtraJson"));
        // Builds the same error fields as ShareResultCallback, but it sets no flags and removes no
        // fragment, since this path has none.
        TTShareEventCallback.EmptyShareEventCallBack callback = new TTShareEventCallback.EmptyShareEventCallBack() {

            @Override
            public void onShareResultEvent(TTShareResult result) {
                JSONObject resObject = new JSONObject();
                if (result != null && result.error != null) {
                    JsonUtil.putInt(resObject, "code", result.error.getCode());
                    JsonUtil.putString(resObject, "message", result.error.getMessage());
                    JsonUtil.putInt(resObject, "extraErrorCode", result.error.getExtraErrorCode());
                    JsonUtil.putString(resObject, "extraErrorMessage", result.error.getExtraErrorMessage());
                    JsonUtil.putObject(resObject, "additionalInfo", result.error.getAdditionalInfo());
                    JsonUtil.putObject(resObject, "channel", result.shareType);
                }
                resultListener.onResult(resObject);
            }
        };

        // withAnchor comes from optBoolean, so it is false when the key is absent.
        shareService.shareContentBehind(currentActivity, buildVideoShareModel(
                shareInfo.optString("title"), videoUrl, videoPath, TTShareItemType.DOUYIN,
                ext, callback
        ), withAnchor);
    }

    /**
     * Logs every argument, resets the shared flags, maps shareSource to a channel and dispatches
     * on shareContentType. The cases are 0 text, 1 image with Douyin anchor, 2 and 3 link, 4
     * video, 5 text with image and 6 Weibo super group. Every path reports to resultListener,
     * either through ShareResultCallback or through reportUnknownType.
     */
    public static void shareByType(final Activity currentActivity, boolean isPanel, final String panelId, final String title, final String desc, final String imagePath,
                                   final String thumbImagePath, final String imageUrl, final String webPageUrl, final String videoUrl, final String videoPath,
                                   final int shareContentType, final int shareSource, final String aweUniqueId, final String aweHashtag,
                                   final String aweExtraJson, final String weiboSgName, final String weiboSecName, final String weiboExparam,
                                   final ShareFragment shareFragment, final String imageCode, final ShareResultListener resultListener) {
        Log.v("GumihoShareModule", " title: " + title +
                " desc: " + desc +
                " imagePath: " + imagePath +
                " thumbImagePath: " + thumbImagePath +
                " imageUrl: " + imageUrl +
                " webPageUrl: " + webPageUrl +
                " videoUrl: " + videoUrl +
                " videoPath: " + videoPath +
                " shareContentType: " + shareContentType +
                " shareSource: " + shareSource +
                "aweHashTag:" + aweHashtag +
                "aweExtJson:" + aweExtraJson +
                "weiboSgName:" + weiboSgName +
                "weiboSecName:" + weiboSecName +
                "weiboExparam" + weiboExparam);
        // Both flags are static, so a second share started before the first one finishes also
        // resets the first share's flags.
        panelDismissed = false;
        shareFinished = false;

        final TTShareItemType shareItemType = toShareItemType(shareSource);
        // Without a user panel a channel is required. For example, shareSource 0 or 20 maps to
        // null, and the listener gets code -1 before any content is built. With userPanel set, a
        // null channel is passed on to the builders.
        if (!userPanel && shareItemType == null) {
            reportUnknownType(shareFragment, null, resultListener);
            return;
        }

        switch (shareContentType) {
            case 0:
                Log.v("GumihoShareModule", "share text ");
                shareText(currentActivity, isPanel, panelId, title, desc, shareItemType, shareFragment, resultListener);
                break;
            case 1:
                Log.v("GumihoShareModule", "share image.");
                shareDouyinAnchor(currentActivity, isPanel, panelId, title, desc, imageUrl, imagePath, aweHashtag, aweExtraJson, shareFragment, shareItemType, imageCode, resultListener);
                break;
            case 4:
                Log.v("GumihoShareModule", "share video.");
                shareVideo(currentActivity, isPanel, panelId, videoUrl, videoPath, shareItemType, aweHashtag, aweUniqueId, aweExtraJson, shareFragment, resultListener);
                break;
            case 2:
            // Content types 2 and 3 fall through to the same link share.
            case 3:
                Log.v("GumihoShareModule", "share link.");
                shareH5(currentActivity, isPanel, panelId, title, desc, thumbImagePath, imageUrl, imagePath, webPageUrl, shareItemType, shareFragment, resultListener);
                break;
            case 5:
                Log.v("GumihoShareModule", "share image and text ");
                shareTextImage(currentActivity, isPanel, panelId, title, imageUrl, imagePath, shareItemType, shareFragment, imageCode, resultListener);
                break;
            case 6:
                Log.v("GumihoShareModule", "share super group ");
                shareSuperGroup(currentActivity, isPanel, panelId, title, imageUrl, imagePath, weiboSgName, weiboSecName, weiboExparam, shareItemType, shareFragment, imageCode, desc, webPageUrl, resultListener);
                break;
            default:
                // An unknown content type gets code 1003, or -1 if the channel was also unmapped,
                // which can only happen when userPanel is set.
                Log.d("GumihoShareModule", "share unkown type.");
                reportUnknownType(shareFragment, shareItemType, resultListener);
        }
    }

    /**
     * Builds a Weibo super-group share, and both paths carry the same TTWBExtra. The panel model
     * holds the decoded base64 bitmap and uses imagePath as its image URL. The direct model passes
     * imageUrl, imagePath, the raw imageCode, desc and webPageUrl separately.
     */
    private static void shareSuperGroup(Activity currentActivity, boolean isPanel, String panelId, String title, String imageUrl, String imagePath, String weiboSgName,
                                        String weiboSecName, String weiboExparam, TTShareItemType shareItemType, ShareFragment shareFragment, String imageCode, String desc, String webPageUrl, ShareResultListener resultListener) {
        IShareService shareService = getShareService();
        TTWBExtra wbextra = new TTWBExtra();
        wbextra.setSgName(weiboSgName);
        wbextra.setSecName(weiboSecName);
        wbextra.setSgExtParam(weiboExparam);
        TTShareModel shareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setImage(decodeBase64Image(imageCode)).setImageUrl(imagePath)
                .setWBExtra(wbextra)
                .setShareType(shareItemType)
                .setShareContentType(TTShareContentType.SUPER_GROUP)
                .setEventCallBack(new ShareResultCallback(shareFragment, resultListener))
                .build();

        // isPanel chooses between showing the service panel with the model and sharing straight to
        // shareItemType. Each path builds its own ShareResultCallback around the same fragment and
        // listener.
        if (isPanel) {
            shareService.showPanel(currentActivity, buildPanelContent(currentActivity, panelId, shareModel, shareFragment, resultListener));
        } else {
            TTShareContentModel shareContentModel = new TTShareContentModel.Builder()
                    .setTitle(title)
                    .setDesc(desc)
                    .setImageUrl(imageUrl)
                    .setImagePath(imagePath)
                    .setImageCode(imageCode)
                    .setWebPageUrl(webPageUrl)
                    .setWBExtra(wbextra)
                    .setShareType(shareItemType)
                    .setShareContentType(TTShareContentType.SUPER_GROUP)
                    .build();

            TTShareData wbshareData = new TTShareData.Builder()
                    .setActivity(currentActivity)
                    .setShareContentModel(shareContentModel)
                    .setEventCallback(new ShareResultCallback(shareFragment, resultListener))
                    .build();
            shareService.shareContent(wbshareData, false);
        }
    }

    /**
     * Decodes only the text between the first and second comma, as in "header,<base64>". A null
     * string, a string with no comma (split gives one element, so index 1 throws) or invalid
     * base64 is caught and yields null. BitmapFactory also returns null for bytes it cannot read.
     */
    private static Bitmap decodeBase64Image(String imageCode) {
        Bitmap bitmap = null;
        try {
            byte[] decode = Base64.decode(imageCode.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Text-plus-image share. As in shareSuperGroup, the panel model uses imagePath as its image
     * URL alongside the decoded bitmap, while the direct model receives imageUrl, imagePath and
     * the raw imageCode.
     */
    private static void shareTextImage(Activity currentActivity, boolean isPanel, String panelId, String title, String imageUrl, String imagePath, TTShareItemType shareItemType, ShareFragment shareFragment, String imageCode, ShareResultListener resultListener) {
        IShareService shareService = getShareService();
        TTShareModel shareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setImageUrl(imagePath).setImage(decodeBase64Image(imageCode))
                .setShareType(shareItemType)
                .setShareContentType(TTShareContentType.TEXT_IMAGE)
                .setEventCallBack(new ShareResultCallback(shareFragment, resultListener))
                .build();

        if (isPanel) {
            shareService.showPanel(currentActivity, buildPanelContent(currentActivity, panelId, shareModel, shareFragment, resultListener));
        } else {
            TTShareContentModel shareContentModel = new TTShareContentModel.Builder()
                    .setTitle(title)
                    .setImageUrl(imageUrl)
                    .setImagePath(imagePath)
                    .setImageCode(imageCode)
                    .setShareType(shareItemType)
                    .setShareContentType(TTShareContentType.TEXT_IMAGE)
                    .build();

            TTShareData imagetext = new TTShareData.Builder()
                    .setActivity(currentActivity)
                    .setShareContentModel(shareContentModel)
                    .setEventCallback(new ShareResultCallback(shareFragment, resultListener))
                    .build();
            shareService.shareContent(imagetext, false);
        }
    }

    /**
     * Reports code -1 when the channel is unknown and 1003 when the channel is known but the
     * content type is not, with the same message in both cases. The listener is told first, and
     * the fragment, if any, is removed afterwards.
     */
    private static void reportUnknownType(ShareFragment shareFragment, TTShareItemType shareItemType, ShareResultListener resultListener) {
        JSONObject resObject = new JSONObject();
        int code = shareItemType == null ? -1 : 1003;
        JsonUtil.putInt(resObject, "code", code);
        JsonUtil.putString(resObject, "message", "share unkown type.");
        resultListener.onResult(resObject);
        if (shareFragment != null) {
            shareFragment.removeFragment();
        }
    }

    /**
     * The panel model is marked text-only and carries desc as its text, while the direct model
     * sends desc as the description with content type TEXT.
     */
    private static void shareText(Activity currentActivity, boolean isPanel, String panelId, String title, String desc, TTShareItemType shareItemType, ShareFragment shareFragment, ShareResultListener resultListener) {
        IShareService shareService = getShareService();

        TTShareModel shareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setShareType(shareItemType)
                .setIsOnlyShareText(true)
                .setEventCallBack(new ShareResultCallback(shareFragment, resultListener))
                .build();

        if (isPanel) {
            shareService.showPanel(currentActivity, buildPanelContent(currentActivity, panelId, shareModel, shareFragment, resultListener));
        } else {
            TTShareContentModel shareContentModel = new TTShareContentModel.Builder()
                    .setTitle(title)
                    .setDesc(desc)
                    .setShareType(shareItemType)
                    .setShareContentType(TTShareContentType.TEXT)
                    .build();

            TTShareData shareData = new TTShareData.Builder()
                    .setActivity(currentActivity)
                    .setShareContentModel(shareContentModel)
                    .setEventCallback(new ShareResultCallback(shareFragment, resultListener))
                    .build();
            shareService.shareContent(shareData, false);
        }
    }

    /**
     * Runs for content type 1 whatever the channel, and always builds the Douyin anchor info and
     * hashtag list, even when shareItemType is some other channel or null.
     */
    private static void shareDouyinAnchor(Activity currentActivity, boolean isPanel, String panelId, String title, String desc, String imageUrl, String imagePath, String aweHashtag, String aweExtraJson, final ShareFragment shareFragment, TTShareItemType shareItemType, String imageCode, ShareResultListener resultListener) {
        final TTDYAnchorAppInfo tTDYAnchorAppInfo = new TTDYAnchorAppInfo();
        // The same fixed business type that buildExtendModel sets.
        tTDYAnchorAppInfo.setAnchorBusinessType(10);
        try {
            // aweExtraJson comes from optString, so a missing key is "", and new JSONObject("")
            // throws. The exception is only logged, and the anchor is left without game extra
            // data.
            tTDYAnchorAppInfo.setGameExtra(new JSONObject(aweExtraJson));
        } catch (JSONException e) {
            Log.e("share anchor error", e.toString());
        }

        final ArrayList<String> hashtag = new ArrayList<>();
        if (!TextUtils.isEmpty(aweHashtag)) {
            // Splits on commas without trimming: "a, b" gives "a" and " b", and an empty string
            // leaves the list empty.
            hashtag.addAll(Arrays.asList(aweHashtag.split(",")));
        }

        IShareService shareService = getShareService();

        // The panel model prefers imageUrl and falls back to imagePath for both the visible and
        // the hidden image URL. For example, imageUrl "" and imagePath "x.png" give "x.png".
        TTShareModel ttShareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setImageUrl(TextUtils.isEmpty(imageUrl) ? imagePath : imageUrl)
                .setImage(decodeBase64Image(imageCode))
                .setHiddenImageUrl(TextUtils.isEmpty(imageUrl) ? imagePath : imageUrl)
                .setIsOnlyShareImage(true)
                .setHashTag(hashtag)
                .setTTDYAnchorAppInfo(tTDYAnchorAppInfo)
                .setShareType(shareItemType)
                .setEventCallBack(new ShareResultCallback(shareFragment, resultListener))
                .build();

        if (isPanel) {
            shareService.showPanel(currentActivity, buildPanelContent(currentActivity, panelId, ttShareModel, shareFragment, resultListener));
        } else {
            // The direct path passes imageUrl and imagePath separately, with no fallback, plus the
            // same hashtag list and anchor wrapped in a TTShareDouYinExtendModel.
            TTShareDouYinExtendModel shareDouYinExtendModel = new TTShareDouYinExtendModel(hashtag, tTDYAnchorAppInfo);
            TTShareContentModel shareContentModel = new TTShareContentModel.Builder()
                    .setImageUrl(imageUrl)
                    .setImagePath(imagePath)
                    .setImageCode(imageCode)
                    .setShareDouYinExtendModel(shareDouYinExtendModel)
                    .setShareType(shareItemType)
                    .setShareContentType(TTShareContentType.IMAGE)
                    .build();

            TTShareData shareData = new TTShareData.Builder()
                    .setActivity(currentActivity)
                    .setShareContentModel(shareContentModel)
                    .setEventCallback(new ShareResultCallback(shareFragment, resultListener))
                    .build();
            shareService.shareContent(shareData, false);
        }
    }

    private static void shareH5(Activity currentActivity, boolean isPanel, String panelId, String title, String desc, String thumbImagePath, String imageUrl, String imagePath, String webPageUrl, TTShareItemType shareItemType, ShareFragment shareFragment, ShareResultListener resultListener) {
        // The link falls back to imageUrl when webPageUrl is empty, and then to "". For example,
        // webPageUrl "" and imageUrl "u" give "u". Only the panel model uses this fallback; the
        // direct model sends webPageUrl as given.
        String actualWebPageUrl = !TextUtils.isEmpty(webPageUrl) ? webPageUrl : (!TextUtils.isEmpty(imageUrl) ? imageUrl : "");
        TTShareModel h5ShareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setLinkUrl(actualWebPageUrl)
                .setShareType(shareItemType)
                .setIsOnlyShareH5(true)
                .setThumbnailUrl(thumbImagePath)
                .setEventCallBack(new ShareResultCallback(shareFragment, resultListener))
                .build();
        IShareService getShareService = getShareService();
        if (isPanel) {
            getShareService.showPanel(currentActivity, buildPanelContent(currentActivity, panelId, h5ShareModel, shareFragment, resultListener));
        } else {
            TTShareContentModel shareContentModel = new TTShareContentModel.Builder()
                    .setTitle(title)
                    .setDesc(desc)
                    .setImageUrl(imageUrl)
                    .setImagePath(imagePath)
                    .setWebPageUrl(webPageUrl)
                    .setShareType(shareItemType)
                    .setShareContentType(TTShareContentType.H5)
                    .build();

            TTShareData shareData = new TTShareData.Builder()
                    .setActivity(currentActivity)
                    .setShareContentModel(shareContentModel)
                    .setEventCallback(new ShareResultCallback(shareFragment, resultListener))
                    .build();
            getShareService.shareContent(shareData, false);
        }
    }

    /**
     * Shares a video with an empty title, built through buildExtendModel and buildVideoShareModel.
     * The panel model gets a single video URL (videoUrl, else videoPath), while the direct model
     * gets both fields.
     */
    private static void shareVideo(Activity currentActivity, boolean isPanel, String panelId, String videoUrl, String videoPath, TTShareItemType shareItemType,
                                   String aweHashtag, String aweUniqueId, String aweExtraJson, ShareFragment shareFragment, ShareResultListener resultListener) {
        final TTShareDouYinExtendModel tTShareDouYinExtendModel = buildExtendModel(aweHashtag, aweExtraJson);
        TTShareModel shareModel = buildVideoShareModel("", videoUrl, videoPath, shareItemType, tTShareDouYinExtendModel, new ShareResultCallback(shareFragment, resultListener));
        IShareService shareService = getShareService();
        if (isPanel) {
            shareService.showPanel(currentActivity, buildPanelContent(currentActivity, panelId, shareModel, shareFragment, resultListener));
        } else {
            TTShareContentModel shareContentModel = new TTShareContentModel.Builder()
                    .setVideoUrl(videoUrl)
                    .setVideoPath(videoPath)
                    .setShareDouYinExtendModel(tTShareDouYinExtendModel)
                    .setShareType(shareItemType)
                    .setShareContentType(TTShareContentType.VIDEO)
                    .build();

            TTShareData shareData = new TTShareData.Builder()
                    .setActivity(currentActivity)
                    .setShareContentModel(shareContentModel)
                    .setEventCallback(new ShareResultCallback(shareFragment, resultListener))
                    .build();
            shareService.shareContent(shareData, false);
        }
    }

    /**
     * Shared by shareVideo and shareBehind, and the extend model must be non-null because its
     * hashtag list and anchor are read directly. The callback parameter is the base empty
     * callback, so both ShareResultCallback and shareBehind's anonymous callback fit.
     */
    private static TTShareModel buildVideoShareModel(String title, String videoUrl, String videoPath, TTShareItemType shareItemType, TTShareDouYinExtendModel extend, TTShareEventCallback.EmptyShareEventCallBack callback) {
        TTShareModel ttShareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setVideoUrl(TextUtils.isEmpty(videoUrl) ? videoPath : videoUrl)
                .setHashTag(extend.getHashTag())
                .setTTDYAnchorAppInfo(extend.getDyAnchorAppInfo())
                .setShareType(shareItemType)
                .setIsOnlyShareVideo(true)
                .setEventCallBack(callback)
                .build();
        return ttShareModel;
    }

    /**
     * Builds the same anchor and hashtag list as shareDouyinAnchor and packages them together.
     * Invalid or empty aweExtraJson is logged and skipped, and empty aweHashtag gives an empty
     * list, so a model is returned in every case.
     */
    private static TTShareDouYinExtendModel buildExtendModel(String aweHashtag, String aweExtraJson) {
        final TTDYAnchorAppInfo tTDYAnchorAppInfo = new TTDYAnchorAppInfo();
        tTDYAnchorAppInfo.setAnchorBusinessType(10);
        try {
            tTDYAnchorAppInfo.setGameExtra(new JSONObject(aweExtraJson));
        } catch (JSONException e) {
            Log.e("share anchor error", e.toString());
        }

        final ArrayList<String> hashtag = new ArrayList<>();
        if (!TextUtils.isEmpty(aweHashtag)) {
            hashtag.addAll(Arrays.asList(aweHashtag.split(",")));
        }

        return new TTShareDouYinExtendModel(hashtag, tTDYAnchorAppInfo);
    }

    /**
     * Wraps the model in panel content for the given panel id. The attached panel callback removes
     * the fragment on dismissal when allowed and forwards cancelled shares to the listener.
     */
    private static TTPanelContent buildPanelContent(Activity currentActivity, String panelId, TTShareModel ttShareModel, final ShareFragment fragment, final ShareResultListener resultListener) {
        return new TTPanelContentBuilder(currentActivity).
                withShareContent(ttShareModel).
                withPanelActionCallback(new OnTTPanelActionCallback.EmptyPanelActionCallback() {
                    // Holds the last item clicked in this panel, and stays null if the panel
                    // closes without a click.
                    private TTPanelItemType panelItemType;

                    @Override
                    public void onPanelClick(ITTPanelItem ttPanelItem) {
                        panelItemType = ttPanelItem.getItemType();
                    }

                    @Override
                    public void onPanelDismiss(boolean isShare) {
                        // Marks the dismissal so that a result arriving later in userPanel mode
                        // can remove the fragment itself.
                        panelDismissed = true;
                        // Removes the fragment now if the result has already arrived or if the
                        // panel closed without a share; otherwise removal is left to
                        // ShareResultCallback.
                        if (shareFinished || !isShare) {
                            if (fragment != null) {
                                fragment.removeFragment();
                            }
                        }
                        // A click on the system share item also removes the fragment at dismissal,
                        // even before any result has arrived.
                        if (panelItemType == TTShareItemType.SYSTEM) {
                            if (fragment != null) {
                                fragment.removeFragment();
                            }
                        }
                    }

                    @Override
                    public void onPanelDismissByShareCanel(TTShareResult result) {
                        // Reports the same fields as ShareResultCallback, but leaves the shared
                        // flags and the fragment alone.
                        JSONObject resObject = new JSONObject();
                        JsonUtil.putInt(resObject, "code", result.error.getCode());
                        JsonUtil.putString(resObject, "message", result.error.getMessage());
                        JsonUtil.putInt(resObject, "extraErrorCode", result.error.getExtraErrorCode());
                        JsonUtil.putString(resObject, "extraErrorMessage", result.error.getExtraErrorMessage());
                        JsonUtil.putObject(resObject, "additionalInfo", result.error.getAdditionalInfo());
                        JsonUtil.putObject(resObject, "channel", result.shareType);
                        resultListener.onResult(resObject);
                    }
                })
                .withPanelId(panelId)
                .build();
    }

    /**
     * Maps shareSource 1 to 19 onto channels. Any other number, including the 0 that optInt gives
     * for a missing key, returns null, which shareByType treats as an unknown channel unless
     * userPanel is set.
     */
    static TTShareItemType toShareItemType(int shareSource) {
        TTShareItemType type = null;

        switch (shareSource) {
            case 1:
                type = TTShareItemType.QZONE;
                break;
            case 2:
                type = TTShareItemType.QQ;
                break;
            case 3:
                type = TTShareItemType.WX;
                break;
            case 4:
                type = TTShareItemType.WX_TIMELINE;
                break;
            case 5:
                type = TTShareItemType.WEIBO;
                break;
            case 6:
                type = TTShareItemType.DOUYIN;
                break;
            case 7:
                type = TTShareItemType.FACEBOOK;
                break;
            case 8:
                type = TTShareItemType.MESSENGER;
                break;
            case 9:
                type = TTShareItemType.INSTAGRAM;
                break;
            case 10:
                type = TTShareItemType.WHATSAPP;
                break;
            case 11:
                type = TTShareItemType.LINE;
                break;
            case 12:
                type = TTShareItemType.KAKAO;
                break;
            case 13:
                type = TTShareItemType.TIKTOK;
                break;
            case 14:
                type = TTShareItemType.TWITTER;
                break;
            case 15:
                type = TTShareItemType.SYSTEM;
                break;
            case 16:
                type = TTShareItemType.DOUYIN_IM;
                break;
            case 17:
                type = TTShareItemType.VK;
                break;
            case 18:
                type = TTShareItemType.IMAGE_SHARE;
                break;
            case 19:
                type = TTShareItemType.WEIBO_SG;
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * Result callback used by every builder except shareBehind. It turns the result into the
     * listener's JSONObject, marks the share finished and removes the fragment when the panel
     * state allows.
     */
    static class ShareResultCallback extends TTShareEventCallback.EmptyShareEventCallBack {

        /**
         * Despite its name, this holds the fragment to remove; it may be null.
         */
        ShareFragment callback;
        ShareResultListener resultListener;

        public ShareResultCallback(ShareFragment callback, ShareResultListener resultListener) {
            this.callback = callback;
            this.resultListener = resultListener;
        }

        @Override
        public void onShareResultEvent(TTShareResult result) {
            super.onShareResultEvent(result);
            TTShareItemType shareType = result.shareType;

            JSONObject resObject = new JSONObject();
            // Fields are filled only when an error is present, so a result without one yields an
            // empty object.
            if (result != null && result.error != null) {
                JsonUtil.putInt(resObject, "code", result.error.getCode());
                JsonUtil.putString(resObject, "message", result.error.getMessage());
                JsonUtil.putInt(resObject, "extraErrorCode", result.error.getExtraErrorCode());
                JsonUtil.putString(resObject, "extraErrorMessage", result.error.getExtraErrorMessage());
                JsonUtil.putObject(resObject, "additionalInfo", result.error.getAdditionalInfo());
                JsonUtil.putObject(resObject, "channel", result.shareType);
            }
            // The listener hears the result before the flag changes and before the fragment is
            // removed.
            resultListener.onResult(resObject);

            // With userPanel set, the fragment stays until the panel has been dismissed: if
            // dismissal came first it is removed here, otherwise the dismiss handler sees
            // shareFinished and removes it. Without userPanel it is removed right away.
            shareFinished = true;
            if (userPanel && panelDismissed) {
                if (callback != null) {
                    callback.removeFragment();
                }
            } else if (!userPanel && callback != null) {
                callback.removeFragment();
            }
        }
    }
}
