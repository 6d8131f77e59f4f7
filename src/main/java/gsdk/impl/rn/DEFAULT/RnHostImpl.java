/*
 * Implements the engine's host callback by delegating to SDK services looked up from ModuleManager
 * on each call, and by building network calls against the SDK server. Device facts (GPU, RAM, CPU,
 * game id) and the parsed engine version are held in static caches shared by all instances.
 * getCommonDeviceInfo, getCommonParams and getGumihoVersion fill these caches lazily and never
 * overwrite a non-empty value. setDeviceLevel sets the level that both device maps report. Most
 * engine calls are skipped or return a default when IRNEngineService is absent, but the config,
 * monitor and retrofit lookups assume their services exist.
 */
package gsdk.impl.rn.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.gpm.api.IGPMService;
import com.bytedance.ttgame.module.rn.RNService;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.api.model.BundleVersionCallback;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.bytedance.ttgame.sdk.module.utils.ClipboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RnHostImpl implements com.bytedance.gumiho.GumihoManager.HostCallback {
    /**
     * Static, so the value is shared by every instance and lasts for the whole process.
     */
    private static String cachedGumihoVersion = "";
    /**
     * The RAM, CPU, GPU and game id caches are filled by whichever of getCommonDeviceInfo or
     * getCommonParams runs first, and they are refetched only while still empty.
     */
    private static String cachedRam = "";
    private static String cachedCpu = "";
    private static String cachedGpu = "";
    /**
     * Reported as the conf level in both device maps; it starts as "default" and changes only
     * through a non-empty setDeviceLevel.
     */
    private static String deviceLevel = "default";
    private static String cachedGameId = "";

    @Override
    public Context getAppContext() {
        IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Not null-checked, so a missing IMainInternalService throws here; getCommonParams also
        // depends on this for the package name.
        return mainInternalService.getAppContext();
    }

    @Override
    public String getGumihoVersion() {
        if (TextUtils.isEmpty(cachedGumihoVersion)) {
            String rnVersion = RnVersionUtil.getRnVersion();
            if (!TextUtils.isEmpty(rnVersion)) {
                // Splits on both dots and underscores, then keeps the first two parts plus the
                // fourth part with any suffix from '-' removed. For example, "0.55.4_12-rc" splits
                // into 0, 55, 4 and 12-rc, which yields "0.55.12". Any part count other than four
                // leaves the cache empty.
                String[] split = rnVersion.split("[._]");
                if (split.length == 4 && split[3] != null) {
                    int suffixIndex = split[3].indexOf('-');
                    String gumihoVersion = suffixIndex != -1 ? split[3].substring(0, suffixIndex) : split[3];
                    cachedGumihoVersion = split[0] + "." + split[1] + "." + gumihoVersion;
                }
            }
        }
        // Fall back to the default version when the RN version can't be parsed
        if (TextUtils.isEmpty(cachedGumihoVersion)) {
            // The fallback is cached too, so once it is used the engine version is never parsed
            // again in this process.
            cachedGumihoVersion = "3.15.0";
        }
        return cachedGumihoVersion;
    }

    @Override
    public Bundle getCommonDeviceInfo() {

        Bundle info = new Bundle();
        final IGPMService mGpmService = ModuleManager.INSTANCE.getService(IGPMService.class);
        ICoreInternalService coreInternalService = ModuleManager.INSTANCE.getService(ICoreInternalService.class);

        // GPU is never queried, so it is always reported as "unknown".
        if (TextUtils.isEmpty(cachedGpu)) {
            cachedGpu = "unknown";
        }
        if (TextUtils.isEmpty(cachedRam) && mGpmService != null) {
            // If the GPM service is missing, the next check stores "unknown". That value counts as
            // non-empty, so the RAM query is not retried even if the service appears later.
            cachedRam = String.valueOf(mGpmService.getRAMSize());
        }
        if (TextUtils.isEmpty(cachedRam)) {
            cachedRam = "unknown";
        }
        if (TextUtils.isEmpty(cachedCpu) && mGpmService != null) {
            // CPU follows the same rule as RAM: an empty result or a missing service becomes
            // "unknown", and that value is then kept.
            cachedCpu = mGpmService.getCPUModel();
        }
        if (TextUtils.isEmpty(cachedCpu)) {
            cachedCpu = "unknown";
        }
        if (TextUtils.isEmpty(cachedGameId) && coreInternalService != null) {
            // The game id has no "unknown" fallback. If the core service is missing or returns an
            // empty id, the bundle gets that empty or null value and the lookup is retried on the
            // next call.
            cachedGameId = coreInternalService.getGameId();
        }

        info.putString("gumiho_gpu", cachedGpu);
        info.putString("gumiho_ram", cachedRam);
        info.putString("gumiho_cpu", cachedCpu);
        info.putString("gumiho_conf_level", deviceLevel);
        info.putString("game_id", cachedGameId);
        return info;
    }

    @Override
    public String getAppID() {
        // Returns null when no SDK config is loaded; the service itself is assumed to be
        // registered.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
        }
        return null;
    }

    @Override
    public boolean isRNSupported() {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        boolean res = false;
        if (rnService != null) {
            // Also returns false when the engine service is missing.
            res = rnService.isRNSupported();
        }
        return res;
    }

    @Override
    public String encrypt(String value) {
        String result = "";
        // Null or empty input returns "" without calling the cipher.
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            // Any encryption failure is printed and returns "", the same result as empty input.
            result = AesCbcUtils.encrypt(String.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        Map<String, Object> commonParams = new HashMap<>();
        // Holds isEmulator()'s int value, which is -1 when the engine service is missing.
        commonParams.put("rnisrealmodel", isEmulator());

        String gumihoVersion = getGumihoVersion();
        // getGumihoVersion never returns an empty string, so this key is always present.
        if (!TextUtils.isEmpty(gumihoVersion)) {
            commonParams.put("gumiho_version", gumihoVersion);
        }

        final IGPMService mGpmService =
                ModuleManager.INSTANCE.getService(IGPMService.class);
        // Uses the same lazy fill as getCommonDeviceInfo and writes to the same static caches, so
        // both maps report identical device values.
        if (TextUtils.isEmpty(cachedGpu)) {
            cachedGpu = "unknown";
        }
        if (TextUtils.isEmpty(cachedRam) && mGpmService != null) {
            cachedRam = String.valueOf(mGpmService.getRAMSize());
        }
        if (TextUtils.isEmpty(cachedRam)) {
            cachedRam = "unknown";
        }
        if (TextUtils.isEmpty(cachedCpu) && mGpmService != null) {
            cachedCpu = mGpmService.getCPUModel();
        }
        if (TextUtils.isEmpty(cachedCpu)) {
            cachedCpu = "unknown";
        }
        if (TextUtils.isEmpty(cachedGameId) && ModuleManager.INSTANCE.getService(ICoreInternalService.class) != null) {
            cachedGameId = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getGameId();
        }

        commonParams.put("gumiho_gpu", cachedGpu);
        commonParams.put("gumiho_ram", cachedRam);
        commonParams.put("gumiho_cpu", cachedCpu);
        commonParams.put("gumiho_conf_level", deviceLevel);
        commonParams.put("game_id", cachedGameId);

        // These lookups are not null-checked: IGameSdkConfigService and IRNEngineService must be
        // registered, or this throws.
        commonParams.put("server_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getServerId());
        commonParams.put("role_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getRoleId());
        // The package name comes from getAppContext, while the device region below uses
        // ModuleManager's own app context.
        commonParams.put("app_package", getAppContext().getPackageName());


        // The device and user store regions are read separately from the engine service and
        // reported under their own keys.
        String region = ModuleManager.INSTANCE.getService(IRNEngineService.class).getStoreRegionDevice(ModuleManager.INSTANCE.getAppContext());
        commonParams.put("store_region_user", ModuleManager.INSTANCE.getService(IRNEngineService.class).getStoreRegionUser());
        commonParams.put("store_region_device", region);

        return commonParams;
    }

    @Override
    public void setBundleMode(int mode) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            rnService.setBundleMode(mode);
        }
    }

    @Override
    public void setFreshMode(boolean freshMode) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            rnService.setFreshMode(freshMode);
        }
    }

    @Override
    public <T> com.bytedance.ttgame.rn.network.NetworkRequest requestNetwork(boolean isPost, boolean isForm, String url, Map<String, Object> queryMap, Map<String, String> fieldMap, Map<String, Object> fieldMapObj, Class<T> response, Object requestTag, Map<String, String> headers, String body, boolean isSync, boolean needCommonParams) {
        // Picks one of five endpoint methods. With common params, headers are converted and the
        // call goes to postForm, postBody or getWithHeaders, each carrying a freshly built
        // getCommonParams(). Without them, only the url and the maps go out, through postFields or
        // getQuery.
        Call call = null;
        if (needCommonParams) {
            List<Header> headersApi = null;
            // A null header map stays null rather than becoming an empty list.
            if (headers != null) {
                headersApi = new ArrayList<>();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    headersApi.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
            if (isPost) {
                if (isForm) {
                    call = createApi(RnNetworkApi.class).postForm(true, url, headersApi, fieldMap, null, getCommonParams());
                } else {
                    // A null or empty body is sent as an empty request body with the JSON media
                    // type.
                    body = TextUtils.isEmpty(body) ? "" : body;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
                    call = createApi(RnNetworkApi.class).postBody(true, url, headersApi, requestBody, null, getCommonParams());
                }
            } else {
                // This GET sends the headers but not queryMap or fieldMapObj.
                call = createApi(RnNetworkApi.class).getWithHeaders(true, url, null, headersApi, null, getCommonParams());
            }
        } else {
            if (isPost) {
                // On this path headers and body are not sent, and fieldMapObj travels with either
                // the form fields or the query map.
                call = createApi(RnNetworkApi.class).postFields(url, fieldMap, fieldMapObj);
            } else {
                call = createApi(RnNetworkApi.class).getQuery(url, queryMap, fieldMapObj);
            }
        }
        // The response class is wrapped together with the call; every request builds a fresh
        // Retrofit through createApi.
        return new CallWrapper<>(call, response);
    }

    public <T> T createApi(Class<T> api) {
        // Builds a new Retrofit on every call, always against the same SDK server URL that
        // getGumihoHost reports; IRetrofitService must be registered.
        return ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(api);
    }

    @Override
    public String getGumihoHost() {
        return ChannelConstants.GSDK_SERVER_URL;
    }

    @Override
    public String getRegexpRule(String s) {
        // Reads the value stored under key s through SpUtil with the app context; setRegexpRule
        // writes under the same key.
        return SpUtil.getSharedPreferences(s, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());

    }

    @Override
    public void setRegexpRule(String s, String s2) {
        SpUtil.setSharedPreferences(s, s2,  ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
    }

    @Override
    public boolean isCnFlavor() {
        return FlavorUtilKt.isCnFlavor();
    }

    @Override
    public String getSDKVersion() {
        // Not null-checked, so IGameSdkConfigService must be registered; getGlobalVersion has the
        // same requirement.
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion();
    }

    @Override
    public String getGlobalVersion() {
        return ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion();
    }

    @Override
    public void reportMonitor(String serviceName, JSONObject categoryData, JSONObject metricData, JSONObject otherData) {
        JSONObject param = new JSONObject();
        try {
            // otherData is nested under "extra" rather than merged in. If the put fails, the error
            // is only printed and the event is still sent.
            param.put("extra", otherData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same event goes to both monitor services, and neither lookup is null-checked.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorEvent(serviceName, categoryData, metricData, param);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(serviceName,categoryData,metricData,param);
    }

    @Override
    public int isEmulator() {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        // -1 marks a missing engine service.
        int res = -1;
        if (rnService != null) {
            res = rnService.isEmulator();
        }
        return res;
    }

    @Override
    public void sendMessageToGame(String s, Map map, String s1) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
             rnService.sendMessageToGame(s, map, s1);
        }
    }

    @Override
    public void setDeviceLevel(String level) {
        // Null or empty levels are ignored, leaving both the cached level and the engine
        // unchanged. Any other level updates the cache even when the engine service is missing.
        if (!TextUtils.isEmpty(level)) {
            deviceLevel = level;

            IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
            if (rnService != null) {
                rnService.setDeviceLevel(level);
            }
        }
    }


    @Override
    public void setResizeMode(boolean res) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            rnService.setResizeMode(res);
        }
    }
    @Override
    public String getClipboardText(){
        // Starts disabled and takes the config's invite_on flag only when both the SDK config and
        // RNService.rnConfig are loaded.
        boolean clipboardEnableAll = false;
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()!=null && RNService.rnConfig != null){
            clipboardEnableAll = RNService.rnConfig.invite_on;
        }
        try {
            // A clipboardConfig map with a clipboardEnable entry overrides that flag. A null or
            // non-Boolean value throws inside the try, which leaves the earlier flag in place.
            Object config = com.bytedance.ttgame.rn.api.RnActivityManager.getConfigByKey("clipboardConfig");
            if (config != null && config instanceof HashMap){
                HashMap<String,Object> clipboardConfig = (HashMap<String, Object>) config;
                if (clipboardConfig.containsKey("clipboardEnable")) {
                    clipboardEnableAll = (Boolean) clipboardConfig.get("clipboardEnable");
                }
            }
        } catch (Exception e){

        }
        if (clipboardEnableAll){
            String info = null;
            try {
                // A successful read is reported with status 1. Any exception during the read or
                // that report is reported with status 2 and returns "".
                info = ClipboardUtils.INSTANCE.getText(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status",1);
                } catch (JSONException e){

                }
                reportMonitor("acv_clipboard_call",jsonObject,new JSONObject(),new JSONObject());
            } catch (Exception e) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status",2);
                } catch (JSONException jsonException) {

                }
                reportMonitor("acv_clipboard_call",jsonObject,new JSONObject(),new JSONObject());
                return "";
            }
            return info;
        }else {
            // When clipboard access is disabled, this returns "" without reading the clipboard or
            // reporting.
            return "";
        }
    }


    @Override
    public Context getApplicatonContext() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
    }

    @Override
    public void setCommonPackage(String s) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
             rnService.setCommonPackage(s);
        }
    }

    @Override
    public void setPrelodPackage(ArrayList<String> arrayList) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            rnService.setPrelodPackage(arrayList);
        }
    }

    @Override
    public void updateLocalBundleVersion(com.bytedance.gumiho.ResultCallback2 resultCallback2) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            // Passes the engine's result straight to the host callback; if the engine service is
            // missing, the callback is never invoked.
            rnService.updateLocalBundleVersion(new BundleVersionCallback() {
                @Override
                public void onResult(List<HashMap<String,String>> l) {
                    if (resultCallback2 != null) {
                       resultCallback2.onResult(l);
                    }
                }
            });
        }
    }

    @Override
    public int getBundleMode() {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        // -1 marks a missing engine service, as in isEmulator.
        int res = -1;
        if (rnService != null) {
            res = rnService.getBundleMode();
        }
        return res;
    }

    @Override
    public void preFetchData(int i, String s) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            rnService.preFetchData(i, s);
        }
    }


    @Override
    public void preFetchImage(int i, String s) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            rnService.preFetchImage(i, s);
        }
    }

    @Override
    public void appOpenMarketUrl(Activity activity, String s, String s1) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            // The engine's two trailing arguments are always passed as null.
            rnService.appOpenMarketUrl(activity, s, s1, null, null);
        }
    }

    @Override
    public boolean jsFileExits(String s) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        boolean res = false;
        if (rnService != null) {
            res = rnService.jsFileExits(s);
        }
        return res;
    }

    @Override
    public void checkupdate(boolean b, boolean b2) {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            // Always checks the component named "gumiho", passing the two flags through unchanged.
            rnService.checkupdate("gumiho", b, b2);
        }
    }

    @Override
    public void startSync() {
        IRNEngineService rnService = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        if (rnService != null) {
            rnService.startSync();
        }
    }

    @Override
    public void reportEvent(String s, JSONObject jsonObject) {
        // Sent to both log services, and neither lookup is null-checked.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorCommonLog(s, jsonObject);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog(s,jsonObject);
    }

    @Override
    public int getStatus() {
        ICoreInternalService coreInternalService = ModuleManager.INSTANCE.getService(ICoreInternalService.class);
        // Returns the core memory level, or 0 when the core service is missing.
        int res = 0;
        if (coreInternalService != null) {
            res = coreInternalService.getMemoryLevel();
        }
        return res;
    }
}
