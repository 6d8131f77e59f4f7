/*
 * Bridges share requests from the React Native side to the share service that ModuleManager
 * provides, turning loosely typed parameter maps into share models and reporting each outcome
 * through an IRNCallback. share opens a panel for a plain H5 link; shareContent builds a full
 * content model and shares either through a panel or straight to a channel; shareBehind runs the
 * same checks and hands the content to shareSilently, which calls the service's silent share.
 * shareContent and shareSilently send results through handleShareResult, which answers with
 * onSuccess and puts the outcome in a numeric code. The only state is moduleName, set by setName
 * and used as the prefix of every log event name.
 */
package gsdk.impl.rncore.DEFAULT;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.modules.BridgeLogUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.rn.RNEngineService;
import com.bytedance.ttgame.module.rn.modules.IRNCallback;
import com.bytedance.ttgame.module.rn.modules.IShareInterface;
import com.bytedance.ttgame.module.rn.modules.RNSafeMapUtils;
import com.bytedance.ttgame.module.rn.utils.ShareContent;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTDYMicroAppInfo;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareDouYinExtendModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.sdk.module.utils.NumberUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Keeps no service references between calls; each method looks up IShareService through
 * ModuleManager again rather than caching it.
 */
public class RnShareBridge implements IShareInterface {
    /**
     * Prefix for the BridgeLogUtil event names; until setName runs it is null, and Java string
     * concatenation then yields names such as "null-share".
     */
    private String moduleName;

