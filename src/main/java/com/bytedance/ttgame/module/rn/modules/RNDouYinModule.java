/*
 * Exposes promise-based native methods to React Native JavaScript for sharing content, authorizing
 * scopes, querying link info, showing a card and requesting an auth code. Most methods check the
 * incoming ReadableMap, convert it with toHashMap, and pass a nested map or array to the
 * IRNEngineService looked up through ModuleManager. They then settle the promise from that
 * service's callback, resolving with a converted native map or rejecting with the service's code
 * and message. showDouYinCard chains two service calls: it queries link info first, copies the
 * access token and open id into the card model, and only then opens the card. getDouYinAuthCode
 * instead goes through RnSdkUtils and a flat string map.
 */
package com.bytedance.ttgame.module.rn.modules;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.react.framework.RNUtil;
import com.bytedance.react.framework.modules.BridgeLogUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.api.LinkDouYinAuthCallback;
import com.bytedance.ttgame.module.rn.api.ShareDouYinCallback;
import com.bytedance.ttgame.module.rn.api.ShowDouyinCardCallback;
import com.bytedance.ttgame.module.rn.utils.RNBridgeMapUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import gsdk.impl.rncore.DEFAULT.RnSdkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import timber.log.Timber;

/**
 * RN侧抖音小游戏相关功能，比如推荐卡片等
 */
public class RNDouYinModule extends ReactContextBaseJavaModule {

    /**
     * Returned by getName, so JavaScript finds the module under this name; it also prefixes every
     * BridgeLogUtil event key, e.g. "RNDouYinModule-getDouYinAuthCode".
     */
    private static final String MODULE_NAME = "RNDouYinModule";
    private static final String TAG = "RNDouYinModule";

    /**
     * The React context is passed to the base class, which supplies getCurrentActivity to every
     * method below.
     */
    public RNDouYinModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    /**
     * Rejects with "-1" when params is null, when RnSdkUtils reports no support, or when scope is
     * absent. On the remaining path it passes the request to RnSdkUtils.showAuthDialog with a
     * callback that overrides nothing, and returns without touching the promise.
     */
    @ReactMethod
    public void getDouYinAuthCode(ReadableMap params, Promise promise) {
        if (params == null) {
            BridgeLogUtil.reportError(getName() + "-getDouYinAuthCode", "", "params is null");
            promise.reject("-1", "params is null");
            return;
        }

        // The map's string form is computed once and reused as the payload of the begin, error and
        // end reports.
        String args = params.toString();

        BridgeLogUtil.reportBegin(getName() + "-getDouYinAuthCode", args);
        Timber.tag(TAG).i("call native method : getDouYinAuthCode, request:" + params);

        // When the SDK is not supported, the promise rejects with "not support", and control still
        // falls through to reportEnd.
        if (RnSdkUtils.isSupported()) {
            String clientKey = null;
            if (params.hasKey("clientKey")) {
                clientKey = params.getString("clientKey");
            }

            // A missing or empty "clientKey" falls back to the key parsed by
            // RNUtil.parseConfigDouYinKey from the current activity, so {clientKey:""} behaves
            // like no clientKey at all.
            if (TextUtils.isEmpty(clientKey)) {
                clientKey = RNUtil.parseConfigDouYinKey(getCurrentActivity());
            }

            // Only the key's presence is checked, so a present but empty scope passes and is
            // forwarded.
            if (!params.hasKey("scope")) {
                BridgeLogUtil.reportError(getName() + "-getDouYinAuthCode", args, "scope is empty");
                promise.reject("-1", "scope is emoty");
                return;
            }

            String scope = params.getString("scope");
            // The three optional fields are read through RNBridgeMapUtils.getString, and all five
            // entries go into requestParams whatever their values.
            String state = RNBridgeMapUtils.getString(params, "state");
            String successActivity = RNBridgeMapUtils.getString(params, "successActivity");
            String failActivity = RNBridgeMapUtils.getString(params, "failActivity");
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("clientKey", clientKey);
            requestParams.put("scope", scope);
            requestParams.put("state", state);
            requestParams.put("successActivity", successActivity);
            requestParams.put("failActivity", failActivity);

            RnSdkUtils.showAuthDialog(getCurrentActivity(),requestParams, new RnSdkUtils.ActionCallback() {});
        } else {
            BridgeLogUtil.reportError(getName() + "-getDouYinAuthCode", args, "not support");
            promise.reject("-1", "not support");
        }
        // reportEnd runs after the supported branch and after the unsupported reject, but not
        // after the early returns for null params or a missing scope.
        BridgeLogUtil.reportEnd(getName() + "-getDouYinAuthCode", args);
    }

