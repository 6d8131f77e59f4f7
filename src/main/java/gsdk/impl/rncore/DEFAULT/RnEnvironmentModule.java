/*
 * Answers environment queries from the RN side by gathering values from ModuleManager services,
 * BRNManager, the locale and the build flavor into maps. Each query reports a begin log, passes
 * the map to the callback, then reports an end log. isEmulator is the exception: it waits for the
 * secure service's asynchronous answer before calling back. getConstants returns its map directly
 * instead of using a callback.
 */
package gsdk.impl.rncore.DEFAULT;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.modules.BridgeLogUtil;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.applog.IAppLogService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.rn.RNEngineService;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.modules.IEnvironmentInterface;
import com.bytedance.ttgame.module.rn.modules.IRNCallback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RnEnvironmentModule implements IEnvironmentInterface {
    /**
     * Static field, so every instance shares the last name set. Before any setModuleName call, log
     * tags come out as "null-getCommonInfo", because string concatenation turns null into "null".
     */
    private static String moduleName;

    public RnEnvironmentModule() {

    }

    @Override
    public void setModuleName(String name) {
        RnEnvironmentModule.moduleName = name;
    }

    private String getModuleName() {
        return moduleName;
    }

    @Override
    public void getCommonInfo(IRNCallback rnCallback) {
        BridgeLogUtil.reportBegin(getModuleName()+"-getCommonInfo", "");
        // Common params go in first through putAll, so any explicit put below with the same key
        // overwrites them. For example, a "did" from the app log service is replaced by the server
        // device id.
        HashMap info = new HashMap();
        HashMap<String, String> accountParams = new HashMap();
        ModuleManager.INSTANCE.getService(IAppLogService.class).putCommonParams(accountParams, false);
        info.putAll(accountParams);
        // access_token is put here and again further down from the same service; the map keeps the
        // last value put.
        info.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        // Builds language and country joined by an underscore, for example "en_US". A locale with
        // no country gives "en_".
        info.put("sdk_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        info.put("did", BRNManager.newInstance().getServerDeviceId());
        // The CN flavor selects 1781 and every other flavor selects 1782. The same choice is
        // repeated in getCommonParams and getConstants.
        info.put("sdk_app_id", String.valueOf(FlavorUtilKt.isCnFlavor() ? 1781 : 1782));
        // The version source also follows the flavor: the SDK version for CN, and the global SDK
        // version otherwise.
        info.put("sdk_version", FlavorUtilKt.isCnFlavor() ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion() : ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
        //gumiho版本
        info.put("gumiho_version", BRNManager.newInstance().getGumihoVersion());
        //服务器数据
        info.put("server_id", BRNManager.newInstance().getServerID());
        info.put("role_id", BRNManager.newInstance().getRoleID());
        info.put("role_name", BRNManager.newInstance().getRoleName());
        //好友数据
        info.put("friend_role_id", BRNManager.newInstance().getHostRoleID());
        info.put("friend_uid", BRNManager.newInstance().getHostOpenID());

        //当前用户的数据信息
        info.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        info.put("sdk_open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
        // When the SDK config is null, channel becomes an empty string instead of the lookup
        // throwing.
        info.put("channel", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() == null ? "" : ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        // Both keys, spelled hostLoaction and serverRegion, carry the same region value, including
        // the fallback of 10.
        info.put("hostLoaction",RnEnvUtils.getServerRegion());
        info.put("serverRegion",RnEnvUtils.getServerRegion());
        info.put("secretUid",RnEnvUtils.getSecretUid());
        // The callback is invoked synchronously, before the end log is reported.
        rnCallback.onSuccess(info);
        BridgeLogUtil.reportEnd(getModuleName()+"-getCommonInfo", "");
    }

    @Override
    public void getCommonParams(IRNCallback rnCallback) {
        BridgeLogUtil.reportBegin(getModuleName()+"-getCommonParams", "");
        // Fills a raw map, then copies it into callbackInfo, which is the map passed to the
        // callback.
        Map params = new HashMap();
        ModuleManager.INSTANCE.getService(IAppLogService.class).putCommonParams(params, false);
        params.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        params.put("sdk_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        params.put("did", BRNManager.newInstance().getServerDeviceId());
        params.put("sdk_app_id", String.valueOf(FlavorUtilKt.isCnFlavor() ? 1781 : 1782));
        params.put("sdk_version", FlavorUtilKt.isCnFlavor() ? ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion() : ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
        params.put("gumiho_version", BRNManager.newInstance().getGumihoVersion());
        params.put("game_id", ModuleManager.INSTANCE.getService(ICoreInternalService.class).getGameId());
        // The device store region needs the app context, while the user store region needs no
        // argument. Both come from the RN engine service.
        String storeRegionDevice = ModuleManager.INSTANCE.getService(IRNEngineService.class).getStoreRegionDevice(ModuleManager.INSTANCE.getAppContext());
        params.put("store_region_user", ModuleManager.INSTANCE.getService(IRNEngineService.class).getStoreRegionUser());
        params.put("store_region_device", storeRegionDevice);
        Map callbackInfo = new HashMap();
        callbackInfo.putAll(params);
        rnCallback.onSuccess(callbackInfo);
        BridgeLogUtil.reportEnd(getModuleName()+"-getCommonParams", "");
    }


    @Override
    public void getEnv(IRNCallback rnCallback) {
        BridgeLogUtil.reportBegin(getModuleName()+"-getEnv", "");
        HashMap result = new HashMap();
        // Returns only env and the region under two keys. This method spells the key hostLocation,
        // unlike getCommonInfo.
        result.put("env", ModuleManager.INSTANCE.getService(IMainInternalService.class).getEnv());
        result.put("hostLocation",RnEnvUtils.getServerRegion());
        result.put("serverRegion",RnEnvUtils.getServerRegion());
        rnCallback.onSuccess(result);
        BridgeLogUtil.reportEnd(getModuleName()+"-getEnv", "");
    }

    @Override
    public void getGameRoleAndServer(IRNCallback rnCallback) {
        BridgeLogUtil.reportBegin(getModuleName()+"-getGameRoleAndServer", "");
        HashMap result = new HashMap();
        //服务器数据
        result.put("server_id", BRNManager.newInstance().getServerID());
        result.put("role_id", BRNManager.newInstance().getRoleID());
        result.put("role_name", BRNManager.newInstance().getRoleName());
        rnCallback.onSuccess(result);
        BridgeLogUtil.reportEnd(getModuleName()+"-getGameRoleAndServer", "");
    }

    @Override
    public void getSecretUid(IRNCallback rnCallback) {
        BridgeLogUtil.reportBegin(getModuleName()+"-getSecretUid", "");
        HashMap result = new HashMap();
        // Returns whatever RnEnvUtils.getSecretUid returns, under the secretUid key.
        result.put("secretUid",RnEnvUtils.getSecretUid());
        rnCallback.onSuccess(result);
        BridgeLogUtil.reportEnd(getModuleName()+"-getSecretUid", "");
    }

    /*
        获取用户信息
     */
    @Override
    public void getUserInfo(IRNCallback rnCallback) {
        BridgeLogUtil.reportBegin(getModuleName()+"-getUserInfo", "");
        HashMap result = new HashMap();
        result.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        result.put("sdk_open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
        // Returns the same user fields as the end of getCommonInfo, with the same null-config
        // guard on channel.
        result.put("channel", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() == null ? "" : ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        rnCallback.onSuccess(result);
        BridgeLogUtil.reportEnd(getModuleName()+"-getUserInfo", "");
    }

    @Override
    public void isEmulator(final IRNCallback rnCallback) {
        // Begin, end and error are all tagged "-isRealGetModel", so they pair up in the logs even
        // though the method is isEmulator.
        BridgeLogUtil.reportBegin(getModuleName()+"-isRealGetModel", "");
        // The result arrives later through the secure service callback, so this method returns
        // before rnCallback fires.
        ModuleManager.INSTANCE.getService(ISecureService.class).isEmulatorBackUp(new ISecureEmulatorCallback() {
            @Override
            public void OnSuccess(boolean b, String emulatorBrand) {
                // Unlike the synchronous methods, both outcomes check rnCallback for null. A null
                // callback still gets its end or error log.
                if (rnCallback != null) {
                    HashMap result = new HashMap();
                    result.put("isEmulator", b);
                    result.put("brand", emulatorBrand);
                    rnCallback.onSuccess(result);
                }
                BridgeLogUtil.reportEnd(getModuleName()+"-isRealGetModel", "success");
            }

            @Override
            public void OnFailed(GSDKError gsdkError) {
                if (rnCallback != null){
                    // The numeric error code is turned into a string by appending "".
                    rnCallback.onError(gsdkError.getCode() + "", gsdkError.getMessage());
                }
                // On failure an error log is reported instead of an end log.
                BridgeLogUtil.reportError(getModuleName()+"-isRealGetModel", gsdkError.getCode() + "", gsdkError.getMessage());
            }
        });
    }

    @Override
    public void isLogin(IRNCallback rnCallback) {
        BridgeLogUtil.reportBegin(getModuleName()+"-isLogin", "");
        HashMap result = new HashMap();
        // Logged in means the unique id is neither null nor empty.
        result.put("is_login", !TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId()));
        rnCallback.onSuccess(result);
        BridgeLogUtil.reportEnd(getModuleName()+"-isLogin", "");
    }

    @Override
    public void showDebugOption(Activity activity, ReactApplicationContext reactContext, final IRNCallback rnCallback) {
        BridgeLogUtil.reportBegin(getModuleName()+"-showDebugOption", "");
        // A missing activity, a missing context or a missing catalyst instance all produce the
        // same error, code "0" with "failed".
        if (reactContext!=null&&activity!=null){
            final CatalystInstance instance = reactContext.getCatalystInstance();
            if (instance!=null){
                // showDebugOption must run on the UI thread, so it is posted to the activity.
                // onSuccess below is sent right after posting, before the option is actually
                // shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        instance.showDebugOption();
                    }
                });
                rnCallback.onSuccess(new HashMap());
            }else{
                rnCallback.onError("0","failed");
            }
        }else{
            rnCallback.onError("0","failed");
        }
        // Reached on every path, including the error paths, so begin and end always pair.
        BridgeLogUtil.reportEnd(getModuleName()+"-showDebugOption", "");
    }

    @Override
    public Map getConstants(){
        Map constants = new HashMap();
        // Emulator status here is read synchronously from RNEngineService, not through the
        // asynchronous secure service that isEmulator uses.
        constants.put("isEmulator", RNEngineService.getIsEmulator(BRNManager.newInstance().getApplicatonContext()));
        String emulatorBrand = RNEngineService.getEmulatorBrand();
        // A null brand is replaced by an empty string.
        constants.put("emulatorBrand",emulatorBrand==null?"":emulatorBrand);
        constants.put("gumiho_version", BRNManager.newInstance().getGumihoVersion());
        // sdk_version here comes from BRNManager, not from the flavor-dependent config lookup used
        // by getCommonInfo.
        constants.put("sdk_version",BRNManager.newInstance().getSDKVersion());
        constants.put("sdk_app_id", String.valueOf(FlavorUtilKt.isCnFlavor() ? 1781 : 1782));
        constants.put("did",BRNManager.newInstance().getServerDeviceId());
        constants.put("env",ModuleManager.INSTANCE.getService(IMainInternalService.class).getEnv());
        constants.put("channel", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null ? ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp() : "");
        constants.put("aid",BRNManager.newInstance().getAppID());
        return constants;
    }

}
