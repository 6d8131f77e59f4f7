/*
 * Answers the React Native framework's questions and requests with values and services taken from
 * the game SDK, most of them looked up on demand through ModuleManager. Device details, IDs,
 * versions and environment flags are gathered into parameter maps or Bundles that the framework
 * attaches to its reports and network calls. Crashes, errors and web-view closes are sent back as
 * crash reports or game messages. HTTP requests are built on a Retrofit instance for the SDK
 * server URL and wrapped in NetworkCallAdapter. A few static fields cache device and version
 * values, so every instance shares them once they are filled.
 */
package gsdk.impl.rncore.DEFAULT;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.react.framework.RNConfig;
import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.core.BRNPreloadViewManager;
import com.bytedance.react.framework.core.BaseRNErrorException;
import com.bytedance.react.framework.core.PayResultListener;
import com.bytedance.react.framework.model.ShareEventCallback;
import com.bytedance.react.framework.web.GeckoListener;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.applog.IAppLogService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.gpm.api.IGPMService;
import com.bytedance.ttgame.module.rn.RNEngineService;
import com.bytedance.ttgame.module.rn.ReactEngineBaseService;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import gsdk.impl.rn.DEFAULT.RnNetworkApi;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BRNExtendCallBackImpl implements BRNManager.BRNExtendCallBack {

    /**
     * Static caches shared by getCommonParams, getCommonDeviceInfo and getGumihoConstantParams;
     * each is filled the first time it is found empty and then kept for the life of the process.
     */
    private static String ramSize = "";
    private static String cpuModel = "";
    /**
     * Only ever set to "unknown" in the code shown, since no service call fills it.
     */
    private static String gpuModel = "";
    private static String gameId = "";
    private static String defaultMode = "default";
    /**
     * Cached once non-empty, so the RN version is parsed at most once per process, including when
     * the fallback default is stored.
     */
    private static String gumihoVersion = "";

    @Override
    public int getServerRegion() {
        // Delegates to RnSdkUtils; getGumihoConstantParams reports this value as host_location.
        return RnSdkUtils.getServerRegion();
    }

    @Override
    public boolean isBoe() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mIsBoe;
    }

    @Override
    public boolean isCnFlavor() {
        return FlavorUtilKt.isCnFlavor();
    }

    @Override
    public String getServerDeviceId() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
    }

    @Override
    public String getAppID() {
        // Returns null instead of an app id when the SDK config is not yet available.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
        } else {
            return null;
        }
    }

    @Override
    public String getGumihoVersion() {
        // Parses only while the cache is empty, so a value computed once is reused by every later
        // call.
        if (TextUtils.isEmpty(gumihoVersion)) {
            String rnVersion = RnSdkUtils.getRnVersion();
            if (!TextUtils.isEmpty(rnVersion)) {
                // Keeps the first three version parts, dropping any '-' suffix of the fourth
                String[] split = rnVersion.split("[._]");
                // Only a version that splits into exactly four parts is used: "1.2.3_4-rc" splits
                // on '.' and '_' into ["1","2","3","4-rc"], the '-' cuts the last part to "4", and
                // the result is "1.2.4". A three-part string such as "1.2.3" leaves the cache
                // empty.
                if (split.length == 4 && split[3] != null) {
                    int index = split[3].indexOf('-');
                    String suffix = index != -1 ? split[3].substring(0, index) : split[3];
                    gumihoVersion = split[0] + "." + split[1] + "." + suffix;
                }
            }
        }
        // Any empty or non-four-part RN version ends here, and the default is cached so later
        // calls keep returning it.
        if (TextUtils.isEmpty(gumihoVersion)) {
            gumihoVersion = "3.11.0";
        }
        return gumihoVersion;
    }

    @Override
    public String getInstallId() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Returns an empty string instead of null when the main service is missing.
        return service != null ? service.getInstallId() : "";
    }

    @Override
    public Application getApplication() {
        // The context is cast to Application, so the service is expected to hold the application
        // context rather than an Activity.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() == null) {
            return null;
        }
        return (Application) ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
    }

    @Override
    public void postReactException(Exception e, HashMap hashMap) {
        // Crash reports are sent only with the release bundle; in debug bundle mode the exception
        // is dropped here.
        if (!RNConfig.USE_RELEASE_BUNDLE) {
            return;
        }
        String aid = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
        // When a map is given, the three keys below are added to the caller's own map, overwriting
        // any existing entries with the same names.
        if (hashMap == null) hashMap = new HashMap();
        hashMap.put("gumiho_version", getGumihoVersion());
        hashMap.put("AID", aid);
        hashMap.put("environment", ModuleManager.INSTANCE.getService(IMainInternalService.class).getEnv());
        RnSdkUtils.reportCrash(e, hashMap);
    }

    @Override
    public void logSceneEvent(String s, String s1) {
        PerfMemoryReporter.logScene(s, s1);
    }

    @Override
    public void logMemoryUsage() {
        PerfMemoryReporter.logMemoryUsageIfDue();
    }

    @Override
    public Context getApplicatonContext() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
    }

    @Override
    public Context getAppContext() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
    }

    @Override
    public String getServerDeviceIdAgent() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
    }

    @Override
    public void sendLog(String eventName, JSONObject params) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(eventName, params);
    }

    @Override
    public void sendLog(boolean isPerf, String eventName, JSONObject params) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(isPerf, eventName, params);
    }

    @Override
    public int isEmulator() {
        // The result is an int; getGumihoConstantParams turns it into a boolean by comparing it
        // with 1, while the raw value is sent as rnisrealmodel.
        return RNEngineService.getIsEmulator(BRNManager.newInstance().getApplicatonContext());
    }

    @Override
    public String getDeviceLevel() {
        return ReactEngineBaseService.getInstance().getDeviceLevel();
    }

    @Override
    public String getRegisterCountry() {
        // Taken from the device's default locale, not from any account or server setting.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getGlobalVersion() {
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion();
    }

    @Override
    public String getSDKVersion() {
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion();
    }

    @Override
    public void sendMessageToGame(String type, Map message, String desc) {
        // Wraps the message with its type and description and an empty trailing argument before
        // forwarding it to Unity.
        UnityMessenger.sendToUnity(UnityMessenger.buildMessageWithType(type, message, desc, ""));
    }

    @Override
    public boolean isSanbox() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().mIsSandBox;
    }

    @Override
    public void handleError(Exception error, Bundle launchOptions) {
        // Builds the error_message payload for the game: a coded error, its message, and the scene
        // the RN page was opened for.
        Map map = new HashMap<>();
        if (null != error) {
            if (error instanceof BaseRNErrorException) {
                // A BaseRNErrorException carries its own code; any other exception is reported as
                // "-2001", and a null error as "-9999" with an empty message.
                map.put("error_code", ((BaseRNErrorException) error).getCode());
            } else {
                map.put("error_code", "-2001");
            }
            map.put("error_msg", error.getMessage());
        } else {
            map.put("error_code", "-9999");
            map.put("error_msg", "");
        }
        if (launchOptions != null) {
            // Missing launch options, or missing keys in them, fall back to scene type "0" and an
            // empty in-game id.
            map.put("scene_type", launchOptions.getString("type", "0"));
            map.put("ingame_id", launchOptions.getString("inGameID", ""));
        } else {
            map.put("scene_type", "0");
            map.put("ingame_id", "");
        }

        // Errors from preloaded views are not forwarded to the game; the payload is still built
        // but discarded.
        if (!BRNPreloadViewManager.isPreloadViewMode(launchOptions)) {
            UnityMessenger.sendToUnity(UnityMessenger.buildMessage("error_message", map));
        }
    }

    @Override
    public boolean showWebView(final Context context, String url, final String ingameId, final String orientation, boolean addRoleInfo) {
        IWebViewService webViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (context != null && webViewService != null) {
            Bundle bundle = new Bundle();
            bundle.putString("from_source", "rn-android");
            // Orientation 0 is the value for any text other than the two sensor modes, including
            // null or empty.
            int mOrientation = 0;

            if (!TextUtils.isEmpty(orientation)) {
                if (orientation.equals("sensorLandscape")) {
                    mOrientation = 1;
                } else if (orientation.equals("sensorPortrait")) {
                    mOrientation = 2;
                }
            }
            bundle.putInt("orientation", mOrientation);
            if (addRoleInfo) {
                // With addRoleInfo the URL gains role_id and server_id query parameters from the
                // current game config before it is opened.
                final Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.appendQueryParameter("role_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getRoleId());
                uriBuilder.appendQueryParameter("server_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getServerId());
                webViewService.showWebViewWithCallback(
                        context, "",
                        uriBuilder.build().toString(),
                        bundle, new IExitWebViewCallback() {
                            @Override
                            public void onExit() {
                                // On close the game gets a window_status_change message: pageType
                                // is 1 for an empty ingameId and 2 otherwise, and it is sent under
                                // both pageType and page_type.
                                Map<String, Object> data = new HashMap<String, Object>();
                                data.put("operation", "close");
                                data.put("data", "");
                                int pageType = TextUtils.isEmpty(ingameId) ? 1 : 2;
                                data.put("pageType", pageType);
                                data.put("page_type", pageType);
                                data.put("ingame_id", ingameId);
                                data.put("desc", "rnH5Close");
                                data.put("type", 1);
                                sendMessageToGame("window_status_change", data, "");
                            }
                        }, new IWebViewErrorCodeCallback() {
                            @Override
                            public void onErrorResponse(GSDKError error) {}
                        });
            } else {
                // Same close handling as above, but the URL is opened unchanged.
                webViewService.showWebViewWithCallback(context, "", url, bundle, new IExitWebViewCallback() {
                    @Override
                    public void onExit() {
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("operation", "close");
                        data.put("data", "");
                        int pageType = TextUtils.isEmpty(ingameId) ? 1 : 2;
                        data.put("pageType", pageType);
                        data.put("page_type", pageType);
                        data.put("ingame_id", ingameId);
                        data.put("desc", "rnH5Close");
                        data.put("type", 1);
                        sendMessageToGame("window_status_change", data, "");
                    }
                }, new IWebViewErrorCodeCallback() {
                    @Override
                    public void onErrorResponse(GSDKError error) {}
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the share service only when a share module is registered.
        if (ModuleManager.INSTANCE.getService(IShareService.class) != null){
            ModuleManager.INSTANCE.getService(IShareService.class).handleShareResultOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void reportMonitor(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        // The extra data is nested under an "extra" key, so receivers see {"extra": {...}} rather
        // than the original object.
        JSONObject extraTmp = new JSONObject();
        try {
            extraTmp.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same event is reported to both the main service and the SDK monitor log service, in
        // that order.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorEvent(name, category, metric, extraTmp);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(name, category, metric, extraTmp);
    }

    @Override
    public HashMap getCommonInfo() {
        // Never returns null; a missing engine map becomes an empty one.
        HashMap info = RNEngineService.getCommonInfo();
        if (info == null) {
            info = new HashMap();
        }
        return info;
    }

    @Override
    public List<Map<String, Object>> getPrefetchImage() {
        return RNEngineService.getPrefetchImage();
    }

    @Override
    public List<HashMap<String, Object>> getPrefetchData() {
        return RNEngineService.getPrefetchData();
    }

    @Override
    public boolean isDebug() {
        // Debug mode is simply the opposite of the release-bundle flag also used by
        // postReactException.
        return !RNConfig.USE_RELEASE_BUNDLE;
    }

    @Override
    public String encrypt(String info) {
        // Null or empty input returns an empty string without calling the cipher, and any
        // encryption failure also yields an empty string, so callers can't tell the two apart.
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        try {
            return AesCbcUtils.encrypt(String.valueOf(info));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    @Override
    public void sendMonitorCommonLog(JSONObject params) {
        // Logged under the fixed event name game_debug_monitor to both monitor services.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorCommonLog("game_debug_monitor", params);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog("game_debug_monitor", params);
    }

    @Override
    public int getBundleMode() {
        return RNConfig.BUNDLE_MODE;
    }

    @Override
    public void logSceneStart(Map<String, Object> map) {
        PerfMemoryReporter.startScene(map);
    }

    @Override
    public void logSceneEnd() {
        PerfMemoryReporter.endScene();
    }

    @Override
    public String getAccessToken() {
        IGameSdkConfigService service = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // Returns an empty string when the config service is missing.
        return (service != null) ? service.getAccessToken() : "";
    }

    @Override
    public Map<String, Object> getCommonParams() {
        Map<String, Object> result = new HashMap<String, Object>();
        // The emulator check result is stored as an int under rnisrealmodel.
        result.put("rnisrealmodel", isEmulator());

        String gumihoVersion = getGumihoVersion();
        if (!TextUtils.isEmpty(gumihoVersion)) {
            result.put("gumiho_version", gumihoVersion);
        }


        IGPMService service = ModuleManager.INSTANCE.getService(IGPMService.class);
        ICoreInternalService coreService = ModuleManager.INSTANCE.getService(ICoreInternalService.class);
        if (TextUtils.isEmpty(gpuModel)) {
            gpuModel = "unknown";
        }
        // RAM size is read once from the GPM service; if the service is absent or returns nothing,
        // "unknown" is cached and the service is never asked again.
        if (TextUtils.isEmpty(ramSize) && service != null) {
            ramSize = String.valueOf(service.getRAMSize());
        }
        if (TextUtils.isEmpty(ramSize)) {
            ramSize = "unknown";
        }
        if (TextUtils.isEmpty(cpuModel) && service != null) {
            cpuModel = service.getCPUModel();
        }
        if (TextUtils.isEmpty(cpuModel)) {
            cpuModel = "unknown";
        }
        // gameId is not given an "unknown" fallback, so it can stay empty or null and is retried
        // on the next call.
        if (TextUtils.isEmpty(gameId) && coreService != null) {
            gameId = coreService.getGameId();
        }
        result.put("gumiho_gpu", gpuModel);
        result.put("gumiho_ram", ramSize);
        result.put("gumiho_cpu", cpuModel);
        result.put("gumiho_conf_level", getDeviceLevel());
        result.put("game_id", gameId);
        // Server and role ids are read fresh each call, not cached, since they change when the
        // player switches role.
        if (ModuleManager.INSTANCE.getService(IGameSdkConfigService.class) != null) {
            String serverId = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getServerId();
            result.put("server_id", serverId);
            String roleId = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getRoleId();
            result.put("role_id", roleId);
        }
        // Both store-region lookups call the RN engine service without a null check.
        String storeRegionDevice = ModuleManager.INSTANCE.getService(IRNEngineService.class).getStoreRegionDevice(ModuleManager.INSTANCE.getAppContext());
        String storeRegionUser = ModuleManager.INSTANCE.getService(IRNEngineService.class).getStoreRegionUser();
        result.put("store_region_user", storeRegionUser);
        result.put("store_region_device", storeRegionDevice);
        return result;
    }

    @Override
    public Map<String, Object> getGumihoConstantParams() {
        Map<String, Object> commonParams = getCommonParams();
        IAppLogService service = ModuleManager.INSTANCE.getService(IAppLogService.class);
        if (service != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The app-log service fills this map with its own common parameters, which are merged
            // before the explicit keys below.
            service.putCommonParams(params, false);
            commonParams.putAll(params);
        }
        commonParams.put("access_token", getAccessToken());
        commonParams.put("server_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getServerId());
        commonParams.put("role_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getRoleId());
        commonParams.put("role_name", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getRoleName());
        commonParams.put("secret_uid", RnEnvUtils.getSecretUid());
        commonParams.put("open_udid", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
        commonParams.put("device_id", getServerDeviceId());
        // Stored as a boolean that is true only when isEmulator returns exactly 1.
        commonParams.put("is_emulator", 1 == isEmulator());
        commonParams.put("device_type", Build.MODEL);
        commonParams.put("device_platform", "android");
        commonParams.put("os", "android");
        commonParams.put("device_brand", Build.BRAND);
        commonParams.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        commonParams.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        commonParams.put("resolution", com.bytedance.common.utility.p.getScreenResolution(getAppContext()));
        commonParams.put("dpi", String.valueOf(com.bytedance.common.utility.p.getDpi(getAppContext())));
        commonParams.put("host_location", getServerRegion());
        // The environment name is lower-cased, so "Test" and "test" are reported the same way.
        commonParams.put("host_env", ModuleManager.INSTANCE.getService(ICoreInternalService.class).getEnv().toLowerCase());
        commonParams.put("app_id", getAppID());

        commonParams.put("app_name", ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().appName);

        commonParams.put("app_version", getVersionName(getAppContext()));
        commonParams.put("app_package", getAppContext().getPackageName());
        // Uses the cached game id if getCommonParams already found one; otherwise it asks the core
        // service and caches the answer.
        if (TextUtils.isEmpty(gameId)) {
            gameId = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getGameId();
        }
        commonParams.put("game_id", gameId);
        commonParams.put("sdk_version", getSDKVersion());
        // Combines language and country, for example "en" and "US" into "en_US"; an empty country
        // leaves a trailing underscore.
        commonParams.put("sdk_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        commonParams.put("gumiho_version", getGumihoVersion());
        commonParams.put("channel", getChannel());
        commonParams.put("channel_op", getChannelOp());
        commonParams.put("sdk_open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
        commonParams.put("friend_role_id", BRNManager.newInstance().getHostRoleID());
        commonParams.put("friend_uid", BRNManager.newInstance().getHostOpenID());
        commonParams.put("server_region", BRNManager.newInstance().getServerRegion());
        commonParams.put("rnisrealmodel", isEmulator());
        // Sent as the string "1" or "0" rather than a boolean.
        commonParams.put("rn_support", ModuleManager.INSTANCE.getService(IRNEngineService.class).isRNSupported() ? "1" : "0");
        commonParams.put("all_bundle_version", GeckoListener.getAllBundleVersions());
        commonParams.put("language", Locale.getDefault().getLanguage());

        // The net service writes its gumiho common params into this map; only intl_info is copied
        // out, defaulting to an empty string when absent or when there is no net service.
        HashMap netCommonParams = new HashMap();
        INetService netService = ModuleManager.INSTANCE.getService(INetService.class);
        if (netService != null) {
            netService.addCommonParams("gumiho", false, netCommonParams);
        }
        if (netCommonParams.containsKey("intl_info")) {
            commonParams.put("intl_info", netCommonParams.get("intl_info"));
        } else {
            commonParams.put("intl_info", "");
        }

        return commonParams;
    }

    @Override
    public Bundle getCommonDeviceInfo() {
        Bundle result = new Bundle();
        IGPMService service = ModuleManager.INSTANCE.getService(IGPMService.class);
        if (TextUtils.isEmpty(gpuModel)) {
            gpuModel = "unknown";
        }
        if (TextUtils.isEmpty(ramSize) && service != null) {
            ramSize = String.valueOf(service.getRAMSize());
        }
        if (TextUtils.isEmpty(ramSize)) {
            ramSize = "unknown";
        }
        if (TextUtils.isEmpty(cpuModel) && service != null) {
            cpuModel = service.getCPUModel();
        }
        if (TextUtils.isEmpty(cpuModel)) {
            cpuModel = "unknown";
        }
        result.putString("gumiho_gpu", gpuModel);
        result.putString("gumiho_ram", ramSize);
        result.putString("gumiho_cpu", cpuModel);
        result.putString("gumiho_conf_level", getDeviceLevel());
        return result;
    }

    @Override
    public String getChannel() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Returns null when the main service is missing; the SDK config itself is not
        // null-checked.
        return (service != null) ? service.getSdkConfig().channel : null;
    }

    @Override
    public String getChannelOp() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return (service != null) ? service.getSdkConfig().getChannelOp() : null;
    }

    @Override
    public String getGumihoHost() {
        return ChannelConstants.GSDK_SERVER_URL;
    }

    @Override
    public boolean downloadPackage(List<String> packageNames) {
        // Always reports failure; no download is attempted.
        return false;
    }

    @Override
    public void onShareStart(final Activity activity, final Map<String, Object> shareParams, final ShareEventCallback callback) {
    }

    @Override
    public void parserRoute(String route) {
    }

    @Override
    public void pay(Activity activity, final HashMap<String, Object> params, final PayResultListener listener) {
    }

    @Override
    public String getAppLanguage() {
        // This implementation supplies no app language, login state or risk info; callers get
        // null, false and null.
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public Bundle getCommonRiskInfo() {
        return null;
    }

    @Override
    public int[] getFPSflag() {
        // Returns two zeros when the engine instance is missing; otherwise the array comes from
        // the static getter on ReactEngineBaseService.
        int[] fpsValue = new int[2];
        if (ReactEngineBaseService.getInstance() != null) {
            fpsValue = ReactEngineBaseService.getFPSflag();
        } else {
            fpsValue[0] = 0;
            fpsValue[1] = 0;
        }
        return fpsValue;
    }

    @Override
    public String getDefinedPackageName() {
        // Returns an empty string instead of null before the app context is available.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() != null) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getPackageName();
        } else {
            return "";
        }
    }

    @Override
    public <T> T createRetrofit(Class<T> clazz) {
        // Builds a new Retrofit instance for the SDK server URL on every call, so relative request
        // URLs resolve against that host.
        return ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(clazz);
    }

    @Override
    public <T> com.bytedance.ttgame.engine.network.NetworkCall requestNetwork(boolean isPost, boolean formType, String url,
                                Map<String, Object> query,
                                Map<String, String> params,
                                Map<String, Object> config,
                                Class<T> clz, Object tag,
                                Map<String, String> headers,
                                String post_data,
                                boolean useOkhttp,
                                boolean withCommonParams) {
        Call call;
        // Without common params only url, params or query and config are sent: a POST sends params
        // as form fields, a GET sends query, and headers and post_data are not used.
        if (!withCommonParams) {
            if (isPost) {
                call = createRetrofit(RnNetworkApi.class).postFields(url, params, config);
            } else {
                call = createRetrofit(RnNetworkApi.class).getQuery(url, query, config);
            }
        } else {
            List<Header> newheaders = null;
            // A null header map stays null rather than becoming an empty list.
            if (headers != null) {
                newheaders = new ArrayList<>();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    newheaders.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
            if (isPost) {
                if (!formType) {
                    // Non-form POSTs send post_data as a UTF-8 JSON body; null or empty data
                    // becomes an empty body instead of failing.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), TextUtils.isEmpty(post_data) ? "" : post_data);
                    // The common params come from BRNManager, which reaches getCommonParams, so
                    // they are rebuilt for every request.
                    call = createRetrofit(RnNetworkApi.class).postBody(true, url, newheaders, body, null, BRNManager.newInstance().getCommonParams());
                } else {
                    call = createRetrofit(RnNetworkApi.class).postForm(true, url, newheaders, params, null, BRNManager.newInstance().getCommonParams());
                }
            } else {
                call = createRetrofit(RnNetworkApi.class).getWithHeaders(true, url, null, newheaders, null, BRNManager.newInstance().getCommonParams());
            }
        }

        NetworkCallAdapter networkCallAdapter = new NetworkCallAdapter(call, clz);
        return networkCallAdapter;
    }

    @Override
    public <T> com.bytedance.ttgame.engine.network.NetworkCall requestNetworkWithTimeout(boolean isPost, boolean formType, String url, Map<String, Object> query, Map<String, String> params, Map<String, Object> config, Class<T> clz, Object tag, Map<String, String> headers, String post_data, boolean useOkhttp, boolean withCommonParams, HashMap timeoutConfig) {
        com.bytedance.ttnet.http.e ttnetConifg = null;
        // A null timeout map leaves the config null, so the transport's default timeouts apply.
        if (timeoutConfig != null) {
            ttnetConifg = new com.bytedance.ttnet.http.e();
            // Each present value must be a Double and is truncated to a long, so 1500.7 becomes
            // 1500; normal_timeout sets the connect timeout.
            if (timeoutConfig.containsKey("normal_timeout"))
                ttnetConifg.socket_connect_timeout = ((Double) timeoutConfig.get("normal_timeout")).longValue();
            if (timeoutConfig.containsKey("socket_read_timeout"))
                ttnetConifg.socket_read_timeout = ((Double) timeoutConfig.get("socket_read_timeout")).longValue();
            if (timeoutConfig.containsKey("socket_write_timeout"))
                ttnetConifg.socket_write_timeout = ((Double) timeoutConfig.get("socket_write_timeout")).longValue();
            if (timeoutConfig.containsKey("protect_timeout"))
                ttnetConifg.protect_timeout = ((Double) timeoutConfig.get("protect_timeout")).longValue();
        }

        Call call;
        List<Header> newheaders = null;
        // On this path the timeout config built above is not passed along, so the timeouts take
        // effect only with withCommonParams.
        if (!withCommonParams) {
            if (isPost) {
                call = createRetrofit(RnNetworkApi.class).postFields(url, params, config);
            } else {
                call = createRetrofit(RnNetworkApi.class).getQuery(url, query, config);
            }
        } else {

            if (headers != null) {
                newheaders = new ArrayList<>();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    newheaders.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
            if (isPost) {
                if (!formType) {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), TextUtils.isEmpty(post_data) ? "" : post_data);
                    call = createRetrofit(RnNetworkApi.class).postBody(true, url, newheaders, body, ttnetConifg, BRNManager.newInstance().getCommonParams());
                } else {
                    call = createRetrofit(RnNetworkApi.class).postForm(true, url, newheaders, params, ttnetConifg, BRNManager.newInstance().getCommonParams());
                }
            } else {
                call = createRetrofit(RnNetworkApi.class).getWithHeaders(true, url, null, newheaders, ttnetConifg, BRNManager.newInstance().getCommonParams());
            }
        }

        NetworkCallAdapter networkCallAdapter = new NetworkCallAdapter(call, clz);
        return networkCallAdapter;
    }

    @Override
    public String[] getVersionCode(String packageName, String channel) {
        // Passes the package and channel to the engine service and returns its array unchanged.
        return RNEngineService.getVersionCode(packageName, channel);
    }

    @Override
    public int getMemoryLevel() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getMemoryLevel();
    }

    private static String getVersionName(Context context) {
        // Returns an empty string if the package is not found; otherwise it returns the version
        // name exactly as recorded in the package.
        String versionName = "";

        try {
            // Looks up the calling app's own package through the application context's
            // PackageManager with no extra flags.
            PackageManager manager = context.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    @Override
    public boolean astcSupport() {
        // ASTC texture support is always reported as absent.
        return false;
    }

}