    /**
     * Expects {shareContentModel:{...}} and passes the nested map to the engine service. It
     * resolves with whatever map the service hands back, and every local reject uses code
     * "-10000".
     */
    @ReactMethod
    public void shareDouYinContent(ReadableMap content , Promise promise) {
        if(content == null){
            promise.reject("-10000","content is null");
            BridgeLogUtil.reportError(getName() + "-shareDouYinContent", "", "content is null");
            return;
        }
        // toHashMap turns nested ReadableMaps into HashMaps, which is what lets the cast to
        // HashMap below succeed.
        HashMap contentMap =  content.toHashMap();
        if(getCurrentActivity() == null){
            promise.reject("-10000","activity is null");
            BridgeLogUtil.reportError(getName() + "-getCurrentActivity", "", "activity is null");
            return;
        }
        // A missing key and a key explicitly set to null are both rejected with the same "content
        // is null" message.
        if (!contentMap.containsKey("shareContentModel") || contentMap.get("shareContentModel") == null) {
            promise.reject("-10000","content is null");
            BridgeLogUtil.reportError(getName() + "-shareContentModel", "", "shareContentModel is null");
            return ;
        }
        // The activity is read again here, and this instance is the one handed to the service.
        Activity  activity = getCurrentActivity();
        if(activity == null){
            promise.reject("-10000","share faile");
            return;
        }
        // The cast assumes the value is an object; a string or array under this key would throw
        // ClassCastException before any callback is set up.
        HashMap  shareContentModel = (HashMap)contentMap.get("shareContentModel");
        ModuleManager.INSTANCE.getService(IRNEngineService.class).shareDouYinContent(activity,shareContentModel,
                new ShareDouYinCallback() {
                    @Override
                    public void onSucc(HashMap  request) {
                        // Arguments.makeNativeMap converts the service's plain map into a
                        // WritableNativeMap that can cross the bridge.
                        WritableNativeMap writableMap = Arguments.makeNativeMap(request);
                        promise.resolve(writableMap);
                    }
                    @Override
                    public void onFail(String errCode, String errMsg) {
                            promise.reject(errCode, errMsg);
                    }
        });
        return;
    }

    /**
     * Expects {douYinAuthScopes:[...]}, flattens the list into a String[] and passes it to
     * authDouYinScope. It resolves with the service's result map or rejects with its code and
     * message.
     */
    @ReactMethod
    public void authDouYinScopes(ReadableMap content , Promise promise) {
        if(content == null){
            promise.reject("-10000","content is null");
            BridgeLogUtil.reportError(getName() + "-authDouYinScopes", "", "content is null");
            return;
        }
        HashMap contentMap =  content.toHashMap();
        if(getCurrentActivity() == null){
            promise.reject("-10000","activity is null");
            BridgeLogUtil.reportError(getName() + "-getCurrentActivity", "", "activity is null");
            return;
        }
        if (!contentMap.containsKey("douYinAuthScopes") || contentMap.get("douYinAuthScopes") == null) {
            promise.reject("-10000","content is null");
            BridgeLogUtil.reportError(getName() + "-douYinAuthScopes", "", "douYinAuthScopes is null");
            return ;
        }
        Activity  activity = getCurrentActivity();
        if(activity == null){
            promise.reject("-10000","authDouYinScopes faile");
            return;
        }
        // The list comes from RNSafeMapUtils.getArray; if that yields null, scopes stays the empty
        // array created on the next line.
        List douYinAuthScopes = RNSafeMapUtils.getArray(contentMap, "douYinAuthScopes");
        String  scopes[] = new String[]{};
        if (null != douYinAuthScopes){
            // The array is sized to the whole list, but null elements are skipped without
            // advancing i. For example, ["a", null, "b"] becomes {"a", "b", null}.
            scopes = new String[douYinAuthScopes.size()];
            int i = 0;
            for(Object data:douYinAuthScopes){
                if (null != data){
                    // Entries are converted with toString, so non-string values are sent as their
                    // text form.
                    scopes[i] = data.toString();
                    i++;
                }
            }
        }
        ModuleManager.INSTANCE.getService(IRNEngineService.class).authDouYinScope(activity,scopes,new LinkDouYinAuthCallback() {
            @Override
            public void onSucc(HashMap data) {
                WritableNativeMap writableMap = Arguments.makeNativeMap(data);
                promise.resolve(writableMap);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                promise.reject(errCode, errMsg);
            }
        });
        return;
    }