    @Override
    public void share(HashMap params, final Activity activity, final IRNCallback callback) {
        // A null map is rejected before any begin event is logged, so this path produces only an
        // error event and the callback gets code "-1".
        if (params == null) {
            callback.onError("-1", "params is null");
            BridgeLogUtil.reportError(getModuleName() + "-share", "params is null", "");
            return;
        }
        // The map's toString form is the log payload for the begin, end and error events, captured
        // here so that the asynchronous result callback below reports the same text.
        final String paramsJson = params.toString();
        final HashMap finalParams = params;
        BridgeLogUtil.reportBegin(getModuleName() + "-share", paramsJson);
        Timber.tag("rn_share").i("call native method : share, request:" + paramsJson, new Object[0]);
        // A null activity fails with "-1" but, unlike the null-params case, sends no error report.
        if (activity == null) {
            callback.onError("-1", "share faile");
            return;
        }
        // Model building and panel display run on the UI thread; runOnUiThread runs the block at
        // once when already on that thread and otherwise posts it, so the reportEnd after this
        // block can be logged before the panel appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The four keys title, url, image and desc become the title, link, thumbnail and
                // text of the model, and setIsOnlyShareH5(true) is set on it.
                String title = RNSafeMapUtils.getString(finalParams, "title");
                String url = RNSafeMapUtils.getString(finalParams, "url");
                String imgUrl = RNSafeMapUtils.getString(finalParams, "image");
                String content = RNSafeMapUtils.getString(finalParams, "desc");
                TTShareModel model = new TTShareModel.Builder().setTitle(title).setLinkUrl(url).setThumbnailUrl(imgUrl).setText(content).setIsOnlyShareH5(true).setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult result) {
                        HashMap<String, Object> callbackData = new HashMap<>();
                        // For a non-null result the channel name comes from
                        // TTShareItemType.getChannel on result.shareType; success returns it in
                        // callbackData, while failure logs the extra error code and message and
                        // answers onError "-1" without the channel.
                        if (result != null) {
                            String channel = TTShareItemType.getChannel(result.shareType);
                            Timber.tag("gsdk_rn").i("shareType", new Object[0]);
                            Timber.tag("rn_share").i(channel, new Object[0]);
                            callbackData.put("channel", channel);
                            if (result.error.isSuccess()) {
                                callback.onSuccess(callbackData);
                                BridgeLogUtil.reportEnd(RnShareBridge.this.getModuleName() + "-share", paramsJson);
                                return;
                            }
                            BridgeLogUtil.reportError(RnShareBridge.this.getModuleName() + "-share", paramsJson, "errorcode:" + result.error.getExtraErrorCode() + "&errorMessage:" + result.error.getExtraErrorMessage());
                            callback.onError("-1", "share fail");
                            return;
                        }
                        // A null result is logged as an error but still answered with onSuccess
                        // and an empty channel string, so the callback alone does not tell it
                        // apart from a success on an unnamed channel.
                        BridgeLogUtil.reportError(RnShareBridge.this.getModuleName() + "-share", paramsJson, "result is null");
                        callbackData.put("channel", "");
                        callback.onSuccess(callbackData);
                    }
                }).build();
                // The panel id comes from the "share" object in the raw SDK config: when that
                // object is absent panelId stays null, and when it exists without a panelId key
                // org.json's optString yields an empty string.
                JSONObject shareConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().rawConfig.optJSONObject("share");
                String panelId = null;
                if (shareConfig != null) {
                    panelId = shareConfig.optString("panelId");
                }
                TTPanelContent pannelContent = new TTPanelContentBuilder(activity).withShareContent(model).withPanelId(panelId).build();
                // Without a registered share service the panel is never shown and the caller
                // receives "-1" with "not have ShareService".
                if (ModuleManager.INSTANCE.getService(IShareService.class) != null) {
                    ModuleManager.INSTANCE.getService(IShareService.class).showPanel(activity, pannelContent);
                    return;
                }
                BridgeLogUtil.reportError(RnShareBridge.this.getModuleName() + "-share", paramsJson, "not have ShareService");
                callback.onError("-1", "not have ShareService");
            }
        });
        BridgeLogUtil.reportEnd(getModuleName() + "-share", paramsJson);
    }

    private String getModuleName() {
        return this.moduleName;
    }

    @Override
    public void getBindCode(IRNCallback callback) {
        // Returns the map from RNEngineService.getBindCode, or a new map holding only an empty
        // invite_code when that is null; either way host_gsdk_open_id is put into it from
        // BRNManager's server device id before onSuccess.
        BridgeLogUtil.reportBegin(getModuleName() + "getClipCodeInfo", "");
        HashMap map = RNEngineService.getBindCode();
        if (map == null) {
            map = new HashMap();
            map.put("invite_code", "");
        }
        map.put("host_gsdk_open_id", BRNManager.newInstance().getServerDeviceId());
        callback.onSuccess(map);
    }

    @Override
    public void shareContent(HashMap params, boolean usePanel, final Activity activity, final IRNCallback callback) {
        // The checks run in a fixed order, each with its own code: null params "-2", no share
        // service "-1", null activity "-2", then a missing or null shareContentModel "-2"; so a
        // missing service is reported even when the activity is also null.
        if (params == null) {
            callback.onError("-2", "content is null");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "content is null");
            return;
        }
        final IShareService shareHandler = ModuleManager.INSTANCE.getService(IShareService.class);
        if (shareHandler == null) {
            callback.onError("-1", "not support share");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "not support share");
            return;
        }
        if (activity == null) {
            callback.onError("-2", "activity is null");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "activity is null");
            return;
        }
        if (!params.containsKey("shareContentModel") || params.get("shareContentModel") == null) {
            callback.onError("-2", "content is null");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "shareContentModel is null");
            return;
        }
        // The cast requires the shareContentModel entry to be a HashMap; any other type throws
        // ClassCastException here, on the caller's thread, before anything is posted to the UI
        // thread.
        HashMap map = (HashMap) params.get("shareContentModel");
        final ShareContent shareContent = new ShareContent(map);
        // A shareType that TTShareItemType cannot map is rejected only when usePanel is false;
        // with a panel such a type passes this check.
        if (TTShareItemType.getShareItemType(shareContent.getShareType()) == null && !usePanel) {
            callback.onError("-2", "shareType invalid");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "shareType invalid");
        } else if (activity == null) {
            callback.onError("-1", "share faile");
        } else {
            final HashMap finalParams = params;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String shareContentType = shareContent.getShareContentType();
                    TTShareContentModel.Builder shareContentModelBuilder = new TTShareContentModel.Builder();
                    // A parse exception is swallowed and leaves imageUri null, which leads to the
                    // raw string being used as the image.
                    if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
                        Uri imageUri = null;
                        try {
                            imageUri = Uri.parse(shareContent.getImageUrl());
                        } catch (Exception e) {
                        }
                        String imagePath = null;
                        // URIs with a scheme are resolved to a local path; otherwise the original value is used
                        if (imageUri != null && !TextUtils.isEmpty(imageUri.getScheme())) {
                            imagePath = UriPathResolver.Companion.resolvePath(activity, imageUri);
                        }
                        // The raw string is also used when resolvePath returns null or empty, so a
                        // scheme URI that cannot be resolved is still passed on unchanged.
                        shareContentModelBuilder.setImageUrl(TextUtils.isEmpty(imagePath) ? shareContent.getImageUrl() : imagePath);
                    }
                    // videoUrl wins over videoPath; for example an empty videoUrl with a non-empty
                    // videoPath sends the path, and when both are empty no video is set.
                    String videoUrl = TextUtils.isEmpty(shareContent.getVideoUrl()) ? shareContent.getVideoPath() : shareContent.getVideoUrl();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        shareContentModelBuilder.setVideoUrl(videoUrl);
                    }
                    // Title, web URL and description are set only when non-empty, so missing
                    // fields keep whatever the builder holds by default.
                    if (!TextUtils.isEmpty(shareContent.getTitle())) {
                        shareContentModelBuilder.setTitle(shareContent.getTitle());
                    }
                    if (!TextUtils.isEmpty(shareContent.getWebUrl())) {
                        shareContentModelBuilder.setWebPageUrl(shareContent.getWebUrl());
                    }
                    if (!TextUtils.isEmpty(shareContent.getDesc())) {
                        shareContentModelBuilder.setDesc(shareContent.getDesc());
                    }
                    if (shareContent.getDouyinModel() != null) {
                        shareContentModelBuilder.setShareDouYinExtendModel(RnShareBridge.buildDouYinExtendModel(shareContent.getDouyinModel()));
                    }
                    // The content type is always set, with parseShareContentType turning an empty
                    // or unknown name into H5.
                    shareContentModelBuilder.setShareContentType(RnShareBridge.parseShareContentType(shareContentType));
                    if (!TextUtils.isEmpty(shareContent.getShareType())) {
                        shareContentModelBuilder.setShareType(TTShareItemType.getShareItemType(shareContent.getShareType()));
                    }
                    TTShareContentModel shareContentModel = shareContentModelBuilder.build();
                    TTShareData.Builder builder = new TTShareData.Builder();
                    builder.setActivity(activity).setShareContentModel(shareContentModel).setEventCallback(new TTShareEventCallback.EmptyShareEventCallBack() {
                        @Override
                        public void onShareResultEvent(TTShareResult result) {
                            // The usePanel flag is passed along only so that the success log
                            // payload records which mode was used.
                            RnShareBridge.this.handleShareResult(finalParams, result, callback, usePanel);
                        }
                    });
                    // A panel id is attached only for panel shares; getPanelId may return null or
                    // an empty string depending on the config.
                    if (usePanel) {
                        builder.setPanelId(RnShareBridge.getPanelId());
                    }
                    // shareStrategy is copied to the builder only when the params carry it.
                    if (RNSafeMapUtils.getString(finalParams, "shareStrategy") != null) {
                        builder.setShareStrategy(RNSafeMapUtils.getString(finalParams, "shareStrategy"));
                    }
                    TTShareData data = builder.build();
                    // The same usePanel flag that relaxed the shareType check is passed on to the
                    // service.
                    shareHandler.shareContent(data, usePanel);
                }
            });
        }
    }

    @Override
    public void setName(String name) {
        // Sets the prefix for all later log event names; calls made before this log under a "null"
        // prefix.
        this.moduleName = name;
    }

    @Override
    public boolean shareBehindEnable() {
        // Reports false when no share service is registered; otherwise the service's own answer is
        // returned.
        IShareService shareHandler = ModuleManager.INSTANCE.getService(IShareService.class);
        if (shareHandler != null) {
            return shareHandler.shareBehindEnable();
        }
        return false;
    }

    @Override
    public void shareBehind(HashMap params, final Activity activity, final IRNCallback callback) {
        // Uses the same checks, codes and "-shareContent" log names as shareContent, so errors
        // from both methods share one event name.
        if (params == null) {
            callback.onError("-2", "content is null");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "content is null");
            return;
        }
        final IShareService shareHandler = ModuleManager.INSTANCE.getService(IShareService.class);
        if (shareHandler == null) {
            callback.onError("-1", "not support share");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "not support share");
            return;
        }
        if (activity == null) {
            callback.onError("-2", "activity is null");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "activity is null");
            return;
        }
        if (!params.containsKey("shareContentModel") || params.get("shareContentModel") == null) {
            callback.onError("-2", "content is null");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "shareContentModel is null");
            return;
        }
        HashMap map = (HashMap) params.get("shareContentModel");
        final ShareContent shareContent = new ShareContent(map);
        // Unlike shareContent there is no panel exemption: the shareType must map to a known item
        // type or the call fails with "-2".
        if (TTShareItemType.getShareItemType(shareContent.getShareType()) == null) {
            callback.onError("-2", "shareType invalid");
            BridgeLogUtil.reportError(getModuleName() + "-shareContent", "", "shareType invalid");
        } else if (activity == null) {
            callback.onError("-1", "share faile");
        } else {
            final HashMap finalParams = params;
            // The share itself is posted to the UI thread; only the validation above runs on the
            // caller's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RnShareBridge.this.shareSilently(shareContent, activity, finalParams, callback, shareHandler);
                }
            });
        }
    }

    // Shares directly to the given channel without showing a share panel
    private void shareSilently(final ShareContent shareContent, final Activity activity, final HashMap params, final IRNCallback callback, final IShareService shareHandler) {
        // Only video, the DouYin extend model, content type and share type are copied into the
        // model here; the image, title, web URL and description that shareContent reads are not
        // used by this path.
        String shareContentType = shareContent.getShareContentType();
        TTShareContentModel.Builder shareContentModelBuilder = new TTShareContentModel.Builder();
        String videoUrl = TextUtils.isEmpty(shareContent.getVideoUrl()) ? shareContent.getVideoPath() : shareContent.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            shareContentModelBuilder.setVideoUrl(videoUrl);
        }
        if (shareContent.getDouyinModel() != null) {
            shareContentModelBuilder.setShareDouYinExtendModel(buildDouYinExtendModel(shareContent.getDouyinModel()));
        }
        shareContentModelBuilder.setShareContentType(parseShareContentType(shareContentType));
        if (!TextUtils.isEmpty(shareContent.getShareType())) {
            shareContentModelBuilder.setShareType(TTShareItemType.getShareItemType(shareContent.getShareType()));
        }
        TTShareContentModel shareContentModel = shareContentModelBuilder.build();
        TTShareData.Builder builder = new TTShareData.Builder();
        TTShareData data = builder.setActivity(activity).setShareContentModel(shareContentModel).setEventCallback(new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult result) {
                // Results go through the same handler as shareContent, logged with usePanel false.
                RnShareBridge.this.handleShareResult(params, result, callback, false);
            }
        }).build();
        // Called on the UI thread, since shareBehind posts this method through runOnUiThread.
        shareHandler.shareContentSilent(data, true);
    }

    /**
     * Answers with onSuccess for every outcome and puts the result in "code": 0 for success, the
     * negated extra error code for a failure, and -10003 for a null result.
     */
    private void handleShareResult(HashMap params, TTShareResult result, IRNCallback callback, boolean usePanel) {
        HashMap<String, Object> callbackData = new HashMap<>();
        if (result != null) {
            String channel = TTShareItemType.getChannel(result.shareType);
            Timber.tag("gsdk_rn").i("shareType", new Object[0]);
            Timber.tag("gsdk_rn").i(channel, new Object[0]);
            callbackData.put("channel", channel);
            // originCode keeps the service's extra error code with its sign, whereas "code" on
            // failure holds it negated.
            callbackData.put("originCode", result.error.getExtraErrorCode());
            // Null or empty message fields are replaced by empty strings, so the caller always
            // finds string values under message, extraErrorMessage and additionalInfo.
            HashMap shareErrorMap = new HashMap();
            shareErrorMap.put("code", result.error.getCode());
            shareErrorMap.put("message", TextUtils.isEmpty(result.error.getMessage()) ? "" : result.error.getMessage());
            shareErrorMap.put("extraErrorCode", result.error.getExtraErrorCode());
            shareErrorMap.put("extraErrorMessage", TextUtils.isEmpty(result.error.getExtraErrorMessage()) ? "" : result.error.getExtraErrorMessage());
            shareErrorMap.put("additionalInfo", TextUtils.isEmpty(result.error.getAdditionalInfo()) ? "" : result.error.getAdditionalInfo());
            callbackData.put("shareResult", shareErrorMap);
            if (result.error.isSuccess()) {
                BridgeLogUtil.reportEnd(getModuleName() + "-share", params.toString() + "&usePanel:" + usePanel);
                callbackData.put("code", 0);
                callback.onSuccess(callbackData);
                return;
            }
            // For example a failure with extraErrorCode 2 yields code -2 and originCode 2; a
            // failure whose extraErrorCode is 0 yields code 0, the same code as a success, though
            // detailErrorCode and errorMsg are then present.
            callbackData.put("code", -result.error.getExtraErrorCode());
            callbackData.put("detailErrorCode", result.detailErrorCode);
            callbackData.put("errorMsg", result.error.getExtraErrorMessage());
            BridgeLogUtil.reportError(getModuleName() + "-share", "", "errorcode:" + result.error.getExtraErrorCode() + "&errorMessage:" + result.error.getExtraErrorMessage());
            callback.onSuccess(callbackData);
            return;
        }
        BridgeLogUtil.reportError(getModuleName() + "-share", "", "result is null");
        // In this branch shareResult is a React Native WritableMap rather than a HashMap, carrying
        // code -10003 and a fixed message, and detailErrorCode -9999 marks the null-result case.
        WritableMap resultMap = Arguments.createMap();
        resultMap.putInt("code", -10003);
        resultMap.putString("message", "\u5206\u4eab\u53d1\u751f\u672a\u77e5\u9519\u8bef\uff0c\u7ed3\u679c\u8fd4\u56de\u4e3a\u7a7a");
        callbackData.put("shareResult", resultMap);
        callbackData.put("code", -10003);
        callbackData.put("detailErrorCode", -9999);
        callbackData.put("errorMsg", "result is null");
        callback.onSuccess(callbackData);
    }

    /**
     * Empty names and names that are not an exact, case-sensitive constant of TTShareContentType
     * both fall back to H5, because valueOf throws for unknown names and the exception is caught.
     */
    private static TTShareContentType parseShareContentType(String shareContentType) {
        if (TextUtils.isEmpty(shareContentType)) {
            return TTShareContentType.H5;
        }
        try {
            return TTShareContentType.valueOf(shareContentType);
        } catch (Exception e) {
            return TTShareContentType.H5;
        }
    }

    /**
     * Builds the extend model from a nested map and sets only the parts present in it, so an empty
     * map yields a model with nothing set; shared by shareContent and shareSilently.
     */
    public static TTShareDouYinExtendModel buildDouYinExtendModel(HashMap douYinExtendMap) {
        TTShareDouYinExtendModel model = new TTShareDouYinExtendModel();
        // Null tags are dropped and others are converted with toString; for example ["a", null, 3]
        // becomes ["a", "3"].
        List hashTagList = RNSafeMapUtils.getArray(douYinExtendMap, "hashTag");
        if (hashTagList != null) {
            ArrayList<String> strList = new ArrayList<>();
            Iterator it = hashTagList.iterator();
            while (it.hasNext()) {
                Object tag = it.next();
                if (tag != null) {
                    strList.add(tag.toString());
                }
            }
            model.setHashTag(strList);
        }
        // Each micro-app field is read with RNSafeMapUtils.getString, so a missing key leaves that
        // field as whatever getString returns for it.
        if (RNSafeMapUtils.getMap(douYinExtendMap, "dyMicroAppInfo") != null) {
            HashMap map = RNSafeMapUtils.getMap(douYinExtendMap, "dyMicroAppInfo");
            TTDYMicroAppInfo microAppInfo = new TTDYMicroAppInfo();
            microAppInfo.setAppId(RNSafeMapUtils.getString(map, "appId"));
            microAppInfo.setAppTitle(RNSafeMapUtils.getString(map, "appTitle"));
            microAppInfo.setAppUrl(RNSafeMapUtils.getString(map, "appUrl"));
            microAppInfo.setDescription(RNSafeMapUtils.getString(map, "description"));
            model.setDyMicroAppInfo(microAppInfo);
        }
        if (RNSafeMapUtils.getMap(douYinExtendMap, "dyAnchorAppInfo") != null) {
            TTDYAnchorAppInfo anchorAppInfo = new TTDYAnchorAppInfo();
            HashMap tmpMap = RNSafeMapUtils.getMap(douYinExtendMap, "dyAnchorAppInfo");
            // A missing anchorBusinessType key gives 10; a present one is turned into a string
            // with String.valueOf and handed to NumberUtils.getInteger together with 10.
            anchorAppInfo.setAnchorBusinessType(tmpMap.containsKey("anchorBusinessType") ? NumberUtils.getInteger(String.valueOf(tmpMap.get("anchorBusinessType")), 10) : 10);
            if (RNSafeMapUtils.getMap(tmpMap, "gameExtra") != null) {
                // The gameExtra map is wrapped with the JSONObject map constructor, which turns
                // its entries into JSON members.
                anchorAppInfo.setGameExtra(new JSONObject(RNSafeMapUtils.getMap(tmpMap, "gameExtra")));
            }
            model.setDyAnchorAppInfo(anchorAppInfo);
        }
        return model;
    }

    private static String getPanelId() {
        // Same lookup as the one inside share: null when the config has no "share" object, an
        // empty string when that object lacks panelId.
        JSONObject shareConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().rawConfig.optJSONObject("share");
        return shareConfig != null ? shareConfig.optString("panelId") : null;
    }
}
