/*
 * Implements the React Native utility bridge. Most public methods check their arguments and report
 * begin, end and error events through BridgeLogUtil under a tag prefixed with getName(). They then
 * perform a device or SDK action and answer through the IRNCallback, with onSuccess or with
 * onError and code "-1". Actions that touch the UI (toast, Unity messages, market URLs, page
 * jumps) are posted with runOnUiThread. For those, the callback fires later on the UI thread,
 * while reportEnd is logged right after posting. setName should be called before use; otherwise
 * the tags start with "null" through string concatenation.
 */
package gsdk.impl.rncore.DEFAULT;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.react.framework.core.BRNBundleManager;
import com.bytedance.react.framework.modules.BridgeLogUtil;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rn.RNEngineService;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.api.IRNPageListener;
import com.bytedance.ttgame.module.rn.api.model.UnityMessage;
import com.bytedance.ttgame.module.rn.ReactEngineBaseService;
import com.bytedance.ttgame.module.rn.modules.IRNCallback;
import com.bytedance.ttgame.module.rn.modules.IUtilsInterface;
import com.bytedance.ttgame.module.rn.modules.RNSafeMapUtils;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.facebook.react.modules.fresco.FrescoModule;

import java.util.HashMap;
import java.util.Map;

public class UtilsModule implements IUtilsInterface {
    /**
     * Set by setName; it is the prefix of every BridgeLogUtil tag in this class.
     */
    private String name;