    /**
     * Takes no input and forwards the service's link-info map to JavaScript, or rejects with the
     * service's error code and message.
     */
    @ReactMethod
    public void queryDouYinLinkInfo(Promise promise) {
        ModuleManager.INSTANCE.getService(IRNEngineService.class).queryDouYinLinkInfo(new LinkDouYinAuthCallback() {
            @Override
            public void onSucc(HashMap data) {
                WritableNativeMap writableMap = Arguments.makeNativeMap(data);
                promise.resolve(writableMap);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                promise.reject(errCode, errMsg);
            }
        });
        return;
    }

    /**
     * 成功返回 {code:'0',message:'open douYinCard success'}，失败时以错误码和错误信息 reject
     */
    @ReactMethod
    public void showDouYinCard(ReadableMap content , Promise promise) {
        // Goes through the same content and activity checks as the share and scope methods, all
        // rejecting with "-10000", before starting the two-step service chain.
        if(null == content){
            promise.reject("-10000","content is null");
            BridgeLogUtil.reportError(getName() + "-showDouYinCard", "", "content is null");
            return;
        }
        HashMap contentMap =  content.toHashMap();

        if(getCurrentActivity() == null){
            promise.reject("-10000","activity is null");
            BridgeLogUtil.reportError(getName() + "-getCurrentActivity", "", "activity is null");
            return;
        }
        if (!contentMap.containsKey("douYinCardModel") || contentMap.get("douYinCardModel") == null) {
            promise.reject("-10000","content is null");
            BridgeLogUtil.reportError(getName() + "-douYinCardModel", "", "douYinCardModel is null");
            return ;
        }
        Activity  activity = getCurrentActivity();
        if(activity == null){
            promise.reject("-10000","douYinCardModel faile");
            return;
        }
        // This map is mutated inside the link-info callback, so the card request carries the host
        // fields added there.
        HashMap  cardModel = (HashMap)contentMap.get("douYinCardModel");
        // Link info is fetched first because the card request needs the host access token and open
        // id taken from its result.
        ModuleManager.INSTANCE.getService(IRNEngineService.class).queryDouYinLinkInfo( new LinkDouYinAuthCallback() {
            @Override
            public void onSucc(HashMap data) {
                // The link-info payload must hold a map under "linkAuthResult"; if it is missing,
                // the promise rejects with "-1" and no card is shown.
                HashMap linkinfo = (HashMap)data.get("linkAuthResult");
                if( null == linkinfo ){
                    promise.reject("-1","linkinfo is null");
                    return;
                }
                if( !(linkinfo.containsKey("accessToken")) ){
                    promise.reject("-1","accessToken is null");
                    return;
                }
                // String.valueOf turns a null value into "null", which is not empty, so
                // {accessToken:null} passes this check and null is copied into the card model.
                if(TextUtils.isEmpty(String.valueOf(linkinfo.get("accessToken")))){
                    promise.reject("-1","accessToken is empty");
                    return;
                }else {
                    cardModel.put("hostAccessToken",linkinfo.get("accessToken"));
                    // openId is copied without any check; if it is absent, hostOpenId is put as
                    // null.
                    cardModel.put("hostOpenId",linkinfo.get("openId"));
                    ModuleManager.INSTANCE.getService(IRNEngineService.class).showDouYinCard(activity,cardModel,new ShowDouyinCardCallback() {
                        @Override
                        public void onSucc() {
                            // ShowDouyinCardCallback.onSucc carries no data, so the fixed success
                            // payload is built here.
                            Map<String, Object> args = new HashMap<>();
                            args.put("code", "0");
                            args.put("message", "open douYinCard success");
                            WritableNativeMap writableMap = Arguments.makeNativeMap(args);
                            promise.resolve(writableMap);
                        }
                        @Override
                        public void onFail(String errCode, String errMsg) {
                            promise.reject(errCode, errMsg);
                        }
                    });
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                promise.reject(errCode, errMsg);
            }
        });
        return;
    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
