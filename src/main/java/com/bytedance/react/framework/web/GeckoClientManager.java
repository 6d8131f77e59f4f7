/*
 * Keeps one process-wide store of per-channel download bookkeeping and drives Gecko
 * offline-package syncing for React Native bundles. Every map and the channel list are static and
 * synchronized, so all callers share them through the singleton. Callers pass channels to init,
 * addPackagesAndUpdate or downloadGeckoPackage. These record the channels, set up the Gecko client
 * once through initGeckoClient, then ask GsdkGeckoManager to sync the channels with the request
 * parameters from getCommonParms. Results go to the shared GeckoListener or to a listener the
 * caller supplies.
 */
package com.bytedance.react.framework.web;

import android.text.TextUtils;

import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.utils.BundleFileCopy;
import com.bytedance.ttgame.gecko.GsdkGeckoConfig;
import com.bytedance.ttgame.gecko.GsdkGeckoManager;
import com.bytedance.ttgame.gecko.StatisticMonitorCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class GeckoClientManager {
    /**
     * Set only after the Gecko client has initialised and the log callback is attached. The update
     * methods read it without the lock to choose between first init and incremental sync.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);
    private static GeckoClientManager mGeckoClientManager = null;
    /**
     * Per-channel bookkeeping maps, written by the put methods and read by the getters. A later
     * put for the same key overwrites the earlier value.
     */
    private static Map<String, Long> startTimeMap = Collections.synchronizedMap(new HashMap<String, Long>());
    //下载状态map
    private static Map<String, Integer> downloadStatusMap = Collections.synchronizedMap(new HashMap<String, Integer>());
    private static Map<String, Float> downloadCostMap = Collections.synchronizedMap(new HashMap<String, Float>());
    private static Map<String, Long> packageSizeMap = Collections.synchronizedMap(new HashMap<String, Long>());
    private static Map<String, Long> packageVersionMap = Collections.synchronizedMap(new HashMap<String, Long>());
    /**
     * Every channel ever requested. init appends without removing duplicates, while the update
     * methods add only new, non-empty names.
     */
    private static List<String> channels = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Shared listener for init(List) and addPackagesAndUpdate, which take no listener of their
     * own.
     */
    private static GeckoListener mGeckoListener = new GeckoListener();

    /**
     * Records the wall-clock time in milliseconds for the key.
     */
    public void putStartTime(String key) {
        startTimeMap.put(key, System.currentTimeMillis());
    }
    public void putPackageSize(String key, long packageSize) {
        packageSizeMap.put(key, packageSize);
    }
    public void putPackageVersion(String key, long version) {
        packageVersionMap.put(key, version);
    }
    public void putDownloadStatus(String key, int status) {
        downloadStatusMap.put(key, status);
    }
    public void putDownloadCost(String key, float cost) {
        downloadCostMap.put(key, cost);
    }
    /**
     * -1 marks a key with no stored value. The status, version, size and start-time getters use
     * the same sentinel.
     */
    public float getDownloadCost(String key) {
        return downloadCostMap.containsKey(key) ? downloadCostMap.get(key) : -1f;
    }
    public int getDownloadStatus(String key) {
        return downloadStatusMap.containsKey(key) ? downloadStatusMap.get(key) : -1;
    }
    public long getPackageVersion(String key) {
        return packageVersionMap.containsKey(key) ? packageVersionMap.get(key) : -1;
    }
    public long getPackageSize(String key) {
        return packageSizeMap.containsKey(key) ? packageSizeMap.get(key) : -1;
    }
    /**
     * Returns a boxed Long that is still never null: an unknown channel yields -1L, and the only
     * writer stores a primitive time.
     */
    public Long getStartTime(String channelKey) {
        if (startTimeMap.containsKey(channelKey)) {
            return startTimeMap.get(channelKey);
        }
        return -1L;
    }
    private GeckoClientManager() {
    }

    /**
     * Double-checked lazy creation. The instance holds no state of its own, because all data lives
     * in static fields.
     */
    public static GeckoClientManager getInstance() {
        if (mGeckoClientManager == null) {
            synchronized (GeckoClientManager.class) {
                if (mGeckoClientManager == null) {
                    mGeckoClientManager = new GeckoClientManager();
                }
            }
        }
        return mGeckoClientManager;
    }

    /**
     * Returns a separate synchronized copy, so callers can iterate or change it without touching
     * the shared list.
     */
    public static List<String> getChannels() {
        final List<String> strings = Collections.synchronizedList(new ArrayList<String>());
        strings.addAll(channels);
        return strings;
    }

    /**
     * Initialises Gecko before the device id is available. It does not set inited, so a later init
     * still runs initGeckoClient in full. It always reports true.
     */
    public static boolean initBeforeDid() {
        GsdkGeckoManager.InitBuilder initBuilder = buildInitBuilder();
        GsdkGeckoManager.getInstance(BRNManager.newInstance().getAppContext()).initBeforeDid(initBuilder);
        return true;
    }

    /**
     * Synchronized so that concurrent first callers run the setup once, and later calls return at
     * the inited check. On failure inited stays false, and the next caller tries again.
     */
    private static synchronized boolean initGeckoClient() {
        if (inited.get()) {
            return true;
        }
        BundleFileCopy.retryOnLaunch(BRNManager.newInstance().getAppContext());

        GsdkGeckoManager.InitBuilder initBuilder = buildInitBuilder();
        GsdkGeckoManager manager = GsdkGeckoManager.getInstance(BRNManager.newInstance().getAppContext());
        if (!manager.init(initBuilder)) {
            inited.set(false);
            return false;
        }

        // Forwards Gecko statistics to BRNManager's log upload. The callback is attached only
        // after init succeeds.
        manager.addStatisticMonitorCallback(new StatisticMonitorCallback() {
            @Override
            public void upload(String logType, JSONObject logJson) {
                BRNManager.newInstance().sendLog(false, logType, logJson);
            }
        });
        // Set last, so inited becomes true only once the callback is in place.
        inited.set(true);
        return true;
    }

    /**
     * Collects the region, server region, environment flags, numeric app id, device id and version
     * into a builder, then checks it with verify. Any exception, such as one from a non-numeric
     * app id, is printed and null is returned.
     */
    private static GsdkGeckoManager.InitBuilder buildInitBuilder(){
        BRNManager manager = BRNManager.newInstance();
        GsdkGeckoManager.InitBuilder initBuilder = new GsdkGeckoManager.InitBuilder();

        try {
            // Uses region 0 for the CN flavour and 1 otherwise, from the constants below.
            initBuilder.region(manager.isCnFlavor() ? GeckoRegionCn : GeckoRegionGlobal)
                    .serverRegion(manager.getServerRegion())
                    .isBoe(manager.isBoe())
                    .isSandbox(manager.isSanbox())
                    .appId(Long.parseLong(BRNManager.newInstance().getAppID()))
                    .did(manager.getServerDeviceIdAgent())
                    .gsdkVersion(getVersion())
                    .verify();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return initBuilder;
    }


    /**
     * Returns false for an empty list. A null list throws before the try block is reached.
     */
    public boolean init(List<String> channels) {
        if (channels.size() < 1) {
            return false;
        }
        try {
            // Channels are recorded before initialisation, so they stay in the list even when init
            // fails.
            this.channels.addAll(channels);
            // Once the client is ready, the given channels are synced with the shared listener and
            // default options. An exception from setup or sync makes the call return false.
            if (!initGeckoClient()) {
                return false;
            }
            //同步rn相关离线包
            GsdkGeckoManager.getInstance(BRNManager.newInstance().getAppContext()).syncGeckoChannels(channels, getCommonParms(GsdkGeckoConfig.getGeckoAdAccessKey()), mGeckoListener, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Same flow as init(List), but results go to the given listener.
     */
    public boolean init(List<String> channels, GeckoListener listener) {
        if (channels.size() < 1) {
            return false;
        }
        try {
            this.channels.addAll(channels);
            if (!initGeckoClient()) {
                return false;
            }
            //同步rn相关离线包
            GsdkGeckoManager.getInstance(BRNManager.newInstance().getAppContext()).syncGeckoChannels(channels, getCommonParms(GsdkGeckoConfig.getGeckoAdAccessKey()), listener, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Built once, for the first key seen. Later calls with another key get the same map. An empty
     * map is not kept: the next call builds it again.
     */
    private static Map<String, Map<String, Object>> customParam = null;
    /**
     * With an empty key, the cached map stays empty, so every call rebuilds it. The inner map
     * holds device, SDK and locale values as strings, plus app_id as a Long.
     */
    public static synchronized Map<String, Map<String, Object>> getCommonParms(String key) {
        if (customParam == null || customParam.isEmpty()) {
            customParam = new HashMap<String, Map<String, Object>>();
            if (TextUtils.isEmpty(key)) {
                return customParam;
            }
            Map<String, Object> parms = new HashMap<>();
            parms.put("rnisrealmodel", BRNManager.newInstance().isEmulator() + "");
            parms.put("rn_version", "0.62.2");
            parms.put("gumiho_conf_level", BRNManager.newInstance().getDeviceLevel() + "");
            parms.put("astc_support", BRNManager.newInstance().astcSupport() ? "true" : "false");
            if (!TextUtils.isEmpty(BRNManager.newInstance().getServerID())) {
                parms.put("server_id", BRNManager.newInstance().getServerID());
            }
            String country = BRNManager.newInstance().getRegisterCountry();
            if (!TextUtils.isEmpty(country)) {
                parms.put("register_country", country);
            }
            String app_id = BRNManager.newInstance().getAppID();
            String sdk_version = BRNManager.newInstance().getSDKVersion();
            String shortSdkVersion = "";
            if (!TextUtils.isEmpty(sdk_version) && !TextUtils.isEmpty(sdk_version)) {
                String[] arrays = sdk_version.split("[._]");
                // Only a four-part version is shortened. Any other shape leaves sdk_version out of
                // the map.
                if (arrays.length == 4 && arrays[3] != null) {
                    int index = arrays[3].indexOf('-');
                    String buildPart = arrays[3];
                    if (index != -1) {
                        buildPart = buildPart.substring(0, index);
                    }
                    int patch = 0;
                    if (!TextUtils.isEmpty(buildPart)) {
                        patch = Integer.parseInt(buildPart);
                    }
                    if (!TextUtils.isEmpty(arrays[2])) {
                        patch += Integer.parseInt(arrays[2]) * 1000;
                    }
                    shortSdkVersion = arrays[0] + "." + arrays[1] + "." + patch;
                }
            }
            if (!TextUtils.isEmpty(app_id)) {
                // Sent as a Long, read as the init builder reads it; a non-numeric id throws.
                parms.put("app_id", Long.parseLong(app_id));
            }
            if (!TextUtils.isEmpty(country)) {
                parms.put("region", country);
            }
            if (!TextUtils.isEmpty(shortSdkVersion)) {
                parms.put("sdk_version", shortSdkVersion);
            }
            // Joins language and country with an underscore, as in en_US.
            parms.put("sdk_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
            if (BRNManager.newInstance().getAppContext() != null) {
                parms.put("app_package_name", BRNManager.newInstance().getAppContext().getPackageName());
            }

            Map<String, Object> paramMap = BRNManager.newInstance().getCommonParams();
            // game_id is cast to String, so a non-string value there throws ClassCastException.
            if (paramMap.containsKey("game_id")) {
                String gameId = (String) paramMap.get("game_id");
                if (!TextUtils.isEmpty(gameId)) {
                    parms.put("game_id", gameId);
                }
            }
            customParam.put(key, parms);
        }
        return customParam;
    }

    /**
     * The CN flavour reports the SDK version, and other flavours report the global version.
     */
    private static String getVersion() {
        return BRNManager.newInstance().isCnFlavor() ? BRNManager.newInstance().getSDKVersion() : BRNManager.newInstance().getGlobalVersion();
    }

    private static final int GeckoRegionCn = 0;
    private static final int GeckoRegionGlobal = 1;

    /**
     * 更新离线文件包
     *
     * @param newChannels 离线文件包信息
     */
    public void addPackagesAndUpdate(List<String> newChannels) {
        // Does nothing for a null list.
        if (newChannels == null || this.channels == null) {
            return;
        }
        // When already initialised, only new, non-empty names are merged into the shared list,
        // then the requested channels are synced with throttling disabled. Otherwise the call
        // falls back to init, which rejects an empty list.
        if (inited.get()) {
            for (String jsBundle : newChannels) {
                if (!TextUtils.isEmpty(jsBundle) && !channels.contains(jsBundle)) {
                    channels.add(jsBundle);
                }
            }
            GsdkGeckoManager.SyncOptions syncOptions = new GsdkGeckoManager.SyncOptions();
            syncOptions.disableThrottle = true;
            // Since inited is already true here, this returns at once and only guards the sync
            // below.
            if (!initGeckoClient()) {
                return;
            }
            GsdkGeckoManager.getInstance(BRNManager.newInstance().getAppContext()).syncGeckoChannels(newChannels, getCommonParms(GsdkGeckoConfig.getGeckoAdAccessKey()), mGeckoListener, syncOptions);
        } else {
            init(newChannels);
        }
    }

    /**
     * 更新离线文件包
     *
     * @param newChannels 离线文件包信息
     */
    public void downloadGeckoPackage(List<String> newChannels, GeckoListener listener) {
        // Same flow as addPackagesAndUpdate, except that results go to the caller's listener in
        // both branches.
        if (newChannels == null || this.channels == null) {
            return;
        }
        if (inited.get()) {
            for (String jsBundle : newChannels) {
                if (!TextUtils.isEmpty(jsBundle) && !channels.contains(jsBundle)) {
                    channels.add(jsBundle);
                }
            }
            GsdkGeckoManager.SyncOptions syncOptions = new GsdkGeckoManager.SyncOptions();
            syncOptions.disableThrottle = true;
            if (!initGeckoClient()) {
                return;
            }
            GsdkGeckoManager.getInstance(BRNManager.newInstance().getAppContext()).syncGeckoChannels(newChannels, getCommonParms(GsdkGeckoConfig.getGeckoAdAccessKey()), listener, syncOptions);
        } else {
            init(newChannels, listener);
        }
    }

}