    @Override
    public void toast(String msg, Activity activity, IRNCallback callback) {
        // The arguments are copied into finals so the Runnable below can capture them.
        final String text = msg;
        final Activity finalActivity = activity;
        final IRNCallback rnCallBack = callback;

        // Begin is logged before validation, so a rejected request leaves a begin entry with no
        // matching end.
        BridgeLogUtil.reportBegin(getName() + "-toast", msg);
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches Toast.
        if (TextUtils.isEmpty(text)) {
            rnCallBack.onError("-1", "request is empty");
            return;
        }

        if (finalActivity == null) {
            rnCallBack.onError("-1", "activity is null");
            return;
        }

        // The toast is shown on the UI thread, and onSuccess is called there too, after show.
        finalActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(finalActivity, text, Toast.LENGTH_SHORT).show();
                rnCallBack.onSuccess(true);
            }
        });

        // Logged right after posting, so it does not wait for the toast to appear.
        BridgeLogUtil.reportEnd(getName() + "-toast", msg);
    }

    @Override
    public void getCommonRiskInfo(IRNCallback callback) {

    }

    @Override
    public void aesEncrypt(String msg, IRNCallback callback) {
        final String reqData = msg;
        IRNCallback rnCallBack = callback;

        // Only null is rejected; an empty string is still passed to AesCbcUtils.
        if (reqData == null) {
            BridgeLogUtil.reportError(getName() + "-aesEncrypt", "", "params is null");
            rnCallBack.onError("-1", "rnRequest is null");
            return;
        }
        BridgeLogUtil.reportBegin(getName() + "-aesEncrypt", msg);

        // Any exception from encryption becomes onError "encode fail". On success, the encrypted
        // string is passed to the callback.
        try {
            String returnData = AesCbcUtils.encrypt(reqData);
            rnCallBack.onSuccess(returnData);
        } catch (Exception e) {
            BridgeLogUtil.reportError(getName() + "-aesEncrypt", msg, "encode fail");
            rnCallBack.onError("-1", "encode fail");
        }
        BridgeLogUtil.reportEnd(getName() + "-aesEncrypt", msg);
    }

    @Override
    public void aesDecrypt(String msg, IRNCallback callback) {
        final String reqData = msg;
        IRNCallback rnCallBack = callback;

        // Only null is rejected, and the error is answered before it is logged.
        if (reqData == null) {
            rnCallBack.onError("-1", "rnRequest is null");
            BridgeLogUtil.reportError(getName() + "-aesDecrypt", "", "params is null");
            return;
        }

        BridgeLogUtil.reportBegin(getName() + "-aesDecrypt", msg);
        // Any exception from decryption becomes onError "decode fail". On success, the plain
        // string is passed to the callback.
        try {
            String returnData = AesCbcUtils.decrypt(reqData);
            rnCallBack.onSuccess(returnData);
        } catch (Exception e) {
            BridgeLogUtil.reportError(getName() + "-aesEncrypt", msg, "decode fail");
            rnCallBack.onError("-1", "decode fail");
        }
        BridgeLogUtil.reportEnd(getName() + "-aesDecrypt", msg);
    }

    @Override
    public void clearFrescoMemory(IRNCallback callback) {
        IRNCallback rnCallBack = callback;

        BridgeLogUtil.reportBegin(getName() + "clearFrescoMemory", "");
        // Exceptions from clearing the image memory cache become onError "clear fail"; success
        // answers true.
        try {
            FrescoModule.clearMemoryCache();
            rnCallBack.onSuccess(true);
        } catch (Exception e) {
            rnCallBack.onError("-1", "clear fail");
        }
    }

    @Override
    public void sendMessageToUnity(String msg, HashMap data, String callBackName, Activity activity, IRNCallback callback) {
        String action = msg;
        String message = callBackName;
        final IRNCallback rnCallback = callback;
        final Activity finalActivity = activity;
        // The action and the activity are required. A null data map is replaced by an empty one,
        // so the Unity message always carries a params map.
        if (TextUtils.isEmpty(action)) {
            // Only the empty-action case writes an error log; a null activity is answered without
            // one.
            rnCallback.onError("-1", "action is null");
            BridgeLogUtil.reportError(getName() + "-sendMessageToUnity", "", "action is null");
            return;
        }
        if (finalActivity == null) {
            rnCallback.onError("-1", "activity is null");
            return;
        }

        final String finalMessage = message;
        final Map finalParams;
        if (data != null) {
            finalParams = data;
        } else {
            finalParams = new HashMap<String, Object>();
        }

        // A null map shows empty params. For example, action "close", data null and callBackName
        // "cb" give "action:close&params:&message:cb".
        String reportContent = "action:" + action + "&params:" + (data != null ? (data.toString()) : "") + "&message:" + message;
        BridgeLogUtil.reportBegin(getName() + "-sendMessageToUnity", reportContent);
        // The message is sent on the UI thread, and reportEnd below runs right after posting,
        // before the send.
        finalActivity.runOnUiThread(() -> sendMessage(action, finalParams, finalMessage, rnCallback));
        BridgeLogUtil.reportEnd(getName() + "-sendMessageToUnity", reportContent);
    }

    /**
     * Builds a typed message with an empty fourth argument and sends it. Success is reported as
     * soon as sendToUnity returns, without any result from it.
     */
    private static void sendMessage(String action, Map params, String message, IRNCallback rnCallback) {
        final UnityMessage unityMessage = UnityMessenger.buildMessageWithType(action, params, message, "");
        UnityMessenger.sendToUnity(unityMessage);
        rnCallback.onSuccess(true);
    }

    @Override
    public void openWebView(HashMap data, Activity activity, IRNCallback callback) {
        // Orientation passed to the web view. It stays 0 when the key is missing or holds neither
        // an Integer nor a Double.
        int level = 0;
        if (data == null) {
            BridgeLogUtil.reportError(getName() + "-openWebView", "", "params is null");
            callback.onError("-1", "params is null");
            return;
        }
        String params = data.toString();
        BridgeLogUtil.reportBegin(getName() + "-openWebView", params);

        // Only the presence of the key is checked, so a url key mapped to null still passes.
        if (!data.containsKey("url")) {
            callback.onError("-1", "url is null");
            return;
        }

        String title = RNSafeMapUtils.getString(data, "title");
        String url = RNSafeMapUtils.getString(data, "url");
        if (data.containsKey("orientation")) {
            Object obj = data.get("orientation");
            // A Double is truncated: 1.0 becomes level 1. A String such as "1" matches neither
            // branch and leaves 0.
            if (obj instanceof Integer) {
                level = (Integer) data.get("orientation");
            } else if (obj instanceof Double) {
                level = ((Double) data.get("orientation")).intValue();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("from_source", "rn-android");
        bundle.putInt("orientation", level);
        // The web view is shown only when the service is registered and an activity is given.
        // Otherwise it is skipped and fails, but reportEnd still runs.
        if (ModuleManager.INSTANCE.getService(IWebViewService.class) != null && activity != null) {
            ModuleManager.INSTANCE.getService(IWebViewService.class).showWebView(activity, title, url, bundle);
            callback.onSuccess(true);
        } else {
            callback.onError("-1", "openFail");
        }
        BridgeLogUtil.reportEnd(getName() + "-openWebView", params);
    }

    @Override
    public void openAccountManagementPanel(Activity activity, IRNCallback callback) {
        final IRNCallback rnCallback = callback;
        final Activity finalActivity = activity;
        boolean res = false;
        BridgeLogUtil.reportBegin(getName() + "-openAccountManagementPanel", "");
        // The reported result is only RnEnvUtils.isActivityValid, so onSuccess(false) means the
        // activity was judged invalid.
        if (finalActivity != null) {
            res = RnEnvUtils.isActivityValid(finalActivity);
            rnCallback.onSuccess(res);
        } else {
            rnCallback.onError("-1", "openFail");
        }

        // res stays false when the activity is null, so the end log then reads openResult：false.
        BridgeLogUtil.reportEnd(getName() + "-openAccountManagementPanel", "openResult：" + res);
    }

    @Override
    public void openUrl(String msg, Activity activity, IRNCallback callback) {
        String url = msg;
        final Activity finalActivity = activity;
        final IRNCallback rnCallback = callback;

        BridgeLogUtil.reportBegin(getName() + "-openUrl", url);
        // A null activity and an empty URL fail with the same error.
        if (finalActivity == null || TextUtils.isEmpty(url)) {
            BridgeLogUtil.reportError(getName() + "-openUrl", url, "params is null");
            rnCallback.onError("-1", "openUrlFail");
            return;
        }

        final String finalUrl = url;
        finalActivity.runOnUiThread(() -> openMarketUrl(finalActivity, finalUrl, rnCallback));

        BridgeLogUtil.reportEnd(getName() + "-openUrl", url);
    }

    /**
     * Success with value 1 is sent right after appOpenMarketUrl returns.
     */
    private static void openMarketUrl(Activity activity, String url, IRNCallback rnCallback) {
        ModuleManager.INSTANCE.getService(IRNEngineService.class).appOpenMarketUrl(activity, url);
        rnCallback.onSuccess(1);
    }

    @Override
    public void jumpPage(HashMap params, Activity activity, IRNCallback callback) {
        final IRNCallback rnCallback = callback;
        final Activity app_activity = activity;
        BridgeLogUtil.reportBegin(getName() + "-jumpPage", "");
        if (app_activity == null) {
            BridgeLogUtil.reportError(getName() + "-jumpPage", "", "activity is null");
            rnCallback.onError("-1", "jumpPage");
            return;
        }
        // At least one of the keys in_game_id or url must be present.
        if (!params.containsKey("in_game_id") && !params.containsKey("url")) {
            BridgeLogUtil.reportError(getName() + "-jumpPage", "", "activity is null");
            rnCallback.onError("-1", "jumpPageFail");
            return;
        }
        String url = "";
        // Values are cast to String. An explicit url wins, and in_game_id resolves a URL only when
        // url is empty. For example, {in_game_id:"shop"} takes its URL from
        // getUrlByinGameID("shop"), while {url:"u", in_game_id:"shop"} keeps "u".
        if (params.containsKey("url")) {
            url = (String) params.get("url");
        }
        String in_game_id = "";
        if (params.containsKey("in_game_id")) {
            in_game_id = (String) params.get("in_game_id");
            if (!TextUtils.isEmpty(in_game_id) && TextUtils.isEmpty(url)) {
                url = RNEngineService.getUrlByinGameID(in_game_id);
            }

        }
        // Keys that are present but both empty fail here. A non-empty in_game_id whose lookup gave
        // no URL still passes, carried with an empty url.
        if (TextUtils.isEmpty(in_game_id) && TextUtils.isEmpty(url)) {
            BridgeLogUtil.reportError(getName() + "-jumpPage", "", "both ingameID and url are null");
            rnCallback.onError("-1", "jumpPage");
            return;
        }
        final String finalUrl = url;
        final String finalInGameID = in_game_id;

        final HashMap rnParams;
        // The nested params must be a HashMap. A missing key gives an empty map, so openPage
        // receives a map even then.
        if (params.containsKey("params")) {
            rnParams = (HashMap) params.get("params");
        } else {
            rnParams = new HashMap<String, Object>();
        }
        final Map finalParams = rnParams;
        app_activity.runOnUiThread(() -> openPage(app_activity, finalUrl, finalInGameID, finalParams, rnCallback));
        BridgeLogUtil.reportEnd(getName() + "-jumpPage", "");
    }

    /**
     * Success is answered from onWindowCreated or onPageCreated, and failure from onFailed or
     * onNetworkError. Close and message events are not forwarded to the callback.
     */
    private void openPage(Activity app_activity, String finalUrl, String finalInGameID, Map finalParams, IRNCallback rnCallback) {
        ModuleManager.INSTANCE.getService(IRNEngineService.class).appOpenMarketUrl(app_activity, finalUrl, finalInGameID, finalParams, new IRNPageListener() {
            @Override
            public void onWindowCreated(String windowName) {//窗口创建成功回调
                rnCallback.onSuccess(1);
            }

            @Override
            public void onFailed(String errorString) {//窗口创建失败回调
                rnCallback.onError("-1", "");
            }

            @Override
            public void onClose(String closeString, String signal) {

            }

            @Override
            public void onMessage(String closeString, String signal, HashMap<String, Object> valueMap, String errorString) {

            }

            @Override
            public void onNetworkError(GSDKError gsdkError) {
                rnCallback.onError("-1", "");
            }

            @Override
            public void onPageCreated() {
                rnCallback.onSuccess(1);
            }
        });
    }

    @Override
    public void checkBundlePackages(IRNCallback callback) {
        final IRNCallback rnCallback = callback;

        BridgeLogUtil.reportBegin(getName() + "-checkBundlePackages", "");
        // Starts a bundle update check with no listener and the engine's new-version flag. Success
        // "1" is answered as soon as checkupdate returns, carrying no result from it.
        BRNBundleManager.checkupdate(null, RNEngineService.isNewVersion(), false);
        rnCallback.onSuccess("1");
        BridgeLogUtil.reportEnd(getName() + "-checkBundlePackages", "");
    }

    @Override
    public void getDeviceLevel(IRNCallback callback) {
        // Answers directly with the device level, with no logging and no error path.
        callback.onSuccess(ReactEngineBaseService.getInstance().getDeviceLevel());
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
