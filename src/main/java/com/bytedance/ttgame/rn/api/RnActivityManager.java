/*
 * Holds, in static fields shared by the whole process, the remote key-value config and the
 * activity scene tables built from server responses, and wraps the network requests that fill
 * them. A KV fetch runs one at a time behind an atomic flag: later callers queue, the result is
 * saved in SharedPreferences and in memory, and it is parsed into kvConfig, which the getters
 * read. Activity lists come in as typed Scene objects or as raw JSON maps and are split into
 * homeScene, warScene and per-type otherScene tables, which the URL and version lookups search in
 * that order. Full-list requests share one loading state and one listener queue, so concurrent
 * callers wait on a single request. Most request bodies carry the same app version, gumiho_version
 * fallback, guest role and server ids, RN support flag and an encrypted timestamp token.
 */
package com.bytedance.ttgame.rn.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.gumiho.ExecutorUtils;
import com.bytedance.gumiho.GumihoLog;
import com.bytedance.gumiho.GumihoManager;
import com.bytedance.gumiho.ResultCallback2;
import com.bytedance.ttgame.rn.market.ICommonResponseListener;
import com.bytedance.ttgame.rn.market.IFissionUrlListener;
import com.bytedance.ttgame.rn.market.InvitationState;
import com.bytedance.ttgame.rn.market.MapResponseListener;
import com.bytedance.ttgame.rn.market.NotifyListListener;
import com.bytedance.ttgame.rn.market.RelationShipListener;
import com.bytedance.ttgame.rn.market.SceneResultListener;
import com.bytedance.ttgame.rn.model.ActivityListResponse;
import com.bytedance.ttgame.rn.model.ActivityProcess;
import com.bytedance.ttgame.rn.model.FissionUrlResponse;
import com.bytedance.ttgame.rn.model.NofitfyResponse;
import com.bytedance.ttgame.rn.model.Scene;
import com.bytedance.ttgame.rn.network.NetworkCallback;
import com.bytedance.ttgame.rn.network.NetworkRequest;
import com.bytedance.ttgame.rn.window.KvConfigCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import gsdk.impl.rn.DEFAULT.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rn游戏咨询管理类
 */
