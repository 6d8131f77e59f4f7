/*
 * Exposes native SDK features to React Native JavaScript as the "AndroidUtil" module: HTTP
 * requests, page and window control, toasts, sharing, user, role and environment data, event
 * tracking, AES helpers and messages to UnityMessenger. Most methods take a JSON string, parse it
 * into a Map or Bundle through RNUtil, call a service looked up from ModuleManager, and answer
 * through the callback with a response built by RNUtil.getSuccessRsp or getErrorRsp. Most calls
 * are also wrapped in BridgeLogUtil reportBegin/reportEnd (or reportError), keyed by the module
 * name plus the method name. Anything that touches views is posted to the current activity's UI
 * thread, so the reply can arrive after the method has returned, or never if no activity is
 * current. The constructor registers the module for host lifecycle events, which are only logged.
 */
package com.bytedance.ttgame.module.rn.modules;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.react.framework.RNUtil;
import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.core.BRNWindowManager;
import com.bytedance.react.framework.modules.BridgeLogUtil;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.engine.model.RnLoginBean;
import com.bytedance.ttgame.engine.model.RnRoleAndServerResponse;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.applog.IAppLogService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.rn.RNEngineService;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.utils.RNHttpRequestUtil;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.fresco.FrescoModule;

import gsdk.impl.rncore.DEFAULT.RnEnvUtils;
import gsdk.impl.rncore.DEFAULT.RnSdkUtils;
import gsdk.impl.rncore.DEFAULT.UnityMessenger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.bytedance.ttgame.module.rn.api.model.UnityMessage;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RNUtilModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private final static String TAG = RNUtilModule.class.getSimpleName();
    /**
     * Returned by getName, so it is the name JavaScript uses to find this module, and it is the
     * prefix of every BridgeLogUtil key such as "AndroidUtil-getRequest".
     */
    private static final String UTIL_MODULE_NAME = "AndroidUtil";
    /**
     * Top-level keys of the getRequest JSON; "params" and "headers" carry nested JSON strings that
     * are decoded separately, and "isJson" carries an integer flag.
     */
    private static final String RN_URL_KEY = "url";
    private static final String RN_TYPE_KEY = "type";
    private static final String RN_TYPE_PARAMS = "params";
    private static final String RN_TYPE_HEADERS = "headers";
    private static final String RN_CONTENT_TYPE_JSON = "isJson";
    private static final HashMap<String, String> mPreloadData = new HashMap<>();

    public RNUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration the onHostResume, onHostPause and onHostDestroy methods below
        // would never be called.
        reactContext.addLifecycleEventListener(this);
    }

    /**
     * 发送网络请求
     *
     * @param request  请求参数
     * @param callback 请求回调
     */
    @ReactMethod
    public void getRequest(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-getRequest", request);
        Timber.tag(TAG).i("call native method : getRequest, request" + request);
        // A null or empty request is answered with an error before any parsing; this early return
        // logs neither reportEnd nor reportError.
        if (TextUtils.isEmpty(request)) {
            callback.invoke(RNUtil.getErrorRsp("request is empty"));
            return;
        }
        // A null map from decodeFromJson is treated the same as an empty request.
        Map<String, String> rnRequest = RNUtil.decodeFromJson(request);
        if (rnRequest == null) {
            callback.invoke(RNUtil.getErrorRsp("request is empty"));
            return;
        }
        String url = rnRequest.get(RN_URL_KEY);
        String type = rnRequest.get(RN_TYPE_KEY);
        String rnParamsStr = rnRequest.get(RN_TYPE_PARAMS);
        String rnHeadersStr = rnRequest.get(RN_TYPE_HEADERS);

        Map<String, String> rnParams = null;
        if (!TextUtils.isEmpty(rnParamsStr)) {
            rnParams = RNUtil.decodeFromJson(rnParamsStr);
        }
        Map<String, String> rnHeaders = null;
        if (!TextUtils.isEmpty(rnHeadersStr)) {
            rnHeaders = RNUtil.decodeFromJson(rnHeadersStr);
        }
        // Only the exact value 1 selects a JSON body: "1" parses to 1, while "true" or a null
        // value throws NumberFormatException and falls back to 0, the same as a missing key.
        int isJson = 0;
        if (rnRequest.containsKey(RN_CONTENT_TYPE_JSON)) {
            try {
                isJson = Integer.parseInt(rnRequest.get(RN_CONTENT_TYPE_JSON));
            } catch (NumberFormatException e) {
                isJson = 0;
            }
        }
        // The params go as a JSON body when isJson is 1, else as the query or form. Params and
        // headers are null when their fields are absent or empty.
        RNHttpRequestUtil.sendRequest(url, type, rnHeaders, rnParams, isJson == 1 ? rnParamsStr : null, 0, new RNHttpRequestUtil.HttpRequestListener() {
            // Success passes the raw response straight to JavaScript without wrapping it in
            // getSuccessRsp; only failures are wrapped, as error responses.
            @Override
            public void onSuccess(Object response) {
                callback.invoke(response);
                BridgeLogUtil.reportEnd(getName() + "-getRequest", request);
            }

            @Override
            public void onFail(String message) {
                callback.invoke(RNUtil.getErrorRsp(message));
                BridgeLogUtil.reportError(getName() + "-getRequest", request, message);
            }

            @Override
            public void onError(Exception e) {
                // A null exception still produces an error response, with an empty message, so the
                // callback always fires on this path.
                callback.invoke(RNUtil.getErrorRsp(e == null ? "" : e.getMessage()));
                BridgeLogUtil.reportError(getName() + "-getRequest", request, e != null ? e.getMessage() : "");
            }
        });
    }

    /**
     * 打开RN页面
     *
     * @param request  changePageRequest
     * @param callback 失败回调
     */
    @ReactMethod
    public void changePage(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-changePage", request);
        Timber.tag(TAG).i("call native method : changePage, request" + request);
        // The bundle must be non-null and an activity must be current; otherwise the call is
        // reported as an error and the callback gets a generic error.
        Bundle rnRequest = RNUtil.convertJsonToBundle(request);
        if (getCurrentActivity() == null || rnRequest == null) {
            BridgeLogUtil.reportError(getName() + "-changePage", request, "params is null");
            callback.invoke(RNUtil.getErrorRsp());
            return;
        }
        // The activity is read again when the runnable runs, so the page opens on whichever
        // activity is current at that moment.
        getCurrentActivity().runOnUiThread(() -> {
            Activity activity = getCurrentActivity();
            ModuleManager.INSTANCE.getService(IRNEngineService.class).openPage(activity, rnRequest);
        });
        // Logged as soon as the work is posted, before the page opens; the callback is used only
        // on the failure path.
        BridgeLogUtil.reportEnd(getName() + "-changePage", request);
    }

    /**
     * Public fields hold the values getUserInfo reads from the SDK services; the object is handed
     * whole to RNUtil.getSuccessRsp.
     */
    public static class RnUserInfo {
        public String access_token;
        public String sdk_open_id;
        public String channel;
        public String channelOp;
    }

    //获取用户信息
    @ReactMethod
    public void getUserInfo(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-getUserInfo", request);
        Timber.tag(TAG).i("call native method : getUserInfo, request:" + request);
        RnUserInfo rnUserInfo = new RnUserInfo();
        rnUserInfo.access_token = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken();
        rnUserInfo.sdk_open_id = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId();
        // When getSdkConfig returns null, channel becomes an empty string; otherwise the config is
        // fetched a second time to read getChannelOp.
        rnUserInfo.channel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() == null ? "" :
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp();
        callback.invoke(RNUtil.getSuccessRsp(rnUserInfo));
        BridgeLogUtil.reportEnd(getName() + "-getUserInfo", request);
    }

    @ReactMethod
    public void toast(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-toast", request);
        Timber.tag(TAG).i("call native method : toast, request:" + request);
        // The request is shown as the toast text exactly as given, with no JSON parsing.
        if (TextUtils.isEmpty(request)) {
            callback.invoke(RNUtil.getErrorRsp("request is empty"));
            return;
        }
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(RNUtil.getErrorRsp("activity is null"));
            return;
        }
        // Toast is shown on the UI thread, but success is answered right away, before the toast
        // appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, request, Toast.LENGTH_SHORT).show();
            }
        });
        callback.invoke(RNUtil.getSuccessRsp("toast success"));
        BridgeLogUtil.reportEnd(getName() + "-toast", request);
    }

    @ReactMethod
    public void share(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-share", request);
        Timber.tag(TAG).i("call native method : share, request:" + request);
        Activity activity = getCurrentActivity();
        // Reads the "title", "url", "image" and "desc" keys from the request bundle; a missing
        // activity or a null bundle ends the call with an error.
        Bundle rnRequest = RNUtil.convertJsonToBundle(request);
        if (activity == null || rnRequest == null) {
            callback.invoke(RNUtil.getErrorRsp("request is empty"));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The share model and panel are built inside the UI runnable, so the request
                // bundle and callback are captured by the closure.
                TTShareModel shareModel = new TTShareModel.Builder()
                        .setTitle(rnRequest.getString("title"))
                        .setLinkUrl(rnRequest.getString("url"))
                        .setThumbnailUrl(rnRequest.getString("image"))
                        .setText(rnRequest.getString("desc"))
                        .setIsOnlyShareH5(true)
                        .setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {
                            @Override
                            public void onShareResultEvent(TTShareResult result) {
                                // A null result is answered with a plain success. Otherwise the
                                // error's extra message and code are joined with no separator:
                                // "cancel" and 2 give "cancel2".
                                HashMap response = new HashMap();
                                if (result != null) {
                                    // The share channel is derived from result.shareType through
                                    // TTShareItemType.getChannel and returned under "channel" on
                                    // success.
                                    String channel = TTShareItemType.getChannel(result.shareType);
                                    Timber.tag("gsdk_rn").i("shareType");
                                    Timber.tag(TAG).i(channel);
                                    response.put("channel", channel);
                                    String rn_response = result.error.isSuccess() ? RNUtil.getSuccessRsp(response) :
                                            RNUtil.getErrorRsp(result.error.getExtraErrorMessage() + result.error.getExtraErrorCode());
                                    callback.invoke(rn_response);
                                } else {
                                    callback.invoke(RNUtil.getSuccessRsp());
                                }
                            }
                        })
                        .build();
                //从配置中获取panelId
                String panelId = null;
                // panelId stays null when the raw config has no "share" object; optString yields
                // "" when that object has no "panelId" key.
                JSONObject shareJsonObj = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().rawConfig.optJSONObject("share");
                if (shareJsonObj != null) {
                    panelId = shareJsonObj.optString("panelId");
                }

                TTPanelContent panelContent = new TTPanelContentBuilder(activity)
                        .withShareContent(shareModel)
                        .withPanelId(panelId)
                        .build();

                // When the share service exists, the callback is answered later from
                // onShareResultEvent; otherwise it is answered here with an error.
                if (ModuleManager.INSTANCE.getService(IShareService.class) != null) {
                    ModuleManager.INSTANCE.getService(IShareService.class).showPanel(activity, panelContent);
                } else {
                    callback.invoke(RNUtil.getErrorRsp("not have share service"));
                }
            }
        });
        // Logged when the runnable is queued, not when sharing finishes.
        BridgeLogUtil.reportEnd(getName() + "-share", request);
    }

    //关闭rn容器
    @ReactMethod
    public void pop(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-pop", request);
        Timber.tag(TAG).i("call native method : pop, request:" + request);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(RNUtil.getErrorRsp("activity is empty"));
            return;
        }
        // runOnMainThread checks the current activity again. If none is current by then, the
        // runnable is dropped and the callback never fires; otherwise the captured activity is
        // finished before success is answered.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                callback.invoke(RNUtil.getSuccessRsp("pop success"));
            }
        });
        BridgeLogUtil.reportEnd(getName() + "-pop", request);
    }

    @ReactMethod
    public void getCommonParams(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-getCommonParams", request);
        Timber.tag(TAG).i("call native method : getCommonParams, request:" + request);
        // The raw map is first filled with AppLog's common params; the explicit puts that follow
        // replace any entries with the same names.
        HashMap hashMap = new HashMap<>();
        ModuleManager.INSTANCE.getService(IAppLogService.class).putCommonParams(hashMap, false);
        // sdk_language joins language and country, for example "en_US", or "en_" when no country
        // is set. The cn flavor uses app id 1781 and getSdkVersion; other flavors use 1782 and
        // getGlobalSdkVersion.
        hashMap.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        // 当前系统语言,en,es 等
        hashMap.put("sdk_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        // 服务器设备id
        hashMap.put("did", BRNManager.newInstance().getServerDeviceId());
        //sdk Appid
        hashMap.put("sdk_app_id", String.valueOf(FlavorUtilKt.isCnFlavor() ? 1781 : 1782));
        //gsdk 版本号
        hashMap.put("sdk_version", FlavorUtilKt.isCnFlavor() ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion() : ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
        hashMap.put("gumiho_version", BRNManager.newInstance().getGumihoVersion());
        hashMap.put("game_id", ModuleManager.INSTANCE.getService(ICoreInternalService.class).getGameId());
        //渠道商区服
        String storeRegionDevice = ModuleManager.INSTANCE.getService(IRNEngineService.class).getStoreRegionDevice(ModuleManager.INSTANCE.getAppContext());
        hashMap.put("store_region_user", ModuleManager.INSTANCE.getService(IRNEngineService.class).getStoreRegionUser());
        hashMap.put("store_region_device", storeRegionDevice);
        callback.invoke(RNUtil.getSuccessRsp(hashMap));
        BridgeLogUtil.reportEnd(getName() + "-getCommonParams", request);
    }

    //获取当前玩家的角色和区服 role_id, role_name, server_id.
    @ReactMethod
    public void getGameRoleAndServer(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-getGameRoleAndServer", request);
        Timber.tag(TAG).i("call native method : getGameRoleAndServer, request:" + request);
        RnRoleAndServerResponse rnRoleAndServerResponse = new RnRoleAndServerResponse();
        // Every value comes from BRNManager; the friend_* fields come from the host role id and
        // host open id.
        rnRoleAndServerResponse.server_id = BRNManager.newInstance().getServerID();
        rnRoleAndServerResponse.role_id = BRNManager.newInstance().getRoleID();
        rnRoleAndServerResponse.role_name = BRNManager.newInstance().getRoleName();
        rnRoleAndServerResponse.friend_role_id = BRNManager.newInstance().getHostRoleID();
        rnRoleAndServerResponse.friend_uid = BRNManager.newInstance().getHostOpenID();
        callback.invoke(RNUtil.getSuccessRsp(rnRoleAndServerResponse));
        BridgeLogUtil.reportEnd(getName() + "-getGameRoleAndServer", request);
    }

    /**
     * React Native requires this override; its value is the module name JavaScript uses.
     */
    @Override
    public String getName() {
        return UTIL_MODULE_NAME;
    }

    //透传埋点 trackEvent
    @ReactMethod
    public void trackEvent(String request, Callback callback) {
        // Unlike most methods here, this one skips BridgeLogUtil.
        Timber.tag(TAG).i("call native method : trackEvent, request:" + request);
        try {
            // Expects a string "eventName" and an object "params". A missing key throws
            // JSONException and a wrong type throws ClassCastException, for example "params" sent
            // as a string; both are caught and printed, no log is sent, and success is still
            // answered.
            JSONObject jsonObj = new JSONObject(request);
            String eventName = (String) jsonObj.get("eventName");
            JSONObject params = (JSONObject) jsonObj.get("params");
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(false, eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.invoke(RNUtil.getSuccessRsp("trackEvent success"));
    }

    //是否登录 isLogin
    @ReactMethod
    public void isLogin(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-isLogin", request);
        Timber.tag(TAG).i("call native method : isLogin, request:" + request);
        RnLoginBean rnLoginBean = new RnLoginBean();
        // Login is inferred from the unique id alone: null or "" means false, anything else means
        // true.
        rnLoginBean.is_login = TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId()) ? false : true;
        callback.invoke(RNUtil.getSuccessRsp(rnLoginBean));
        BridgeLogUtil.reportEnd(getName() + "-isLogin", request);
    }

    //透传埋点 monitorEvent
    @ReactMethod
    public void monitorEvent(String request, Callback callback) {
        Timber.tag(TAG).i("call native method : monitorEvent, request:" + request);
        try {
            // All four keys are required, and category, metric and extra_log must be JSON objects.
            // Any failure is caught and success is still answered; if the first service throws,
            // the second never receives the event.
            JSONObject jsonObj = new JSONObject(request);
            String serviceName = (String) jsonObj.get("service_name");
            JSONObject category = (JSONObject) jsonObj.get("category");
            JSONObject metricObj = (JSONObject) jsonObj.get("metric");
            JSONObject extraLogObj = (JSONObject) jsonObj.get("extra_log");
            ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorEvent(serviceName, category, metricObj, extraLogObj);
            ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(serviceName, category, metricObj, extraLogObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.invoke(RNUtil.getSuccessRsp("monitor send success"));
    }

    //加密接口 "aesEncrypt"
    @ReactMethod
    public void aesEncrypt(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-aesEncrypt", request);
        Timber.tag(TAG).i("call native method : toast, aesEncrypt:" + request);
        // A null bundle is the only case answered with an error.
        Bundle rnRequest = RNUtil.convertJsonToBundle(request);
        if (rnRequest == null) {
            callback.invoke(RNUtil.getErrorRsp("rnRequest is null"));
            return;
        }
        // A missing field, or an exception from AesCbcUtils.encrypt, still answers success with an
        // empty map; aesDecrypt answers an error when decryption throws.
        String encoData = rnRequest.getString("need_encrypt_data");
        Map<String, String> response = new HashMap();
        if (encoData != null) {
            try {
                String encryptEncoData = AesCbcUtils.encrypt(encoData);
                response.put("encrypt_data", encryptEncoData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.invoke(RNUtil.getSuccessRsp(response));
        BridgeLogUtil.reportEnd(getName() + "-aesEncrypt", request);
    }

    //解密接口 "aesDecrypt"
    @ReactMethod
    public void aesDecrypt(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-aesDecrypt", request);
        Timber.tag(TAG).i("call native method : toast, aesDecrypt:" + request);
        Bundle rnRequest = RNUtil.convertJsonToBundle(request);
        if (rnRequest == null) {
            callback.invoke(RNUtil.getErrorRsp("rnRequest is null"));
            return;
        }
        String decryptData = rnRequest.getString("need_decrypt_data");
        Map<String, String> response = new HashMap();
        // A missing field still produces a success response, just without the "decrypt_data" key;
        // a decryption exception answers an error.
        if (decryptData != null) {
            try {
                String decryptEncoData = AesCbcUtils.decrypt(decryptData);
                response.put("decrypt_data", decryptEncoData);
            } catch (Exception e) {
                e.printStackTrace();
                callback.invoke(RNUtil.getErrorRsp());
                return;
            }
        }
        callback.invoke(RNUtil.getSuccessRsp(response));
        BridgeLogUtil.reportEnd(getName() + "-aesDecrypt", request);
    }

    //const requestParams = {action: 'jumpPage',  message: 'hello world',  messageType: 'MESSAGE',  params: {    game: 'class'},};
    @ReactMethod
    public void sendMessageToUnity(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-sendMessageToUnity", request);
        Timber.tag(TAG).i("call native method : sendMessageToUnity, request:" + request);
        Bundle rnRequest = RNUtil.convertJsonToBundle(request);
        if (rnRequest == null) {
            callback.invoke(RNUtil.getErrorRsp("rnRequest is null"));
            return;
        }

        // "params" is read as a string and converted to a map by RNUtil.jsonToMap; the other
        // fields are passed through unchanged to buildMessageWithType.
        String action = rnRequest.getString("action");
        String stringParam = rnRequest.getString("params");
        Map<String, String> params = RNUtil.jsonToMap(stringParam);

        String message = rnRequest.getString("message");
        String messageType = rnRequest.getString("messageType");

        // The message is built and sent on the UI thread. When no activity is current,
        // runOnMainThread drops it and nothing is sent.
        runOnMainThread(() -> {
            UnityMessage sendObject = UnityMessenger.buildMessageWithType(action, params, message, messageType);
            UnityMessenger.sendToUnity(sendObject);
        });
        BridgeLogUtil.reportEnd(getName() + "-sendMessageToUnity", request);
    }

    @ReactMethod
    public void getSecretUid(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-getSecretUid", request);
        Timber.tag(TAG).i("call native method : getSecretUid, request:" + request);
        Map<String, String> response = new HashMap<>();
        // The response map has a single key, "secretUid", taken from RnEnvUtils.
        response.put("secretUid", RnEnvUtils.getSecretUid());
        callback.invoke(RNUtil.getSuccessRsp(response));
        BridgeLogUtil.reportEnd(getName() + "-getSecretUid", request);
    }

    @ReactMethod
    public void getEnv(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-getEnv", request);
        Timber.tag(TAG).i("call native method : getEnv, request:" + request);
        Map<String, Object> response = new HashMap<>();
        response.put("env", ModuleManager.INSTANCE.getService(IMainInternalService.class).getEnv());
        // "hostLoaction" and "serverRegion" both carry the same RnEnvUtils.getServerRegion value;
        // the key spelling is exactly what JavaScript receives.
        response.put("hostLoaction", RnEnvUtils.getServerRegion());
        response.put("serverRegion", RnEnvUtils.getServerRegion());
        callback.invoke(RNUtil.getSuccessRsp(response));
        BridgeLogUtil.reportEnd(getName() + "-getEnv", request);
    }

    /**
     * 在app中打开一个网页
     *
     * @param request  网页配置信息
     * @param callback 失败回调
     */
    @ReactMethod
    public void openWebView(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-openWebView", request);
        Timber.tag(TAG).i("call native method : openWebView, request:" + request);
        Bundle rnRequest = RNUtil.convertJsonToBundle(request);
        if (rnRequest == null) {
            callback.invoke(RNUtil.getErrorRsp("rnRequest is null"));
            return;
        }

        String title = rnRequest.getString("title");
        String url = rnRequest.getString("url");
        // Bundle.getInt returns 0 when "orientation" is missing, so the web view then receives
        // orientation 0.
        Integer orientation = rnRequest.getInt("orientation");

        Bundle web_arguments = new Bundle();
        // Tags the web view arguments with the caller's origin alongside the orientation.
        web_arguments.putString("from_source", "rn-android");
        web_arguments.putInt("orientation", orientation);
        // The web view opens only when the service is registered and an activity is current;
        // otherwise nothing is shown and no response is sent.
        if (ModuleManager.INSTANCE.getService(IWebViewService.class) != null && getCurrentActivity() != null) {
            ModuleManager.INSTANCE.getService(IWebViewService.class).showWebView(getCurrentActivity(), title, url, web_arguments);
        }
        BridgeLogUtil.reportEnd(getName() + "-openWebView", request);
    }

    /**
     * 打开gsdk账户管理面板
     *
     * @param callback 成功或失败回调
     */
    @ReactMethod
    public void openAccountManagementPanel(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-openAccountManagementPanel", request);
        // Success only when an activity is current and RnEnvUtils.isActivityValid accepts it; a
        // missing activity short-circuits to an error.
        boolean isActivityValidResult = (getCurrentActivity() != null) ? RnEnvUtils.isActivityValid(getCurrentActivity()) : false;
        if (isActivityValidResult) {
            callback.invoke(RNUtil.getSuccessRsp());
        } else {
            callback.invoke(RNUtil.getErrorRsp());
        }
        BridgeLogUtil.reportEnd(getName() + "-openAccountManagementPanel", request);
    }


    /**
     * All three host lifecycle callbacks only write log lines; no state changes on resume, pause
     * or destroy.
     */
    @Override
    public void onHostResume() {
        Timber.tag(TAG).i("onHostResume");
    }

    @Override
    public void onHostPause() {
        Timber.tag(TAG).i("onHostPause");
    }

    @Override
    public void onHostDestroy() {
        Timber.tag(TAG).i("onHostDestroy");
    }

    /**
     * Posts to the current activity's UI thread. When no activity is current, the runnable is
     * discarded, so callbacks that would be answered inside it never fire.
     */
    private void runOnMainThread(Runnable runnable) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(runnable);
        }
    }

    /**
     * 获取抖音Auth
     */
    @ReactMethod
    public void getDouYinAuthCode(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-getDouYinAuthCode", request);
        Timber.tag(TAG).i("call native method : getDouYinAuthCode, request:" + request);
        // When RnSdkUtils reports no support, the call is reported as an error and answered with
        // "not support"; reportEnd still runs afterward.
        if (RnSdkUtils.isSupported()) {
            Bundle rnRequest = RNUtil.convertJsonToBundle(request);
            if (rnRequest == null) {
                BridgeLogUtil.reportError(getName() + "-getDouYinAuthCode", request, "params is null");
                callback.invoke(RNUtil.getErrorRsp("rnRequest is null"));
                return;
            }
            String clientKey = rnRequest.getString("clientKey");
            // A null or empty clientKey in the request falls back to the key parsed from the
            // current activity's configuration.
            if (StringUtil.isNullOrEmpty(clientKey)) {
                clientKey = RNUtil.parseConfigDouYinKey(getCurrentActivity());
            }
            String scope = rnRequest.getString("scope");
            String state = rnRequest.getString("state");
            String successActivity = rnRequest.getString("successActivity");
            String failActivity = rnRequest.getString("failActivity");
            // Missing fields are stored as null values in this HashMap and passed on to
            // showAuthDialog that way.
            Map<String, String> params = new HashMap<>();
            params.put("clientKey", clientKey);
            params.put("scope", scope);
            params.put("state", state);
            params.put("successActivity", successActivity);
            params.put("failActivity", failActivity);
            // The auth dialog is shown on the current activity with an ActionCallback that
            // overrides nothing.
            RnSdkUtils.showAuthDialog(getCurrentActivity(), params, new RnSdkUtils.ActionCallback() {

            });
        } else {
            BridgeLogUtil.reportError(getName() + "-getDouYinAuthCode", request, "not support");
            callback.invoke(RNUtil.getErrorRsp("not support"));
        }
        BridgeLogUtil.reportEnd(getName() + "-getDouYinAuthCode", request);
    }

    /*
     * 关闭当前RN窗口
     * */
    @ReactMethod
    public void closeRNWindow(String arguments, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-closeRNWindow", arguments);
        Timber.tag(TAG).i("call native method : closeRNWindow");
        // Closes the window with an empty window id on the UI thread. The outcome is always
        // wrapped as a success response whose payload is the isSuccess boolean, so a failed close
        // reaches JavaScript as success carrying false.
        runOnMainThread(() -> {
            BRNWindowManager.closeWindow(getCurrentActivity(), "", new BRNWindowManager.IOperationWindowListener() {
                @Override
                public void onOperationResult(boolean isSuccess) {
                    if (callback != null) {
                        callback.invoke(RNUtil.getSuccessRsp(isSuccess));
                    }
                }
            });
        });
        BridgeLogUtil.reportEnd(getName() + "-closeRNWindow", arguments);
    }

    /*
     * 隐藏当前RN视图
     * */
    @ReactMethod
    public void hideRNWindow(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-hideRNWindow", request);
        Timber.tag(TAG).i("call native method : hideRNWindow");
        // windowId is optional: an empty request, invalid JSON (the JSONException is ignored) or
        // an absent key leave it null. For example, {"windowId":"w1"} hides window "w1".
        String windowId = null;
        if (!TextUtils.isEmpty(request)) {
            try {
                JSONObject jobj = new JSONObject(request);
                if (jobj.has("windowId")) {
                    windowId = jobj.getString("windowId");
                }
            } catch (JSONException e) {
            }
        }
        // The lambda needs an effectively final variable, and windowId is reassigned above, so it
        // is copied here.
        String finalWindowId = windowId;
        runOnMainThread(() -> {
            // As in closeRNWindow, the result boolean is sent inside a success response whatever
            // its value.
            BRNWindowManager.hide(getCurrentActivity(), finalWindowId, new BRNWindowManager.IOperationWindowListener() {
                @Override
                public void onOperationResult(boolean isSuccess) {
                    if (callback != null) {
                        callback.invoke(RNUtil.getSuccessRsp(isSuccess));
                    }
                }
            });
        });
        BridgeLogUtil.reportEnd(getName() + "-hideRNWindow", request);
    }


    /*
     * 展示RN窗口
     * */
    @ReactMethod
    public void showRNWindow(String request, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-showRNWindow", request);
        Timber.tag(TAG).i("call native method : showRNWindow");
        // Same optional windowId parsing as hideRNWindow: null unless the request is valid JSON
        // containing "windowId".
        String windowId = null;
        if (!TextUtils.isEmpty(request)) {
            try {
                JSONObject jobj = new JSONObject(request);
                if (jobj.has("windowId")) {
                    windowId = jobj.getString("windowId");
                }
            } catch (JSONException e) {
            }
        }
        String finalWindowId = windowId;
        runOnMainThread(() -> {
            // The show result reaches JavaScript as a success response carrying the isSuccess
            // boolean.
            BRNWindowManager.show(getCurrentActivity(), finalWindowId, new BRNWindowManager.IOperationWindowListener() {
                @Override
                public void onOperationResult(boolean isSuccess) {
                    if (callback != null) {
                        callback.invoke(RNUtil.getSuccessRsp(isSuccess));
                    }
                }
            });
        });
        BridgeLogUtil.reportEnd(getName() + "-showRNWindow", request);
    }

    /*
     * 是否为模拟器
     * */
    @ReactMethod
    public void isEmulator(String arguments, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "-isRealGetModel", "");
        // The secure service is used without a null check; its answer arrives asynchronously
        // through the callback below.
        ISecureService iSecureService = ModuleManager.INSTANCE.getService(ISecureService.class);

        iSecureService.isEmulatorBackUp(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean isEmulator, String brand) {
                if (callback != null) {
                    callback.invoke(RNUtil.getSuccessRsp(isEmulator));
                }
                BridgeLogUtil.reportEnd(getName() + "-isRealGetModel", "success");
            }

            @Override
            public void OnFailed(GSDKError gsdkError) {
                if (callback != null) {
                    callback.invoke(RNUtil.getErrorRsp(gsdkError.getMessage()));
                }
                // The error code is logged in the request slot, with the error message as the
                // reason.
                BridgeLogUtil.reportError(getName() + "-isRealGetModel", "" + gsdkError.getCode(), gsdkError.getMessage());
            }
        });
    }


    /*
     * 清除Fresco Memory缓存图片
     * */
    @ReactMethod
    public void clearFrescoMemory(String arguments, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "clearFrescoMemory", "");
        // Clears Fresco's in-memory image cache; any exception from the clear is answered as a
        // generic error.
        try {
            //清除Fresco的Memory缓存
            FrescoModule.clearMemoryCache();
            if (callback != null) {
                callback.invoke(RNUtil.getSuccessRsp());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke(RNUtil.getErrorRsp());
            }
        }
    }
    /*
     * 获取口令码信息
     * */
    @ReactMethod
    public void getBindCode(String arguments, Callback callback) {
        BridgeLogUtil.reportBegin(getName() + "getClipCodeInfo", "");
        // When RNEngineService has no bind code, a new map with an empty "invite_code" is answered
        // instead.
        HashMap<String, String> bindCode = RNEngineService.getBindCode();
        if (bindCode == null) {
            bindCode = new HashMap<>();
            bindCode.put("invite_code", "");
        }
        // host_gsdk_open_id is filled from BRNManager.getServerDeviceId, the same source
        // getCommonParams uses for "did".
        bindCode.put("host_gsdk_open_id", BRNManager.newInstance().getServerDeviceId());
        callback.invoke(RNUtil.getSuccessRsp(bindCode));
    }

}