public class RnActivityManager {
    /**
     * Appended by collectGeckoPackageNames so that the common package is downloaded with the
     * activity packages. It is also checked as a geckoBundles key, so that a response which
     * already lists it does not add it twice.
     */
    private static final String COMMON_BUNDLE_NAME = "common";
    /**
     * Entries keyed by gecko channel name and filled only by getGeckoNameFromScenes.
     * clearSceneCaches does not clear it, so channels from earlier responses stay in it and keep
     * feeding collectGeckoPackageNames.
     */
    public static ConcurrentHashMap<String, Scene.SceneEntry> geckoBundles = new ConcurrentHashMap<>();
    /**
     * Entries keyed by activityId, filled by getGeckoNameFromScenes and emptied by
     * clearSceneCaches at the start of each full refresh.
     */
    public static ConcurrentHashMap<String, Scene.SceneEntry> bundles = new ConcurrentHashMap<>();
    /**
     * Processes of the home scene, searched first by every lookup. getGeckoNameFromScenes keys
     * them by processId, while getActivityListV3 keys them by activityId, so getActivityUrlById
     * matches whichever key the last loader used. LinkedHashMap keeps insertion order, which sets
     * the order in which lookups try the entries.
     */
    public static Map<String, ActivityProcess> homeScene = Collections.synchronizedMap(new LinkedHashMap<String, ActivityProcess>());
    /**
     * Processes of the war-end scene, built and keyed under the same rules as homeScene. Lookups
     * search it second, after homeScene.
     */
    public static Map<String, ActivityProcess> warScene = Collections.synchronizedMap(new LinkedHashMap<String, ActivityProcess>());
    /**
     * The home and war scene ids are never stored here, because both loaders route those two ids
     * into homeScene and warScene. Inner maps are created the first time a type is seen. A typed
     * reload empties an inner map but keeps the same map object.
     */
    public static Map<String, Map<String, Scene.SceneEntry>> otherScene = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Scene.SceneEntry>>());//以typeName作为table，存储每个类型下所有的子活动
    /**
     * Grows across calls. Channel names are appended only if absent and are never removed, and
     * collectGeckoPackageNames returns this same list object to its callers.
     */
    public static List<String> sAllPackageNameList = new ArrayList<String>();
    private static boolean sInitialized = false;
    /**
     * Replaced as a whole by each parseKVConfig call. Until a parse succeeds it is empty, so every
     * getter below returns its default.
     */
    private static Map<String, Object> kvConfig = Collections.synchronizedMap(new HashMap<String, Object>());//kv配置数据
    /**
     * True from the moment a KV request claims it until that request's callbacks have been
     * notified. It makes concurrent getKVConfigWithCallback calls share one request.
     */
    private static AtomicBoolean kvLoading = new AtomicBoolean(false);
    /**
     * Callbacks waiting for the KV request that is in flight. They are drained through
     * notifyPendingKVCallbacks so that each one is called once per load.
     */
    private static List<KvConfigCallback> pendingKVCallbacks = Collections.synchronizedList(new ArrayList<KvConfigCallback>());
    /**
     * Null means SharedPreferences have not been read yet. Once it is non-null, getKVString
     * returns it without touching storage, and a successful fetch overwrites it.
     */
    private static String kvStringCache = null;

    /**
     * Only full-list callers, those with an empty type, queue here. Typed requests call their
     * listener directly.
     */
    private static List<MapResponseListener> pendingActivityCallbacks = Collections.synchronizedList(new ArrayList<MapResponseListener>());
    /**
     * Only full-list requests change this state, apart from the reset in openFaceActivityCheck. It
     * decides whether a new full-list caller gets an immediate answer, joins a request in flight,
     * or starts a new one.
     */
    public static AtomicInteger activityListState = new AtomicInteger(LoadingState.LoadingNotStart); //0:初始化，1：loading，2:成功，3：失败

    /**
     * An empty value means no version name has been found yet, so getVersionName asks
     * PackageManager again.
     */
    private static String cachedVersionName = "";

    //red error code
    public static final int NETWORK_ERROR_CODE = -3210001;
    //场景区分
    public static final String SCENE_HOME = "home_show";
    /**
     * This id and SCENE_HOME are the only scene ids routed into the ActivityProcess tables. Every
     * other non-empty id goes into otherScene.
     */
    public static final String SCENE_WAR_EDN = "war_end";
    /**
     * Used by getRedIconClickData as the scene_id when the caller passes none.
     */
    public static final String SCENE_CLICK = "icon_click";

    /**
     * Sent as show_type by getRedIconClickData and by the network branch of openFaceActivityCheck.
     */
    public static final int SHOW_TYPE_ALL = -1;
    public static final int SHOW_TYPE_FACE = 1;
    public static final int SHOW_TYPE_NORMAL = 2;


    /**
     * Sent as deployment_type by the activity, notify and rule requests.
     */
    public static final String GECKO_ONLINE = "online";


    /**
     * Starts a KV fetch on the default executor and returns at once, with no result callback.
     * Callers see the outcome only through kvConfig and the stored KV string once the request
     * ends.
     */
    public static void getKVConfig() {
        ExecutorUtils.getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A null callback queues nothing. If a load is already running, this call simply
                // returns.
                getKVConfigWithCallback(null);
            }
        });

    }

    /**
     * 直接解析缓存在内存/本地的rn配置
     */
    public static void parseKVData() {
        // Uses only data already held locally and makes no network request, so it can fill
        // kvConfig before or without a fetch.
        GumihoManager gumihoManager = GumihoManager.newInstance();
        Context context = gumihoManager.getAppContext();
        // Returns the in-memory copy if there is one, otherwise what SharedPreferences hold. An
        // empty result means nothing has been stored, and then no parse is attempted.
        String KVString = getKVString(context);
        if (!TextUtils.isEmpty(KVString)) {
            GumihoLog.d("KV_Config", "parse rn config begin");
            RnActivityManager.parseKVConfig(KVString);

        }
    }

    /**
     * Returns the live inner map of otherScene, not a copy, so later reloads are visible through
     * it. The result is null for an empty type, an unknown type, or the home and war ids, which
     * are never stored in otherScene.
     */
    public static Map<String, Scene.SceneEntry> getSceneByType(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            return otherScene.get(typeName);
        }
        return null;
    }


    /**
     * Returns {min_package_version, max_package_version} of the first entry whose inGameId equals
     * gameUid or whose URL equals url. It searches homeScene, then warScene, then each otherScene
     * table in insertion order. Either argument may be null, but if both are empty it returns null
     * at once. Example: if homeScene holds a process with inGameId "g1" and versions "1.0" and
     * "2.0", getVersionCode("g1", null) returns ["1.0", "2.0"] and never looks at warScene.
     */
    public static String[] getVersionCode(String gameUid, String url) {
        if (TextUtils.isEmpty(gameUid) && TextUtils.isEmpty(url)) {
            return null;
        }

        String[] versions = getVersionRangeFromProcesses(homeScene, gameUid, url);
        if (versions != null) {
            return versions;
        }
        versions = getVersionRangeFromProcesses(warScene, gameUid, url);
        if (versions != null) {
            return versions;
        }
        // Tables under an empty type key are skipped. The first table that yields a match ends the
        // search.
        Iterator<String> iterator2 = otherScene.keySet().iterator();
        while (iterator2.hasNext()) {
            String key = iterator2.next();
            if (!TextUtils.isEmpty(key)) {
                Map<String, Scene.SceneEntry> map2 = otherScene.get(key);
                versions = getVersionRangeFromScenes(map2, gameUid, url);
                if (versions != null) {
                    return versions;
                }
            }
        }
        return null;
    }

    /**
     * Tests each entry's inGameId before its activityUrl, and the first entry in iteration order
     * that matches either one wins. The result is null when scenes is null or nothing matches. The
     * version strings are copied as stored and may themselves be null.
     */
    private static String[] getVersionRangeFromScenes(Map<String, Scene.SceneEntry> scenes, String gameUid, String url) {
        if (scenes == null) {
            return null;
        }
        Iterator<String> iterator = scenes.keySet().iterator();
        String[] versions = null;
        while (iterator.hasNext()) {
            String key = iterator.next();
            Scene.SceneEntry entry = scenes.get(key);
            if (entry != null && gameUid != null && gameUid.equals(entry.inGameId)) {
                versions = new String[]{entry.min_package_version, entry.max_package_version};
                return versions;
            }
            if (entry != null && url != null && url.equals(entry.activityUrl)) {
                versions = new String[]{entry.min_package_version, entry.max_package_version};
                return versions;
            }
        }
        return versions;
    }

    /**
     * Same search as getVersionRangeFromScenes, but over ActivityProcess values, whose URL field
     * is url rather than activityUrl.
     */
    private static String[] getVersionRangeFromProcesses(Map<String, ActivityProcess> scenes, String gameUid, String url) {
        if (scenes == null) {
            return null;
        }
        Iterator<String> iteratorHome = scenes.keySet().iterator();
        String[] versions = null;
        while (iteratorHome.hasNext()) {
            String key = iteratorHome.next();
            ActivityProcess activityProcess = scenes.get(key);
            if (activityProcess != null && gameUid != null && gameUid.equals(activityProcess.inGameId)) {
                versions = new String[]{activityProcess.min_package_version, activityProcess.max_package_version};
                return versions;
            }
            if (activityProcess != null && url != null && url.equals(activityProcess.url)) {
                versions = new String[]{activityProcess.min_package_version, activityProcess.max_package_version};
                return versions;
            }
        }
        return versions;
    }

    /**
     * Checks only the three scene tables. bundles and geckoBundles are not counted, so this can
     * return true while gecko entries remain.
     */
    public static boolean isActivityEmpity() {
        return warScene.size() == 0 && homeScene.size() == 0 && otherScene.size() == 0;
    }

    /**
     * Matches on inGameId only and uses the same order as getVersionCode: home, then war, then
     * each otherScene table. An entry whose URL is empty does not end the search, and later
     * entries are still tried. It returns "" rather than null when gameId is empty or nothing
     * matches.
     */
    public static String getActivityUrlByInGameID(String gameId) {
        if (!TextUtils.isEmpty(gameId)) {
            String url;
            url = getActivityUrlFromProcesses(homeScene, gameId);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            url = getActivityUrlFromProcesses(warScene, gameId);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            Iterator<String> iterator2 = otherScene.keySet().iterator();
            while (iterator2.hasNext()) {
                String key = iterator2.next();
                if (!TextUtils.isEmpty(key)) {
                    Map<String, Scene.SceneEntry> scenes = otherScene.get(key);
                    url = getActivityUrlFromScenes(scenes, gameId);
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }

        }
        return "";
    }

    /**
     * The caller has already checked that gameId is not empty, so gameId.equals is called without
     * a null check. The result is "" when scenes is null or no entry with a non-empty URL matches.
     */
    private static String getActivityUrlFromScenes(Map<String, Scene.SceneEntry> scenes, String gameId) {
        if (scenes == null) {
            return "";
        }
        Iterator<String> iterator = scenes.keySet().iterator();
        String url = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            Scene.SceneEntry entry = scenes.get(key);
            if (entry != null && gameId.equals(entry.inGameId)) {
                url = entry.activityUrl;
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }

        return "";
    }

    /**
     * Process variant of getActivityUrlFromScenes, with the same rules: the first match with a
     * non-empty URL, otherwise "".
     */
    private static String getActivityUrlFromProcesses(Map<String, ActivityProcess> scenes, String gameId) {
        if (scenes == null) {
            return "";
        }
        Iterator<String> iterator = scenes.keySet().iterator();
        String url = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            ActivityProcess process = scenes.get(key);
            if (process != null && gameId.equals(process.inGameId)) {
                url = process.url;
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }

        return "";
    }

    /**
     * Matches on map keys, not on inGameId: the processId or activityId key in warScene and
     * homeScene, and the activityId key in each otherScene table. The branches exclude each other,
     * so a key found in warScene stops the search even before homeScene is checked. A stored entry
     * without a URL returns null; a key that matches nowhere returns "".
     */
    public static String getActivityUrlById(String gameId) {
        String url = "";
        if (!TextUtils.isEmpty(gameId)) {
            Iterator<String> iterator2;

            if (warScene.containsKey(gameId)) {
                ActivityProcess process = warScene.get(gameId);
                if (process != null) {
                    return process.url;
                }
            } else if (homeScene.containsKey(gameId)) {
                ActivityProcess process = homeScene.get(gameId);
                if (process != null) {
                    return process.url;
                }
            } else {
                iterator2 = otherScene.keySet().iterator();
                while (iterator2.hasNext()) {
                    String key = iterator2.next();
                    if (!TextUtils.isEmpty(key)) {
                        Map<String, Scene.SceneEntry> org = otherScene.get(key);
                        if (org.containsKey(gameId)) {
                            Scene.SceneEntry sceneEntry = org.get(gameId);
                            if (sceneEntry != null) {
                                return sceneEntry.activityUrl;
                            }
                        }
                    }
                }
            }
        }
        return url;
    }

    /**
     * Same lookup as getSceneByType, returning the live otherScene table for typeName, or null.
     */
    public static Map<String, Scene.SceneEntry> getSceneByTypeV3(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            return otherScene.get(typeName);
        }
        return null;
    }

    /**
     * True while a KV request is in flight, that is, between the compare-and-set in
     * getKVConfigWithCallback and the final reset in its response handler.
     */
    public static boolean isIsLoadingKV() {
        return kvLoading.get();
    }

    /**
     * Fetches the KV config from the server, saves it and parses it, then reports success or
     * failure to every queued callback. Only one request runs at a time: the atomic
     * compare-and-set lets the first caller proceed, and later callers join the queue. Each exit
     * path of the response handler notifies the queue before it clears kvLoading, so a caller that
     * arrives in between still waits on this load. A null callback starts or joins a load
     * silently.
     */
    public static void getKVConfigWithCallback(final KvConfigCallback callback) {
        //判断是否正在loading
        if (!kvLoading.compareAndSet(false, true)) {
            // Another load owns the flag, so this callback waits and receives the result of that
            // load.
            if (callback != null) {
                pendingKVCallbacks.add(callback);
            }
            return;
        }

        //通知之前缓存的
        for (KvConfigCallback callback1 : pendingKVCallbacks) {
            // Callbacks still queued from before are reported as success and dropped, so that the
            // queue holds only callers of this load.
            callback1.onResult(true);
        }
        pendingKVCallbacks.clear();


        //加入当前的
        if (callback != null) {
            pendingKVCallbacks.add(callback);
        }

        // Builds the request body step by step. Later puts overwrite earlier keys with the same
        // name.
        GumihoManager gumihoManager = GumihoManager.newInstance();
        HashMap<String, Object> map = new HashMap<>();
        final Context context = gumihoManager.getAppContext();

        // Comes from PackageManager or the cache. It may be null, and then app_version is omitted.
        String version = getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            map.put("app_version", version);
        }
        String two;
        // The gumiho_version field falls back from the gumiho version, to the SDK version, to the
        // app version. It is left out only when all three are empty.
        if (!TextUtils.isEmpty(gumihoManager.getGumihoVersion())) {
            two = gumihoManager.getGumihoVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(GumihoManager.newInstance().getSDKVersion())) {
            two = GumihoManager.newInstance().getSDKVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(version)) {
            map.put("gumiho_version", version);
        }

        // Every device-info entry whose key is non-empty and whose value is a non-empty string is
        // copied in. A device key such as app_version overwrites the value set above, while the
        // fixed fields put after this loop overwrite any device key with the same name.
        Bundle bundle = GumihoManager.newInstance().getCommonDeviceInfo();

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value = bundle.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            }
        }


        // These fixed fields are written last, so they win over any same-named device-info key.
        map.put("app_id", GumihoManager.newInstance().getAppID());
        map.put("platform", "android");
        map.put("server_id", InvitationState.GUEST_SERVER_ID);
        map.put("role_id", InvitationState.GUEST_ROLE_ID);
        boolean supported = GumihoManager.newInstance().isRNSupported();
        map.put("rn_support", supported ? "1" : "0");
        try {
            // Encrypts the current time in milliseconds. If encryption throws, the request is
            // still sent, only without aes_token.
            String enc = GumihoManager.newInstance().encrypt(String.valueOf(System.currentTimeMillis()));
            map.put("aes_token", enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 日志中不输出令牌
        HashMap<String, Object> logMap = new HashMap<>(map);
        // The token is removed from a copy, so the map that is sent keeps it.
        logMap.remove("aes_token");
        GumihoLog.d("KV_Config", "get kv data from server : map = " + logMap.toString());
        // The body is requested as a raw String and parsed by hand with org.json, so that the
        // exact data text can be compared with the stored copy.
        GumihoApi
                .requestKVConfig(map, GumihoManager.newInstance().getCommonParams(), String.class)
                .enqueue(new NetworkCallback<String>() {
                    @Override
                    public void onResponse(NetworkRequest<String> request, String body, int retCode) {
                        handleKvResponse(request, body, retCode);
                    }

                    // Every exit path calls notifyPendingKVCallbacks before kvLoading.set(false).
                    // Releasing the flag first would let a new caller start a second load while
                    // this one's queue is still being drained.
                    private void handleKvResponse(NetworkRequest<String> request, String body, int retCode) {
                        if (body != null) {
                            JSONObject response = null;
                            try {
                                response = new JSONObject(body);
                            } catch (JSONException e) {
                                GumihoLog.d("KV_Config", "parse exception happened" + e.toString());
                                e.printStackTrace();
                            }
                            JSONObject data = null;
                            // The body was not valid JSON. The failure is reported and the flag
                            // released, with no change to stored data.
                            if (response == null) {
                                GumihoLog.d("KV_Config", "parse response failed");
                                notifyPendingKVCallbacks(false);
                                kvLoading.set(false);
                                return;
                            }

                            try {
                                // A missing code field or data object throws JSONException and
                                // ends in the failure path below. A non-zero code falls through to
                                // that path as well.
                                if (response.getInt("code") == 0) {
                                    data = response.getJSONObject("data");
                                    //成功获取到数据
                                    SharedPreferences preferences = context.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE);
                                    // Comes from the memory cache if it is set, otherwise from
                                    // SharedPreferences. Used only to detect unchanged data.
                                    String oldKVString = getKVString(context);


                                    if (data != null) {
                                        // Unchanged data is neither written nor parsed again.
                                        // kvConfig keeps whatever parseKVData or an earlier fetch
                                        // stored, and callers are still told success.
                                        if (!TextUtils.isEmpty(oldKVString) && oldKVString.equals(data.toString())) {
                                            notifyPendingKVCallbacks(true);
                                            kvLoading.set(false);
                                            return;
                                        }
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("KVString", data.toString());
                                        editor.putBoolean("success", true);
                                        // commit writes synchronously, so the stored string is on
                                        // disk before the parse and before callbacks run. The
                                        // success flag is written together with the string.
                                        editor.commit();
                                        RnActivityManager.parseKVConfig(data);
                                        // Updating the memory cache after the write keeps
                                        // getKVString consistent with storage without a new disk
                                        // read.
                                        kvStringCache = data.toString();
                                        notifyPendingKVCallbacks(true);
                                        kvLoading.set(false);
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                GumihoLog.d("KV_Config", "get data failed " + e.toString());
                                e.printStackTrace();
                            }
                        }
                        // Reached for a null body, a non-zero code, a code 0 response whose data
                        // yields no object, or a JSON error in the block above.
                        notifyPendingKVCallbacks(false);
                        kvLoading.set(false);
                    }

                    @Override
                    public void onFailure(NetworkRequest<String> request, Throwable t) {
                        // A transport failure leaves both stored data and kvConfig as they were.
                        GumihoLog.d("KV_Config", "failed : " + t.toString());
                        notifyPendingKVCallbacks(false);
                        kvLoading.set(false);
                        t.printStackTrace();
                    }
                });

    }

    /**
     * 通知缓存的回调
     */
    private static void notifyPendingKVCallbacks(boolean success) {
        // Takes a snapshot of the queue and clears it before calling anyone. A callback that
        // registers again inside onResult then lands in the empty queue, waits for the next load,
        // and is not called twice in this pass.
        List<KvConfigCallback> temp = new ArrayList<>();
        temp.addAll(pendingKVCallbacks);
        pendingKVCallbacks.clear();
        for (KvConfigCallback callback : temp) {
            callback.onResult(success);
        }
    }

    /**
     * The first call reads SharedPreferences and caches the result, even an empty string. Later
     * calls return that cache and ignore their context. Example: a first call with nothing stored
     * caches "", and later calls return "" without a disk read until a successful fetch sets the
     * cache.
     */
    public static String getKVString(Context context) {
        String KVString = "";
        if (kvStringCache == null) {
            SharedPreferences preferences = context.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE);
            KVString = preferences.getString("KVString", "");
            kvStringCache = KVString;
        }
        return kvStringCache;
    }


    /**
     * Returns the cached name when it is non-empty. Otherwise it asks PackageManager for this
     * package. The result is null for a null context or a failed lookup, and in both cases nothing
     * is cached, so the next call tries again.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }

        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null versionName is stored too, but isEmpty treats it like "", so the next call
            // looks it up again.
            cachedVersionName = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Replaces kvConfig, then applies bundle_mode, uiFreshMode and shouldResize in that order. Any
     * exception is logged and skips the steps after it, though kvConfig has already been replaced.
     * Example: a bundle_mode of "abc" makes parseInt throw, so uiFreshMode and shouldResize are
     * not applied while kvConfig holds the new data.
     */
    public static void parseKVConfig(String data) {
        try {
            kvConfig = JsonUtil.jsonToMap(new JSONObject(data));
            GumihoLog.d("KV_Config", "data parsed :" + kvConfig.size() + "   " + kvConfig.toString());
            if (kvConfig != null && kvConfig.containsKey("gsdkConfig")) {
                // gsdkConfig must be a map with string values. bundle_mode must be a numeric
                // string: "1" sets bundle mode 1, which stops collectGeckoPackageNames from adding
                // the common package.
                Map<String, String> gsdkConfig = (Map<String, String>) kvConfig.get("gsdkConfig");
                if (gsdkConfig.containsKey("bundle_mode")) {
                    String bundleModeStr = gsdkConfig.get("bundle_mode");
                    int bundleMode = Integer.parseInt(bundleModeStr);
                    GumihoManager.newInstance().setBundleMode(bundleMode);
                }
            }

            if (kvConfig != null && kvConfig.containsKey("uiFreshMode")) {
                // The value must be a JSON boolean. A string such as "true" throws
                // ClassCastException, which the catch below logs.
                boolean freshMode = (boolean) kvConfig.get("uiFreshMode");
                GumihoManager.newInstance().setFreshMode(freshMode);
            }

            if (kvConfig != null && kvConfig.containsKey("shouldResize")) {
                // shouldResize is applied only by this String overload, not by the JSONObject
                // overload used after a fresh fetch.
                boolean shouldResize = (boolean) kvConfig.get("shouldResize");
                GumihoManager.newInstance().setResizeMode(shouldResize);
            }
        } catch (Exception e) {
            GumihoLog.e("KV_Config", "" + e.toString());
        }
    }

    /**
     * Used right after a fresh fetch. It follows the same steps and exception rule as the String
     * overload, but does not apply shouldResize.
     */
    public static void parseKVConfig(JSONObject data) {
        GumihoLog.d("KV_Config", "parse the data begin");
        try {
            kvConfig = JsonUtil.jsonToMap(data);
            GumihoLog.d("KV_Config", "data parsed :" + kvConfig.size() + "   " + kvConfig.toString());
            if (kvConfig != null && kvConfig.containsKey("gsdkConfig")) {
                Map<String, String> gsdkConfig = (Map<String, String>) kvConfig.get("gsdkConfig");
                if (gsdkConfig.containsKey("bundle_mode")) {
                    String bundleModeStr = gsdkConfig.get("bundle_mode");
                    int bundleMode = Integer.parseInt(bundleModeStr);
                    GumihoManager.newInstance().setBundleMode(bundleMode);
                }
            }

            if (kvConfig != null && kvConfig.containsKey("uiFreshMode")) {
                boolean freshMode = (boolean) kvConfig.get("uiFreshMode");
                GumihoManager.newInstance().setFreshMode(freshMode);
            }
        } catch (Exception e) {
            GumihoLog.e("KV_Config", "" + e.toString());
        }
    }

    /**
     * Rebuilds bundles, homeScene, warScene and otherScene from a typed activity list and returns
     * the updated package name list. geckoBundles and bundles receive every non-null entry.
     * Entries of the home and war scenes go into their process tables, keyed by processId. Entries
     * of other non-empty scene ids go into otherScene under their sceneId. A response with no
     * scenes changes nothing and returns a new empty list rather than the shared one.
     */
    public static List<String> getGeckoNameFromScenes(ActivityListResponse response) {
        if (response.data != null && response.data.scenes != null && response.data.scenes.size() > 0) {
            // Clears the tables before refilling them. otherScene and geckoBundles are not cleared
            // here, so their old entries remain and same keys are overwritten.
            clearSceneCaches();
            List<Scene> scenes = response.data.scenes;
            for (int i = 0; i < scenes.size(); i++) {
                if (scenes.get(i) != null) {
                    Scene scene = scenes.get(i);
                    if (scene != null && scene.activities != null) {
                        for (int j = 0; j < scene.activities.size(); j++) {
                            Scene.SceneEntry entry = scene.activities.get(j);
                            if (entry != null) {
                                // A later entry with the same channel name or the same activityId
                                // replaces the earlier one.
                                geckoBundles.put(entry.geckoChannelName, entry);
                                bundles.put(entry.activityId, entry);
                                if (!SCENE_HOME.equals(scene.sceneId) && !SCENE_WAR_EDN.equals(scene.sceneId)) {
                                    Map<String, Scene.SceneEntry> sub = null;
                                    // An entry whose scene id is empty is recorded in bundles and
                                    // geckoBundles but in no scene table.
                                    if (!TextUtils.isEmpty(scene.sceneId)) {
                                        sub = otherScene.get(scene.sceneId);
                                        if (sub == null) {
                                            sub = new ConcurrentHashMap<>();
                                            otherScene.put(scene.sceneId, sub);
                                        }
                                        sub.put(entry.activityId, entry);
                                    }
                                } else {
                                    if (entry.mActivityProcessList != null) {
                                        for (int k = 0; k < entry.mActivityProcessList.size(); k++) {
                                            ActivityProcess process = entry.mActivityProcessList.get(k);
                                            if (process != null) {
                                                // Stamps the parent activityId on each process,
                                                // because openFaceActivityCheck copies it into the
                                                // entries it reports.
                                                process.activityId = entry.activityId;
                                                if (SCENE_HOME.equals(scene.sceneId)) {
                                                    // Keyed by processId here. getActivityListV3 keys
                                                    // the same tables by activityId.
                                                    homeScene.put(process.processId, process);
                                                } else if (SCENE_WAR_EDN.equals(scene.sceneId)) {
                                                    warScene.put(process.processId, process);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs after all scenes are stored, so newly seen channels are appended to the shared
            // list.
            return collectGeckoPackageNames();
        }
        return new ArrayList<>();
    }

    /**
     * Adds every gecko channel name not already listed, and returns the shared static list itself
     * rather than a copy. The common package is appended once when bundle mode is not 1 and no
     * gecko entry is keyed "common".
     */
    private static List<String> collectGeckoPackageNames() {
        // An empty geckoBundles returns the list as it stands, and the common package is not added
        // either.
        if (geckoBundles != null && geckoBundles.size() > 0) {
            Iterator<Map.Entry<String, Scene.SceneEntry>> iterator = geckoBundles.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Scene.SceneEntry> entry = iterator.next();
                if (entry != null && entry.getValue() != null && !sAllPackageNameList.contains(entry.getValue().geckoChannelName)) {
                    sAllPackageNameList.add(entry.getValue().geckoChannelName);
                }
            }
            // 增加common包的下载
            if (GumihoManager.newInstance().getBundleMode() != 1 && !geckoBundles.containsKey(COMMON_BUNDLE_NAME)
                    && !sAllPackageNameList.contains(COMMON_BUNDLE_NAME)) {
                // Example: with bundle mode 0 and channels "a" and "b", a first call leaves the
                // list as "a", "b", "common", in the iteration order of the concurrent map. A
                // second call with the same data adds nothing.
                sAllPackageNameList.add(COMMON_BUNDLE_NAME);
            }
        }
        return sAllPackageNameList;
    }

    /**
     * Empties bundles, homeScene and warScene only. otherScene, geckoBundles and
     * sAllPackageNameList keep their contents.
     */
    private static void clearSceneCaches() {
        if (bundles != null) {
            bundles.clear();
        }
        if (homeScene != null) {
            homeScene.clear();
        }
        if (warScene != null) {
            warScene.clear();
        }
    }


    /**
     * Requests the activity list for one scene, SCENE_CLICK by default, and passes the first
     * returned scene whose id matches and whose sceneUrl is non-empty to the listener. No scene
     * table is updated. The listener gets onResult(null) when the data has no scene list, and
     * onNetworkError for a non-zero code, a null response or a transport failure. If the list has
     * scenes but none matches, no listener method is called. A null listener is accepted.
     */
    public static void getRedIconClickData(final SceneResultListener sceneResultListener, String sceneId, String rule_id) {

        // The chosen id is also what the response is matched against, so a default request matches
        // only scenes named SCENE_CLICK.
        final String reqSceneId = TextUtils.isEmpty(sceneId) ? SCENE_CLICK : sceneId;

        HashMap<String, Object> map = new HashMap<>();
        map.put("deployment_type", GECKO_ONLINE);
        map.put("show_type", SHOW_TYPE_ALL);
        map.put("role_id", InvitationState.GUEST_ROLE_ID);
        map.put("server_id", InvitationState.GUEST_SERVER_ID);
        map.put("scene_id", reqSceneId);
        boolean supported = GumihoManager.newInstance().isRNSupported();
        map.put("rn_support", supported ? "1" : "0");

        Context context = GumihoManager.newInstance().getApplicatonContext();
        String version = getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            map.put("app_version", version);
        }
        String two;
        if (!TextUtils.isEmpty(GumihoManager.newInstance().getGumihoVersion())) {
            two = GumihoManager.newInstance().getGumihoVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(GumihoManager.newInstance().getSDKVersion())) {
            two = GumihoManager.newInstance().getSDKVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(version)) {
            map.put("gumiho_version", version);
        }

        // rule_id is sent only when it is non-empty.
        if (!TextUtils.isEmpty(rule_id)) {
            map.put("rule_id", rule_id);
        }

        try {
            String enc = GumihoManager.newInstance().encrypt(String.valueOf(System.currentTimeMillis()));
            map.put("aes_token", enc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GumihoApi.requestActivityListV2(map, GumihoManager.newInstance().getCommonParams(), ActivityListResponse.class)
                .enqueue(new NetworkCallback<ActivityListResponse>() {
                    @Override
                    public void onResponse(NetworkRequest<ActivityListResponse> request, ActivityListResponse response, int retCode) {
                        // Only code 0 with a non-null response counts as success. Anything else
                        // goes to the else branch as a network error.
                        if (response != null && response.code == 0) {
                            GumihoLog.d("gsdk_bundle", "getRedIconClickData activityList");
                            ActivityListResponse.ActivityList list = response.data;
                            // Data without a scene list is reported as a successful null result,
                            // not as an error.
                            if (list == null || list.scenes == null) {
                                if (sceneResultListener != null) {
                                    sceneResultListener.onResult(null);
                                }
                                return;
                            }

                            // The scan stops at the first matching scene, so duplicate scene ids
                            // after it are ignored.
                            for (int i = 0; i < list.scenes.size(); i++) {
                                Scene scene = list.scenes.get(i);
                                if (scene != null && sceneResultListener != null) {
                                    if (reqSceneId.equals(scene.sceneId)) {
                                        if (!TextUtils.isEmpty(scene.sceneUrl)) {
                                            sceneResultListener.onResult(scene);
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Covers both a null response and a non-zero code.
                            if (sceneResultListener != null) {
                                sceneResultListener.onNetworkError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            NetworkRequest<ActivityListResponse> request,
                            Throwable t) {
                        t.printStackTrace();
                        if (sceneResultListener != null) {
                            sceneResultListener.onNetworkError();
                        }
                    }
                });

    }

    /**
     * Same as the four-argument form with an empty invite code.
     */
    public static void openFaceActivityCheck(String gameId, final RelationShipListener relationShipListener, boolean faceTest) {
        openFaceActivityCheck(gameId, relationShipListener, faceTest, "");
    }

    /**
     * With faceTest false, it asks the server for the scene named by gameId and reports one
     * synthetic entry per matching scene that has a URL. With faceTest true, it goes through
     * getActivityListV3 and converts the table entries it receives into SceneEntry copies.
     * relationShipListener must be non-null, since the error paths call it without a check. gameId
     * must be non-null on the network branch, because the response handler calls gameId.equals.
     */
    public static void openFaceActivityCheck(final String gameId, final RelationShipListener relationShipListener, boolean faceTest, String inviteCode) {
        if (!faceTest) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("deployment_type", GECKO_ONLINE);
            map.put("show_type", SHOW_TYPE_ALL);
            map.put("role_id", InvitationState.GUEST_ROLE_ID);
            map.put("server_id", InvitationState.GUEST_SERVER_ID);
            map.put("scene_id", gameId);
            // invite_code is sent only for the "invite" scene id, and a null code is sent as "".
            if ("invite".equals(gameId)) {
                if (inviteCode == null) {
                    inviteCode = "";
                }
                map.put("invite_code", inviteCode);
            }

            boolean supported = GumihoManager.newInstance().isRNSupported();
            map.put("rn_support", supported ? "1" : "0");

            try {
                String enc = GumihoManager.newInstance().encrypt(String.valueOf(System.currentTimeMillis()));
                map.put("aes_token", enc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context = GumihoManager.newInstance().getApplicatonContext();
            String version = getVersionName(context);
            if (!TextUtils.isEmpty(version)) {
                map.put("app_version", version);
            }

            String two;
            if (!TextUtils.isEmpty(GumihoManager.newInstance().getGumihoVersion())) {
                two = GumihoManager.newInstance().getGumihoVersion();
                map.put("gumiho_version", two);
            } else if (!TextUtils.isEmpty(GumihoManager.newInstance().getSDKVersion())) {
                two = GumihoManager.newInstance().getSDKVersion();
                map.put("gumiho_version", two);
            } else if (!TextUtils.isEmpty(version)) {
                map.put("gumiho_version", version);
            }
            GumihoApi.requestActivityListV2(map, GumihoManager.newInstance().getCommonParams(), ActivityListResponse.class)
                    .enqueue(new NetworkCallback<ActivityListResponse>() {
                        @Override
                        public void onResponse(
                                NetworkRequest<ActivityListResponse> request,
                                ActivityListResponse response, int retCode) {
                            handleActivityCheckResponse(request, response, retCode);
                        }

                        private void handleActivityCheckResponse(
                                NetworkRequest<ActivityListResponse> request,
                                ActivityListResponse response, int retCode) {
                            // The result list is built afresh for each response and is never
                            // stored in the scene tables.
                            if (response != null && response.code == 0) {
                                GumihoLog.d("gsdk_bundle",
                                        "openFaceActivityCheck activityList");
                                ActivityListResponse.ActivityList list = response.data;
                                if (list != null && list.scenes != null) {
                                    List<Scene.SceneEntry> scenes = new ArrayList<>();
                                    for (int i = 0; i < list.scenes.size(); i++) {
                                        Scene scene = list.scenes.get(i);
                                        if (scene != null && relationShipListener != null) {
                                            if (gameId.equals(scene.sceneId)) {
                                                if (!TextUtils.isEmpty(scene.sceneUrl)) {
                                                    // Each synthetic entry takes its id and URL from the
                                                    // scene itself and gets an empty inGameId, because
                                                    // the response is read at scene level, not per
                                                    // activity.
                                                    Scene.SceneEntry entry = new Scene.SceneEntry();
                                                    entry.activityId = scene.sceneId;
                                                    entry.activityUrl = scene.sceneUrl;
                                                    entry.inGameId = "";
                                                    scenes.add(entry);
                                                }
                                            }
                                        }
                                    }
                                    // Called whenever the list exists, even with no matches, so
                                    // the caller can receive an empty list. If data or scenes is
                                    // missing, no callback is made.
                                    relationShipListener.onRelationShipResult(scenes);
                                }
                            } else {
                                // A null response or a non-zero code becomes a network error.
                                relationShipListener.onNetworkError();
                            }
                        }

                        @Override
                        public void onFailure(
                                NetworkRequest<ActivityListResponse> request,
                                Throwable t) {
                            relationShipListener.onNetworkError();
                            t.printStackTrace();
                        }
                    });


        } else {
            // 场景为空且不在loading时，重置活动列表的请求状态
            if (TextUtils.isEmpty(gameId) && activityListState.get() != LoadingState.Loading) {
                // Without this reset, a state left at success by an earlier full load would make
                // getActivityListV3 answer at once with a null map, which onSuccess below turns
                // into a null result. The reset forces a fresh request. A load in progress is left
                // alone, so this caller joins its queue.
                activityListState.set(LoadingState.LoadingNotStart);
            }
            // The two-argument overload first collects local bundle versions and then sends the
            // request.
            RnActivityManager.getActivityListV3(gameId, new MapResponseListener() {

                @Override
                public void onFailed(String str) {
                    // A parse failure or a non-zero code reaches the caller as a null result, not
                    // as a network error.
                    relationShipListener.onRelationShipResult(null);
                }

                @Override

                public void onSuccess(Map map) {
                    // Covers the immediate null answer and empty tables.
                    if (map == null || map.size() == 0) {
                        relationShipListener.onRelationShipResult(null);
                        return;
                    }
                    List<Scene.SceneEntry> list = new ArrayList<>();
                    // For the home and war ids, the map received is homeScene or warScene itself,
                    // whose values are ActivityProcess objects. Their url, activityId and inGameId
                    // are copied into new SceneEntry objects.
                    if (SCENE_HOME.equals(gameId) || SCENE_WAR_EDN.equals(gameId)) {
                        Iterator<String> iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            ActivityProcess activityProcess = (ActivityProcess) map.get(key);
                            Scene.SceneEntry entry = new Scene.SceneEntry();
                            entry.activityUrl = activityProcess.url;
                            entry.activityId = activityProcess.activityId;
                            entry.inGameId = activityProcess.inGameId;
                            list.add(entry);
                        }
                        relationShipListener.onRelationShipResult(list);

                    } else if (!TextUtils.isEmpty(gameId)) {
                        Iterator<String> iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Scene.SceneEntry sceneEntry = (Scene.SceneEntry) map.get(key);
                            Scene.SceneEntry entry = new Scene.SceneEntry();
                            entry.activityUrl = sceneEntry.activityUrl;
                            entry.activityId = sceneEntry.activityId;
                            entry.inGameId = sceneEntry.inGameId;
                            list.add(entry);
                        }
                        relationShipListener.onRelationShipResult(list);
                    } else {
                        // A full-list load hands over the raw JSON map, which maps scene ids to
                        // lists. Nothing in it is converted, so the caller receives an empty list.
                        relationShipListener.onRelationShipResult(list);
                    }

                }

                @Override
                public void onNetworkError() {
                    relationShipListener.onNetworkError();
                }
            });
        }

    }

    /**
     * 获取cp的配置
     */
    public static String getCPConfigByKey(String key) {
        // Reads cpConfig from kvConfig. It returns "" for an empty key, a missing cpConfig or key,
        // or a value that is not a String. For example, a number stored under the key also yields
        // "".
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (kvConfig.containsKey("cpConfig")) {
            // The cast assumes JsonUtil builds nested objects as HashMap.
            HashMap<String, Object> cpConfig = (HashMap<String, Object>) kvConfig.get("cpConfig");
            if (cpConfig.containsKey(key)) {
                Object object = cpConfig.get(key);
                if (object instanceof String) {
                    String value = (String) object;
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * 获取预加载文件
     */
    public static List<HashMap<String, Object>> getPrefetchData() {
        // Returns the dataConfig list from kvConfig as stored, or null when the key is absent.
        if (kvConfig.containsKey("dataConfig")) {
            return (List<HashMap<String, Object>>) kvConfig.get("dataConfig");
        }
        return null;
    }

    /**
     * Returns the raw value from the last parsed KV config, with no cast, or null when the key is
     * absent.
     */
    public static Object getConfigByKey(String key) {
        if (kvConfig.containsKey(key)) {
            Object object = kvConfig.get(key);
            return object;
        }
        return null;
    }

    /**
     * Returns the reddotConfig object from kvConfig, or null when the key is absent.
     */
    public static HashMap<String, Object> getReddotConfig() {
        if (kvConfig.containsKey("reddotConfig")) {
            return (HashMap<String, Object>) kvConfig.get("reddotConfig");
        }
        return null;
    }

    /**
     * When the value is present but not a List, the cast throws ClassCastException, which is
     * caught and turned into null. Absence also gives null.
     */
    public static List<Map<String, Object>> getPrefetchImage() {
        if (kvConfig.containsKey("imageConfig")) {
            try {
                return (List<Map<String, Object>>) kvConfig.get("imageConfig");
            } catch (Exception e) {
                return null;

            }
        }
        return null;
    }

    /**
     * Returns false when the key is absent. A present value must be a JSON boolean, because it is
     * cast to Boolean and unboxed.
     */
    public static boolean getByteSyncConfig() {
        if (kvConfig.containsKey("bytesyncEnabled")) {
            Boolean value = (Boolean) kvConfig.get("bytesyncEnabled");
            return value;
        }
        return false;
    }


    /**
     * Snapshots the queue and clears it before the calls, as notifyPendingKVCallbacks does, so a
     * listener that queues again inside its callback waits for the next full load. On success
     * every listener receives the same map object, which may be null. On failure each one gets
     * onFailed("").
     */
    private static void notifyPendingActivityCallbacks(boolean success, Map map) {
        List<MapResponseListener> temp = new ArrayList<>();
        temp.addAll(pendingActivityCallbacks);
        pendingActivityCallbacks.clear();
        for (MapResponseListener callback : temp) {
            if (success) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            } else {
                if (callback != null) {
                    callback.onFailed("");
                }
            }
        }
        temp.clear();

    }

    /**
     * Sends a notify-list request with the ruleId as scene_id and returns the body typed as clazz,
     * unchecked. retCode is passed on as received, and a transport failure is reported with
     * NETWORK_ERROR_CODE. The listener must be non-null. The response is neither interpreted nor
     * stored.
     */
    public static <T> void requestNotifyList(String ruleId,String dataVersion,long gumihoVersion , final ICommonResponseListener<T> listener, Class<T> clazz) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("deployment_type", GECKO_ONLINE);
        if (!TextUtils.isEmpty(ruleId)) {
            map.put("scene_id", ruleId);
        }
        Context context = GumihoManager.newInstance().getApplicatonContext();
        String version = getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            map.put("app_version", version);
        }
        String two;
        if (!TextUtils.isEmpty(GumihoManager.newInstance().getGumihoVersion())) {
            two = GumihoManager.newInstance().getGumihoVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(GumihoManager.newInstance().getSDKVersion())) {
            two = GumihoManager.newInstance().getSDKVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(version)) {
            map.put("gumiho_version", version);
        }
        map.put("role_id", InvitationState.GUEST_ROLE_ID);
        map.put("server_id", InvitationState.GUEST_SERVER_ID);

        boolean supported = GumihoManager.newInstance().isRNSupported();
        map.put("rn_support", supported ? "1" : "0");

        try {
            String enc = GumihoManager.newInstance().encrypt(String.valueOf(System.currentTimeMillis()));
            map.put("aes_token", enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both version fields are always sent, even when dataVersion is null.
        map.put("all_bundle_version", dataVersion);
        map.put("gumiho_data_version", gumihoVersion);

        GumihoApi.requestNotifyList(map, GumihoManager.newInstance().getCommonParams(), clazz).enqueue(new NetworkCallback<T>() {
            @Override
            public void onResponse(NetworkRequest<T> request, T body, int retCode) {
                listener.onSuccess(retCode, body);
            }

            @Override
            public void onFailure(NetworkRequest<T> request, Throwable t) {
                listener.onFailed(NETWORK_ERROR_CODE, t);
            }
        });

    }

    /**
     * Same pattern as requestNotifyList, but against the rule-list endpoint, with activityId as
     * scene_id. The body is returned typed as clazz, and the response is neither interpreted nor
     * stored.
     */
    public static <T> void requestRuleList(final String activityId,String dataVersion,long gumihoVersion, final ICommonResponseListener<T> listener, Class<T> clazz) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deployment_type", GECKO_ONLINE);
        if (!TextUtils.isEmpty(activityId)) {
            map.put("scene_id", activityId);
        }
        map.put("role_id", InvitationState.GUEST_ROLE_ID);
        map.put("server_id", InvitationState.GUEST_SERVER_ID);

        boolean supported = GumihoManager.newInstance().isRNSupported();
        map.put("rn_support", supported ? "1" : "0");

        Context context = GumihoManager.newInstance().getApplicatonContext();
        String version = getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            map.put("app_version", version);
        }
        map.put("all_bundle_version", dataVersion);
        String two;
        if (!TextUtils.isEmpty(GumihoManager.newInstance().getGumihoVersion())) {
            two = GumihoManager.newInstance().getGumihoVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(GumihoManager.newInstance().getSDKVersion())) {
            two = GumihoManager.newInstance().getSDKVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(version)) {
            map.put("gumiho_version", version);
        }
        try {
            String enc = GumihoManager.newInstance().encrypt(String.valueOf(System.currentTimeMillis()));
            map.put("aes_token", enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent last. Its value is the caller's gumihoVersion number, not the gumiho_version string
        // above.
        map.put("gumiho_data_version",gumihoVersion);
        GumihoApi.requestRuleList(map, GumihoManager.newInstance().getCommonParams(), clazz).enqueue(new NetworkCallback<T>() {
            @Override
            public void onResponse(NetworkRequest<T> request, T body, int retCode) {
                listener.onSuccess(retCode, body);
            }

            @Override
            public void onFailure(NetworkRequest<T> request, Throwable t) {
                listener.onFailed(NETWORK_ERROR_CODE, t);
            }
        });

    }

    /**
     * Loads activities from the rule-list endpoint and merges them into the scene tables. An empty
     * type means a full load: it is run through activityListState and the shared listener queue,
     * so one request serves every waiting caller. A non-empty type asks for that scene only, skips
     * the state entirely, and reports to its own listener. versions is sent as all_bundle_version.
     */
    public static void getActivityListV3(final String type, final MapResponseListener listener, String versions) {

        if (TextUtils.isEmpty(type)) {
            // A full load has already succeeded. The caller is answered at once with a null map
            // and no request is sent.
            if (activityListState.get() == LoadingState.LoadingSUCCESS) {
                if (listener != null) {
                    pendingActivityCallbacks.add(listener);
                }
                notifyPendingActivityCallbacks(true, null);
                return;
            } else if (activityListState.get() == LoadingState.Loading || activityListState.get() == LoadingState.LoadingNotStart || activityListState.get() == LoadingState.LoadingFail) {
                if (listener != null) {
                    pendingActivityCallbacks.add(listener);
                }
                if (activityListState.get() == LoadingState.Loading) {
                    // A request is already in flight, and this caller will be answered by it.
                    return;
                }
            }
        }

        // Typed requests leave the state untouched. They can run alongside a full load, and
        // several typed calls are not merged.
        if (TextUtils.isEmpty(type)) {
            activityListState.set(LoadingState.Loading);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("deployment_type", GECKO_ONLINE);
        if (!TextUtils.isEmpty(type)) {
            map.put("scene_id", type);
        }
        map.put("role_id", InvitationState.GUEST_ROLE_ID);
        map.put("server_id", InvitationState.GUEST_SERVER_ID);

        boolean supported = GumihoManager.newInstance().isRNSupported();
        map.put("rn_support", supported ? "1" : "0");

        Context context = GumihoManager.newInstance().getApplicatonContext();
        String version = getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            map.put("app_version", version);
        }
        // The JSON array string of local bundle versions built by the two-argument overload. Null
        // is sent as given.
        map.put("all_bundle_version", versions);
        String two;
        if (!TextUtils.isEmpty(GumihoManager.newInstance().getGumihoVersion())) {
            two = GumihoManager.newInstance().getGumihoVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(GumihoManager.newInstance().getSDKVersion())) {
            two = GumihoManager.newInstance().getSDKVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(version)) {
            map.put("gumiho_version", version);
        }
        try {
            String enc = GumihoManager.newInstance().encrypt(String.valueOf(System.currentTimeMillis()));
            map.put("aes_token", enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is requested as a raw String so it can be turned into a generic map rather than
        // a fixed model.
        GumihoApi.requestRuleList(map, GumihoManager.newInstance().getCommonParams(), String.class)
                .enqueue(new NetworkCallback<String>() {
                    @Override
                    public void onResponse(NetworkRequest<String> request, String body, int retCode) {
                        handleActivityListResponse(request, body, retCode);
                    }

                    private void handleActivityListResponse(NetworkRequest<String> request,
                                                            String body,
                                                            int retCode) {
                        // A typed request with an empty body fails at once; a full-list request
                        // ends as failed below.
                        if (TextUtils.isEmpty(body) && !TextUtils.isEmpty(type)) {
                            if (listener != null) {
                                listener.onNetworkError();
                            }
                            return;
                        }

                        JSONObject response = null;
                        try {
                            // An empty body on a full load makes this constructor throw, leaving
                            // response null and leading to the failure path.
                            response = new JSONObject(body);
                        } catch (JSONException e) {
                            GumihoLog.d("BundlePullAPI", "parse exception happened" + e.toString());
                            e.printStackTrace();
                        }
                        if (response != null) {
                            JSONObject data = null;
                            try {
                                // A missing code or data field throws JSONException, which the
                                // catch below handles as a failure.
                                if (response.getInt("code") == 0) {
                                    data = response.getJSONObject("data");
                                    // Turns data into a map from scene id to a list of activity
                                    // maps.
                                    HashMap<String, Object> hashMap = JsonUtil.jsonToMap(data);
                                    // Only the table being reloaded is cleared: all scene tables
                                    // except otherScene on a full load, otherwise the one typed
                                    // table. Every key in the response is still merged below, so a
                                    // typed reply that carries other scene ids adds to those
                                    // tables without clearing them.
                                    if (TextUtils.isEmpty(type)) {
                                        clearSceneCaches();
                                    } else if (SCENE_HOME.equals(type)) {
                                        homeScene.clear();
                                    } else if (SCENE_WAR_EDN.equals(type)) {
                                        warScene.clear();
                                    } else {
                                        Map<String, Scene.SceneEntry> org = otherScene.get(type);
                                        if (org != null) {
                                            org.clear();
                                        }
                                    }
                                    if (hashMap != null && hashMap.size() > 0) {
                                        Iterator<String> iterator = hashMap.keySet().iterator();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            Object object = hashMap.get(key);
                                            // Only list values are read, and other value types
                                            // under a scene id are skipped.
                                            if (object instanceof ArrayList) {

                                                ArrayList<Map<String, Object>> valueList = (ArrayList<Map<String, Object>>) object;
                                                if (valueList != null && valueList.size() > 0) {
                                                    for (int i = 0; i < valueList.size(); i++) {
                                                        Map<String, Object> canset = valueList.get(i);
                                                        if (canset != null) {
                                                            // Parsed for every item but used only outside the
                                                            // home and war ids, which take the ActivityProcess
                                                            // form instead.
                                                            Scene.SceneEntry entry = parseMarketActivity(canset);
                                                            if (SCENE_HOME.equals(key) || SCENE_WAR_EDN.equals(key)) {
                                                                ActivityProcess activityProcess = parseSpecilData(canset);
                                                                if (activityProcess != null) {
                                                                    if (SCENE_HOME.equals(key)) {
                                                                        // Keyed by activityId here, unlike
                                                                        // getGeckoNameFromScenes, which keys by processId.
                                                                        // Two processes of one activity therefore collapse
                                                                        // into a single entry.
                                                                        homeScene.put(activityProcess.activityId, activityProcess);
                                                                    } else {
                                                                        warScene.put(activityProcess.activityId, activityProcess);
                                                                    }

                                                                }
                                                            } else {
                                                                if (entry != null) {
                                                                    Map<String, Scene.SceneEntry> org = otherScene.get(key);
                                                                    if (org == null) {
                                                                        // New inner tables made here are synchronized
                                                                        // LinkedHashMaps, so their entries keep response
                                                                        // order.
                                                                        org = Collections.synchronizedMap(new LinkedHashMap<String, Scene.SceneEntry>());
                                                                        otherScene.put(key, org);
                                                                    }
                                                                    // Items with the same activity_id overwrite one
                                                                    // another, and the last one in the list wins.
                                                                    org.put(entry.activityId, entry);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The state is set before notifying, so a listener that starts
                                    // another full load from its callback is answered at once.
                                    if (TextUtils.isEmpty(type)) {
                                        activityListState.set(LoadingState.LoadingSUCCESS);
                                        // Queued listeners receive the raw map of scene id to item
                                        // lists, not the tables built above.
                                        notifyPendingActivityCallbacks(true, hashMap);
                                    } else if (SCENE_HOME.equals(type)) {
                                        if(listener!=null){
                                            // The listener receives the live table, not a copy,
                                            // and later reloads change what it sees.
                                            listener.onSuccess(homeScene);
                                        }
                                    } else if (SCENE_WAR_EDN.equals(type)) {
                                        if(listener!=null){
                                            listener.onSuccess(warScene);
                                        }
                                    } else {
                                        if(listener!=null){
                                            // Null when the response carried no list under this
                                            // type, because no table was ever created for it.
                                            listener.onSuccess(otherScene.get(type));
                                        }
                                    }
                                    return;
                                } else {
                                    // A non-zero code on a typed request is reported as a network
                                    // error. On a full load it falls through to the failure
                                    // handling below.
                                    if (listener != null && !TextUtils.isEmpty(type)) {
                                        listener.onNetworkError();
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when the body is empty or not JSON, the code is not 0, or a JSON
                        // error occurs. A full-list request is then marked failed, and its queued
                        // listeners get onFailed.
                        if (TextUtils.isEmpty(type)) {
                            activityListState.set(LoadingState.LoadingFail);
                            notifyPendingActivityCallbacks(false, null);
                        } else {

                            if (listener != null) {
                                listener.onFailed(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetworkRequest<String> request, Throwable t) {
                        // A transport failure on a full load marks the state failed, so the next
                        // full-load caller starts a new request.
                        if (TextUtils.isEmpty(type)) {
                            activityListState.set(LoadingState.LoadingFail);
                            notifyPendingActivityCallbacks(false, null);
                        } else {
                            if (listener != null) {
                                listener.onNetworkError();
                            }
                        }
                    }
                });
    }


    /**
     * 获取桌面红点接口，当type为空或者为null时，获取所有的活动
     */
    public static void getActivityListV3(final String type, final MapResponseListener listener) {
        // Asks GumihoManager for local bundle info, serializes it, and runs the three-argument
        // form inside that callback. The request therefore starts only when
        // updateLocalBundleVersion reports back.
        GumihoManager.newInstance().updateLocalBundleVersion(new ResultCallback2() {
            @Override
            public void onResult(List<HashMap<String, String>> bundleInfoMaps) {
                List<HashMap<String, String>> localInfoList = bundleInfoMaps;
                // A null result is sent as an empty array, "[]".
                if (localInfoList == null) {
                    localInfoList = new ArrayList<>();
                }

                Type hashMapArrayList = new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType();
                JsonArray jsonArray = new Gson().toJsonTree(
                        localInfoList,
                        hashMapArrayList).getAsJsonArray();

                // Gson turns the list into an array of string-to-string objects. That text is what
                // all_bundle_version carries.
                String versions = new Gson().toJson(jsonArray);
                getActivityListV3(type, listener, versions);
            }
        });


    }

    /**
     * Copies the five string fields of one raw activity map into a new ActivityProcess. A missing
     * key leaves its field null, and a non-string value throws ClassCastException. processId is
     * not set here, which is why getActivityListV3 keys these processes by activityId.
     */
    public static ActivityProcess parseSpecilData(Map<String, Object> data) {
        if (data == null) return null;
        ActivityProcess o = new ActivityProcess();
        o.activityId = (String) data.get("activity_id");
        o.url = (String) data.get("activity_url");
        o.inGameId = (String) data.get("in_game_id");
        o.max_package_version = (String) data.get("max_package_version");
        o.min_package_version = (String) data.get("min_package_version");
        return o;
    }

    /**
     * Builds a SceneEntry from one raw activity map. It uses the same string fields as
     * parseSpecilData, plus always_show_icon and an optional notify object. A missing key leaves
     * its field null, and a non-string value in a string field throws ClassCastException.
     */
    public static Scene.SceneEntry parseMarketActivity(Map<String, Object> data) {
        if (data == null) {
            return null;
        }
        Scene.SceneEntry entry = new Scene.SceneEntry();
        entry.activityId = (String) data.get("activity_id");
        entry.activityUrl = (String) data.get("activity_url");
        entry.inGameId = (String) data.get("in_game_id");
        entry.max_package_version = (String) data.get("max_package_version");
        entry.min_package_version = (String) data.get("min_package_version");
        if (data.containsKey("always_show_icon")) {
            // Read only when the key exists, so the field otherwise keeps its default. A present
            // value must be a Boolean.
            entry.always_show_icon = (Boolean) data.get("always_show_icon");
        }
        // A notice is created only when notify is a HashMap, the type JsonUtil produces for
        // objects. Its type, count and custom values must be strings.
        Object market = data.get("notify");
        if (market != null && market instanceof HashMap) {
            entry.mMarketNotice = new Scene.MarketNotice();
            HashMap<String, Object> map = (HashMap<String, Object>) market;
            entry.mMarketNotice.type = (String) map.get("type");
            entry.mMarketNotice.count = (String) map.get("count");
            entry.mMarketNotice.custom = (String) map.get("custom");
        }
        return entry;
    }


    /**
     * Same two-step flow as the two-argument getActivityListV3: local bundle versions are
     * serialized to a JSON array string, and an empty one is used when none are reported. The
     * request then runs inside the callback.
     */
    public static void getNotifyListV3(final String type, final String rule_id, final NotifyListListener listener) {
        GumihoManager.newInstance().updateLocalBundleVersion(new ResultCallback2() {
            @Override
            public void onResult(List<HashMap<String, String>> bundleInfoMaps) {
                List<HashMap<String, String>> localInfoList = bundleInfoMaps;
                if (localInfoList == null) {
                    localInfoList = new ArrayList<>();
                }

                Type hashMapArrayList = new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType();
                JsonArray jsonArray = new Gson().toJsonTree(
                        localInfoList,
                        hashMapArrayList).getAsJsonArray();

                String versions = new Gson().toJson(jsonArray);
                getNotifyListV3(type, rule_id, listener, versions);

            }
        });
    }

    /**
     * Requests the notify list for a scene and an optional rule_id and passes the typed data list
     * to the listener. The listener must be non-null. The response is not stored.
     */
    public static void getNotifyListV3(final String type, String rule_id, final NotifyListListener listener, String dataVersions) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deployment_type", GECKO_ONLINE);
        if (!TextUtils.isEmpty(type)) {
            map.put("scene_id", type);
        }

        if (!TextUtils.isEmpty(rule_id)) {
            map.put("rule_id", rule_id);
        }

        Context context = GumihoManager.newInstance().getApplicatonContext();
        String version = getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            map.put("app_version", version);
        }
        String two;
        if (!TextUtils.isEmpty(GumihoManager.newInstance().getGumihoVersion())) {
            two = GumihoManager.newInstance().getGumihoVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(GumihoManager.newInstance().getSDKVersion())) {
            two = GumihoManager.newInstance().getSDKVersion();
            map.put("gumiho_version", two);
        } else if (!TextUtils.isEmpty(version)) {
            map.put("gumiho_version", version);
        }
        map.put("role_id", InvitationState.GUEST_ROLE_ID);
        map.put("server_id", InvitationState.GUEST_SERVER_ID);

        boolean supported = GumihoManager.newInstance().isRNSupported();
        map.put("rn_support", supported ? "1" : "0");

        try {
            String enc = GumihoManager.newInstance().encrypt(String.valueOf(System.currentTimeMillis()));
            map.put("aes_token", enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("all_bundle_version", dataVersions);

        GumihoApi.requestNotifyList(map, GumihoManager.newInstance().getCommonParams(), NofitfyResponse.class)
                .enqueue(new NetworkCallback<NofitfyResponse>() {

                    @Override
                    public void onResponse(NetworkRequest<NofitfyResponse> request,
                                           NofitfyResponse body, int retCode) {
                        handleNotifyResponse(request, body, retCode);
                    }

                    private void handleNotifyResponse(NetworkRequest<NofitfyResponse> request,
                                                      NofitfyResponse body, int retCode) {
                        // Only code 0 with a non-null body counts as success.
                        if (body != null && body.code == 0) {
                            GumihoLog.d("gsdk_bundle", "getNotifyListV3");
                            List<NofitfyResponse.NotifyData> list = body.data;
                            // An empty list and a missing list are both reported as
                            // onSuccess(null), so callers test for null, not for empty.
                            if (list == null || list.size() == 0) {
                                listener.onSuccess(null);
                                return;
                            }
                            listener.onSuccess(list);
                        } else {
                            // A non-zero code or a null body gives "request failed", and a
                            // transport failure gives null. The two can be told apart by the
                            // message.
                            listener.onFailed("request failed");
                        }
                    }

                    @Override
                    public void onFailure(NetworkRequest<NofitfyResponse> request, Throwable t) {
                        t.printStackTrace();
                        listener.onFailed(null);
                    }
                });
    }

    /**
     * Fetches the fission URL only when the KV config flag fissionInviteTokenOn is true. When it
     * is false, or no config has been parsed, it fails at once without a request. The listener
     * must be non-null for the early exits. After that, null is tolerated.
     */
    public static void getFissionUrl(final IFissionUrlListener fissionUrlListener) {
        if (!getFissionInviteTokenOn()) {
            fissionUrlListener.onFailed("invite config turn off");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("role_id", InvitationState.GUEST_ROLE_ID);
        map.put("server_id", InvitationState.GUEST_SERVER_ID);
        try {
            String enc = GumihoManager.newInstance().encrypt(String.valueOf(System.currentTimeMillis()));
            map.put("aes_token", enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null request is reported as an uninitialized SDK, and nothing is sent.
        NetworkRequest<FissionUrlResponse> request = GumihoApi.requestFissionUrl(map, GumihoManager.newInstance().getCommonParams(), FissionUrlResponse.class, true);
        if (request == null) {
            fissionUrlListener.onFailed("please init gumiho sdk first");
            return;
        }
        request.enqueue(new NetworkCallback<FissionUrlResponse>() {

            @Override
            public void onResponse(NetworkRequest<FissionUrlResponse> request,
                                   FissionUrlResponse body, int retCode) {
                handleFissionResponse(request, body, retCode);
            }

            private void handleFissionResponse(NetworkRequest<FissionUrlResponse> request,
                                               FissionUrlResponse body, int retCode) {
                if (body != null && body.code == 0) {
                    GumihoLog.d("gumiho", "getFissionUrl");
                    FissionUrlResponse.FissionUrl fissionUrl = body.data;
                    // A code 0 response with no data or an empty URL is a failure with an empty
                    // message.
                    if (fissionUrl != null && !TextUtils.isEmpty(fissionUrl.url)) {
                        if (fissionUrlListener == null) {
                            return;
                        }
                        fissionUrlListener.onSuccess(fissionUrl.url);
                    } else {
                        if (fissionUrlListener == null) {
                            return;
                        }
                        fissionUrlListener.onFailed("");
                    }
                } else {
                    // A null body gets no callback at all. A non-zero code passes the server's
                    // message to onFailed.
                    if (fissionUrlListener != null && body != null) {
                        fissionUrlListener.onFailed(body.message);
                    }
                }
            }

            @Override
            public void onFailure(NetworkRequest<FissionUrlResponse> request, Throwable t) {
                if (fissionUrlListener != null) {
                    fissionUrlListener.onFailed("");
                }
            }
        });
    }


    /**
     * True only when kvConfig holds fissionInviteTokenOn as a Boolean true. A missing key gives
     * false, and so does a value whose cast or unboxing throws, since the catch returns false.
     */
    public static boolean getFissionInviteTokenOn() {
        if (kvConfig != null && kvConfig.containsKey("fissionInviteTokenOn")) {
            try {
                return (Boolean) kvConfig.get("fissionInviteTokenOn");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


}
