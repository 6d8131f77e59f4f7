/*
 * Exposes the React Native engine to the rest of the SDK as a thin facade. Almost every public
 * method records an enter event on moduleApiMonitor, forwards to the shared ReactEngineBaseService
 * when one exists, records the matching exit, and otherwise returns a fixed default. Setup goes
 * through onInit into init, which reads the "rn" config section, wires BRNManager and
 * BRNReactManager, creates the engine and replays update checks that checkupdate queued earlier. A
 * nested BRNActiveManager merges bundle lists from up to two registered GeckoBundleManager
 * entries. Static fields hold the engine, emulator flag, common interface and newVersion, and
 * every instance shares them.
 */
package com.bytedance.ttgame.module.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.react.framework.RNConfig;
import com.bytedance.react.framework.acitive.BRNActiveManager;
import com.bytedance.react.framework.acitive.ResultCallback;
import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.core.BRNReactManager;
import com.bytedance.react.framework.core.BRNReactPackage;
import com.bytedance.react.framework.core.BRNWindowManager;
import com.bytedance.react.framework.core.IBRNWindow;
import com.bytedance.react.framework.core.VersionCheckCallBack;
import com.bytedance.react.framework.web.GeckoClientManager;
import com.bytedance.react.framework.web.GeckoListener;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.gecko.GsdkGeckoConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.rn.api.IRNCommonInterface;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.api.IRNPageListener;
import com.bytedance.ttgame.module.rn.api.IUnityNotificationListener;
import com.bytedance.ttgame.module.rn.api.IWindowOperationListener;
import com.bytedance.ttgame.module.rn.api.LinkDouYinAuthCallback;
import com.bytedance.ttgame.module.rn.api.ShareDouYinCallback;
import com.bytedance.ttgame.module.rn.api.ShowDouyinCardCallback;
import com.bytedance.ttgame.module.rn.api.WindowListener;
import com.bytedance.ttgame.module.rn.api.model.BundleVersionCallback;
import com.bytedance.ttgame.module.rn.api.model.CommonHttpRequestListener;
import com.bytedance.ttgame.module.rn.api.model.GeckoBundleManager;
import com.bytedance.ttgame.module.rn.api.model.GeckoPackageResult;
import com.bytedance.ttgame.module.rn.api.model.RNWindow;
import com.bytedance.ttgame.module.rn.listener.GumihoPageListener;
import com.bytedance.ttgame.module.rn.listener.GumihoWindowListener;
import com.bytedance.ttgame.module.rn.utils.RNDebugUtil;
import com.bytedance.ttgame.module.rn.utils.RNHttpRequestUtil;
import com.bytedance.ttgame.module.rn.utils.ShareContent;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeListener;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.facebook.imagepipeline.common.ImageDecodeBitmapConfigStrategy;
import com.facebook.react.GReactPackage;
import com.google.gson.Gson;

import gsdk.impl.rncore.DEFAULT.BRNExtendCallBackImpl;
import gsdk.impl.rncore.DEFAULT.TimberLogger;
import gsdk.impl.rncore.DEFAULT.RnSdkUtils;
import gsdk.impl.rncore.DEFAULT.ExecutorProvider;
import gsdk.impl.rncore.DEFAULT.ReactPackageProvider;
import gsdk.impl.account.toutiao.UserCenterBridge;
import gsdk.impl.rncore.DEFAULT.BridgeRegistry;
import gsdk.impl.rncore.DEFAULT.UnityMessenger;
import gsdk.impl.rncore.DEFAULT.ImageDecodeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The instance owns only the bundle registry, the parsed config and the monitor. Everything the
 * static helpers read is static, so two instances share one engine and one emulator flag.
 */
public class RNEngineService implements IRNEngineService {
    /**
     * Brand reported by the most recent successful emulator check. getEmulatorBrand returns it
     * only while isEmulator equals 1.
     */
    private static String emulatorBrand = "be_null";
    /**
     * Tri-state emulator flag: -1 means not yet known, otherwise 1 or 0. It is written by the
     * emulator check callback in getIsEmulator or copied from the engine in init. getIsEmulator
     * starts a new check only while the flag is still -1.
     */
    private static int isEmulator = -1;
    /**
     * Host-supplied data source behind the static getters near the end of the class. It is static,
     * so a value set through any instance serves all of them. Until it is set, those getters fall
     * back to empty lists, null or an empty string.
     */
    private static IRNCommonInterface mIRNCommonInterface;
    /**
     * Engine shared by all instances and by static code. It is null until init obtains it, and
     * every forwarding method checks it, so API calls made before init do nothing and return their
     * defaults.
     */
    public static ReactEngineBaseService mReactEngineBaseService;
    /**
     * Registry of bundle managers keyed by name, created lazily by addGeckoBundleManager. While it
     * is still null, the three BRNActiveManager getters return without ever invoking their
     * callback.
     */
    private Map<String, GeckoBundleManager> mGeckoBundleManager;
    /**
     * Receives the paired enter/exit events that bracket each public API. In every method, each
     * return path records its exit before returning, so any new early return must add the same
     * onApiExit call.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    /**
     * Parsed "rn" section of the SDK config. It is assigned on every init call before the
     * main-process check, so it is filled even in secondary processes where the engine is never
     * created.
     */
    private RnConfig rnConfig;
    /**
     * Bundle lookup installed into BRNManager by init. Each getter builds a key list, queries the
     * first key's manager, and if a second key exists, chains a request to it and merges both
     * results. The three getters differ only in which manager method they call and in how an empty
     * registry is handled.
     */
    BRNActiveManager mBRNActiveManager = new BRNActiveManager() {
        // Example: registry {A, B} with an empty name gives keys [A, B] in map iteration order. If
        // A returns [x] and B returns [y], the callback gets [x, y]. If B fails it gets [x]; if A
        // fails and B returns [y] it gets [y]; if both fail it gets B's failure message. A
        // non-empty name uses only that key, and a third or later key is never consulted.
        @Override
        public void getCommonBundle(String name, final ResultCallback callback) {
            if (mGeckoBundleManager != null) {
                int size = mGeckoBundleManager.size();
                // An empty registry ends the call here without invoking the callback at all.
                if (size <= 0) return;
                final String[] keys;
                // With no name, every registered key becomes a candidate, in the iteration order
                // of the underlying HashMap, which is not insertion order.
                if (TextUtils.isEmpty(name)) {
                    keys = new String[size];
                    Iterator<String> iterator = mGeckoBundleManager.keySet().iterator();
                    int index = 0;
                    while (iterator != null && iterator.hasNext()) {
                        keys[index] = iterator.next();
                        index++;
                    }
                } else {
                    // A named request looks up that single key; an unknown name makes the get
                    // below return null and ends the call without a callback.
                    keys = new String[]{name};
                }
                // count decides below whether a second manager is chained; it is always 1 for a
                // named request.
                int count = keys.length;

                // Only keys[0] is queried first; a missing manager for it ends the call silently
                // even if keys[1] exists.
                GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[0]);
                if (geckoBundleManager == null) return;
                geckoBundleManager.getCommonBundle(new GeckoPackageResult() {
                    @Override
                    public void onsucess(final List<String> list) {
                        // With a second key, keys[1] is queried next, and its list is appended
                        // after the first source's list.
                        if (count >= 2) {
                            GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[1]);
                            if (geckoBundleManager == null) return;
                            geckoBundleManager.getCommonBundle(new GeckoPackageResult() {
                                @Override
                                public void onsucess(List<String> list1) {
                                    // A fresh list is built so neither manager's list is modified;
                                    // a null list from either source is simply skipped.
                                    List<String> result = new ArrayList<>();
                                    if (list != null) {
                                        result.addAll(list);
                                    }
                                    if (list1 != null) {
                                        result.addAll(list1);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(result);
                                    }
                                }

                                @Override
                                public void onfail(String msg) {
                                    // The second source failed, but the first source's entries are
                                    // still reported as a success rather than as a failure.
                                    List<String> temp = new ArrayList<>();
                                    if (list != null) {
                                        temp.addAll(list);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(temp);
                                    }
                                }
                            });
                        } else {
                            // Single source: its list is passed through unchanged and may be null.
                            callback.onsucess(list);
                        }
                    }

                    @Override
                    public void onfail(String msg) {
                        // The first source failed, so the second key, if any, is tried before any
                        // failure is reported.
                        if (count >= 2) {
                            GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[1]);
                            if (geckoBundleManager == null) return;
                            geckoBundleManager.getCommonBundle(new GeckoPackageResult() {
                                @Override
                                public void onsucess(List<String> list) {
                                    // Only the second source contributed here, so the result holds
                                    // just its entries.
                                    List<String> result = new ArrayList<>();
                                    if (list != null) {
                                        result.addAll(list);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(result);
                                    }
                                }

                                @Override
                                public void onfail(String msg) {
                                    // Both sources failed; only the second failure message reaches
                                    // the caller.
                                    if (callback != null) {
                                        callback.onfail(msg);
                                    }
                                }
                            });
                        } else {
                            // Single source failed: its message goes straight to the caller.
                            callback.onfail(msg);
                        }
                    }
                });
            }
        }

        // Same key selection, chaining and merge rules as getCommonBundle, but each manager is
        // asked through getActivityBundle. An empty registry again returns without a callback.
        @Override
        public void getActivityBundle(String name, final ResultCallback callback) {
            if (mGeckoBundleManager != null) {
                int size = mGeckoBundleManager.size();
                // Empty registry: no callback, matching getCommonBundle and unlike
                // getActivityBundleV2.
                if (size <= 0) return;
                final String[] keys;
                if (TextUtils.isEmpty(name)) {
                    keys = new String[size];
                    Iterator<String> iterator = mGeckoBundleManager.keySet().iterator();
                    int index = 0;
                    while (iterator != null && iterator.hasNext()) {
                        keys[index] = iterator.next();
                        index++;
                    }
                } else {
                    keys = new String[]{name};
                }

                // For a registry of three keys A, B and C with no name, count is 3, but only
                // keys[0] and keys[1] are ever queried.
                int count = keys.length;
                GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[0]);
                if (geckoBundleManager == null) return;
                geckoBundleManager.getActivityBundle(new GeckoPackageResult() {
                    @Override
                    public void onsucess(final List<String> list) {
                        // Merge order is fixed: first source's entries, then second source's
                        // entries, with duplicates kept.
                        if (count >= 2) {
                            GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[1]);
                            if (geckoBundleManager == null) return;
                            geckoBundleManager.getActivityBundle(new GeckoPackageResult() {
                                @Override
                                public void onsucess(List<String> list1) {
                                    List<String> result = new ArrayList<>();
                                    if (list != null) {
                                        result.addAll(list);
                                    }
                                    if (list1 != null) {
                                        result.addAll(list1);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(result);
                                    }
                                }

                                @Override
                                public void onfail(String msg) {
                                    // The second activity lookup failed; the first list is still
                                    // delivered as success.
                                    List<String> temp = new ArrayList<>();
                                    if (list != null) {
                                        temp.addAll(list);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(temp);
                                    }
                                }
                            });
                        } else {
                            callback.onsucess(list);
                        }
                    }

                    @Override
                    public void onfail(String msg) {
                        // The first activity lookup failed; the second key's result alone decides
                        // success or failure.
                        if (count >= 2) {
                            GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[1]);
                            if (geckoBundleManager == null) return;
                            geckoBundleManager.getActivityBundle(new GeckoPackageResult() {
                                @Override
                                public void onsucess(List<String> list) {
                                    List<String> result = new ArrayList<>();
                                    if (list != null) {
                                        result.addAll(list);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(result);
                                    }
                                }

                                @Override
                                public void onfail(String msg) {
                                    // Both activity lookups failed; the caller sees only the
                                    // second message.
                                    if (callback != null) {
                                        callback.onfail(msg);
                                    }
                                }
                            });
                        } else {
                            callback.onfail(msg);
                        }
                    }
                });
            }
        }

        // Same two-source merge through getActivityBundleV2. The difference is that an existing
        // but empty registry answers immediately with an empty list instead of staying silent. A
        // registry that was never created still gives no answer.
        @Override
        public void getActivityBundleV2(String name, final ResultCallback callback) {
            if (mGeckoBundleManager != null) {
                int size = mGeckoBundleManager.size();
                if (size <= 0) {
                    // Empty registry reports success with an empty list, so a caller of V2 gets a
                    // reply in this case.
                    callback.onsucess(new ArrayList<>());
                    return;
                }
                final String[] keys;
                if (TextUtils.isEmpty(name)) {
                    keys = new String[size];
                    Iterator<String> iterator = mGeckoBundleManager.keySet().iterator();
                    int index = 0;
                    while (iterator != null && iterator.hasNext()) {
                        keys[index] = iterator.next();
                        index++;
                    }
                } else {
                    keys = new String[]{name};
                }

                // Example: name "A" with A registered gives keys [A] and count 1, so A's V2 result
                // is passed straight through.
                int count = keys.length;
                GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[0]);
                if (geckoBundleManager == null) return;
                geckoBundleManager.getActivityBundleV2(new GeckoPackageResult() {
                    @Override
                    public void onsucess(final List<String> list) {
                        if (count >= 2) {
                            GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[1]);
                            if (geckoBundleManager == null) return;
                            geckoBundleManager.getActivityBundleV2(new GeckoPackageResult() {
                                @Override
                                public void onsucess(List<String> list1) {
                                    List<String> result = new ArrayList<>();
                                    if (list != null) {
                                        result.addAll(list);
                                    }
                                    if (list1 != null) {
                                        result.addAll(list1);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(result);
                                    }
                                }

                                @Override
                                public void onfail(String msg) {
                                    // The second V2 lookup failed; the first list, or an empty
                                    // list if it was null, is delivered as success.
                                    List<String> temp = new ArrayList<>();
                                    if (list != null) {
                                        temp.addAll(list);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(temp);
                                    }
                                }
                            });
                        } else {
                            callback.onsucess(list);
                        }
                    }

                    @Override
                    public void onfail(String msg) {
                        if (count >= 2) {
                            GeckoBundleManager geckoBundleManager = mGeckoBundleManager.get(keys[1]);
                            if (geckoBundleManager == null) return;
                            geckoBundleManager.getActivityBundleV2(new GeckoPackageResult() {
                                @Override
                                public void onsucess(List<String> list) {
                                    List<String> result = new ArrayList<>();
                                    if (list != null) {
                                        result.addAll(list);
                                    }
                                    if (callback != null) {
                                        callback.onsucess(result);
                                    }
                                }

                                @Override
                                public void onfail(String msg) {
                                    // Both V2 lookups failed; only the second failure message is
                                    // forwarded.
                                    if (callback != null) {
                                        callback.onfail(msg);
                                    }
                                }
                            });
                        } else {
                            callback.onfail(msg);
                        }
                    }
                });
            }
        }
    };

    private static final String LOG_TAG = "RNEngineService";

    /**
     * Bundle names queued by checkupdate while no engine exists. checkupdate's check-and-enqueue
     * and init's replay both lock this list. A name is therefore either queued before the replay
     * runs, or, once the engine is set, forwarded directly.
     */
    private static List<String> pendingInit = Collections.synchronizedList(new ArrayList<>());

    /**
     * Chooses between the update flows. init derives it from rnConfig.old_version, passes it to
     * every replayed update check, and isNewVersion exposes it. It stays true until an init
     * changes it.
     */
    private static boolean newVersion = true;

    /**
     * Returns whatever isEmulator holds after the check is requested. While the flag is -1, it
     * asks ISecureService for an emulator check; if the callback arrives later, this call still
     * returns -1 and later calls see the result. A missing secure service leaves the flag at -1,
     * so the next call tries again.
     */
    public static int getIsEmulator(Context context) {
        if (isEmulator == -1) {
            ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
            if (secureService != null) {
                secureService.isEmulatorBackUp(new ISecureEmulatorCallback() {
                    @Override
                    public void OnSuccess(boolean isEmulatorInfo, String brand) {
                        // The brand is stored on every success, even when the flag does not
                        // change.
                        emulatorBrand = brand;
                        // The flag is persisted and pushed to the engine only when it changes and
                        // a context is available. A null context leaves isEmulator at -1, so a
                        // later call checks again.
                        if ((isEmulatorInfo == true ? 1 : 0) != isEmulator && context != null) {
                            isEmulator = (isEmulatorInfo == true ? 1 : 0);
                            // Written with apply(), which commits asynchronously, to the private
                            // ReactKVConfig preferences under key isEmulator.
                            SharedPreferences.Editor editor = context.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE).edit();
                            editor.putInt("isEmulator", isEmulator);
                            editor.apply();
                            if (mReactEngineBaseService != null) {
                                // Keeps the engine's copy in step with the static flag whenever it
                                // changes.
                                mReactEngineBaseService.setEmulator(isEmulator);
                            }
                        }
                    }

                    @Override
                    public void OnFailed(GSDKError gsdkError) {

                    }
                });
            }
        }
        return isEmulator;
    }

    @Override
    public void registerRNUnityNotificationListener(IUnityNotificationListener iUnityNotificationListener) {
        // Not gated on the engine: the listener is handed to UnityMessenger even before init has
        // run.
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "registerRNUnityNotificationListener", new String[]{"com.bytedance.ttgame.module.rn.api.IUnityNotificationListener"},
                "void");
        UnityMessenger.setListener(iUnityNotificationListener);
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "registerRNUnityNotificationListener", new String[]{"com.bytedance.ttgame.module.rn.api.IUnityNotificationListener"},
                "void");
    }

    /**
     * The config is parsed before the process check. Engine wiring, debug setup and the replay of
     * queued update checks happen only in the main process. In other processes, queued names stay
     * in pendingInit and are never replayed.
     */
    private void init(Application application, SdkConfig sdkConfig) {
        Timber.d(LOG_TAG, "rn egine init started");
// SDK全局初始化
        rnConfig = new Gson().fromJson(sdkConfig.rawConfig.optString("rn", "{}"), RnConfig.class);
        if (!ProcessUtils.isInMainProcess(application)) {
            Timber.d(LOG_TAG, "rn init , not main process");
            return;
        }

        // Installs this instance's mBRNActiveManager, so bundle lookups read the registry filled
        // through this same instance's addGeckoBundleManager.
        BRNManager.newInstance().setActiveActivtManager(mBRNActiveManager);
        BRNManager.newInstance().setExecutorServiceInterface(new ExecutorProvider());
        BRNManager.newInstance().setExtendCallBack(new BRNExtendCallBackImpl());
        BRNManager.newInstance().setLogger(new TimberLogger());
        BRNReactManager.newInstance().setBRNReactManager(new ReactPackageProvider());
        GeckoClientManager.initBeforeDid();
        // Switches the image pipeline to the memory-saving bitmap strategy only when
        // ImageDecodeConfig asks for it; otherwise the current strategy is left as is.
        if (ImageDecodeConfig.INSTANCE.useMemoryAtLeast()) {
            ImageDecodeBitmapConfigStrategy.setStrategy(ImageDecodeBitmapConfigStrategy.MEMORY_AT_LEAST);
        }

        // Runs before the engine is created, so USE_RELEASE_BUNDLE is already decided when
        // ReactEngineBaseService.init runs.
        setDebug(application);
        // ASSET_SPLIT_MODE is true only for the duration of the engine's init call and is reset to
        // false right after it.
        RNConfig.ASSET_SPLIT_MODE = true;

        Timber.d(LOG_TAG, "rn init begin");
        mReactEngineBaseService = ReactEngineBaseService.getInstance();
        if (mReactEngineBaseService != null) {
            Log.e("rn_dev", "init begin2");
            mReactEngineBaseService.init(application, rnConfig);
            // Adopts the engine's emulator flag, overwriting any value an earlier getIsEmulator
            // callback stored.
            isEmulator = mReactEngineBaseService.getEmulator();
        }
        RNConfig.ASSET_SPLIT_MODE = false;

        // Reset to true first, then cleared only when an SDK config exists and the parsed rnConfig
        // has old_version set to true.
        newVersion = true;
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            if (rnConfig != null) {
                newVersion = !rnConfig.old_version;
            }
        }
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // Replays queued names with the fresh newVersion and init=true, ignoring what the original
        // callers passed. The lock is reentrant, so checkupdate taking it again on this thread
        // does not block. Once the engine was obtained, each name is forwarded rather than queued
        // again.
        synchronized (pendingInit) {
            for (String type : pendingInit) {
                checkupdate(type, newVersion, true);
            }
            // Cleared after the loop so each queued name is replayed once for this init.
            pendingInit.clear();
        }
    }

    @Override
    public void copyCommonBundle(Context context) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "copyCommonBundle", new String[]{"android.content.Context"}, "void");
        // Before init, the copy request is dropped without any report.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.copyCommonBundle(context);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "copyCommonBundle", new String[]{"android.content.Context"}, "void");
    }

    /**
     * Release bundles are used only when neither the stored debug flag nor the debug file is
     * present. Any exception leaves USE_RELEASE_BUNDLE at its previous value. The nested
     * getRNDebug call records its own enter/exit pair on moduleApiMonitor.
     */
    private void setDebug(Context context) {
        try {
            RNConfig.USE_RELEASE_BUNDLE = !getRNDebug() && !RNDebugUtil.checkDebugFile(context);
            Timber.tag("RNEngineService").e(String.valueOf(RNConfig.USE_RELEASE_BUNDLE));
        } catch (Exception ignore) {

        }

    }

    @Override
    public void openPage(Activity activity, Bundle bundle) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "openPage", new String[]{"android.app.Activity", "android.os.Bundle"}, "void");
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.openPage(activity, bundle);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "openPage", new String[]{"android.app.Activity", "android.os.Bundle"}, "void");
    }

    /**
     * Short form of the five-argument overload. It passes null for from, extra and the page
     * listener straight to the engine, so no page events are reported back. It returns false
     * before init.
     */
    @Override
    public boolean appOpenMarketUrl(Activity activity, String schemeUrl) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "appOpenMarketUrl", new String[]{"android.app.Activity", "java.lang.String"}, "boolean");
        if (mReactEngineBaseService != null) {
            boolean result = mReactEngineBaseService.appOpenMarketUrl(activity, schemeUrl, null, null, null);
            moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                    "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                    "com.bytedance.ttgame.module.rn.RNEngineService",
                    "appOpenMarketUrl", new String[]{"android.app.Activity", "java.lang.String"}, "boolean");
            return result;
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "appOpenMarketUrl", new String[]{"android.app.Activity", "java.lang.String"},
                "boolean");
        return false;
    }

    @Override
    public void initBundlePackages(Activity activity) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "initBundlePackages", new String[]{"android.app.Activity"}, "void");
        // Before init this does nothing, so bundle packages for the activity are not prepared.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.initBundlePackages(activity);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "initBundlePackages", new String[]{"android.app.Activity"}, "void");
    }

    /**
     * A null interface is ignored. A non-null one is registered with the process-wide
     * BridgeRegistry regardless of whether the engine exists, so it can be called before init.
     */
    @Override
    public void registerRNAPI(ICommonBridgeInterface bridgeInterface) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "registerRNAPI", new String[]{"com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface"}, "void");
        // reportBegin/reportEnd bracket the registration with an empty extra string, even when the
        // argument is null and nothing is registered.
        RNServiceLogUtil.reportBegin("registerRNAPI", "");
        if (bridgeInterface != null) BridgeRegistry.getInstance().registerInterface(bridgeInterface);
        RNServiceLogUtil.reportEnd("registerRNAPI", "");
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "registerRNAPI", new String[]{"com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface"}, "void");
    }

    /**
     * Listener variant: it adds to BridgeRegistry's listeners instead of registering an interface.
     * Which overload runs is chosen at compile time by the argument's static type.
     */
    @Override
    public void registerRNAPI(ICommonBridgeListener bridgeListener) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "registerRNAPI", new String[]{"com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeListener"}, "void");
        RNServiceLogUtil.reportBegin("registerRNAPI", "");
        if (bridgeListener != null) BridgeRegistry.getInstance().addListener(bridgeListener);
        RNServiceLogUtil.reportEnd("registerRNAPI", "");
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "registerRNAPI", new String[]{"com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeListener"}, "void");
    }

    @Override
    public void hideRNWindow(Activity activity, String windowId, final IWindowOperationListener iOperationWindowListener) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "hideRNWindow", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.rn.api.IWindowOperationListener"}, "void");
        // The engine's window-operation callback is adapted to the API listener, and a null
        // listener is tolerated. Before init, the listener is never called.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.hideRNWindow(activity, windowId, new BRNWindowManager.IOperationWindowListener() {
                @Override
                public void onOperationResult(boolean success) {
                    if (iOperationWindowListener != null) {
                        iOperationWindowListener.onOperationResult(success);
                    }
                }
            });
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "hideRNWindow", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.rn.api.IWindowOperationListener"}, "void");
    }

    @Override
    public void showRNWindow(Activity activity, String windowId, final IWindowOperationListener iOperationWindowListener) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "showRNWindow", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.rn.api.IWindowOperationListener"}, "void");
        // Mirror of hideRNWindow with the same callback adaptation and the same silence before
        // init.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.showRNWindow(activity, windowId, new BRNWindowManager.IOperationWindowListener() {
                @Override
                public void onOperationResult(boolean success) {
                    if (iOperationWindowListener != null) {
                        iOperationWindowListener.onOperationResult(success);
                    }
                }
            });
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "showRNWindow", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.rn.api.IWindowOperationListener"}, "void");
    }

    @Override
    public boolean closeRNWindow(Activity activity, String windowId, final WindowListener windowCallback) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "closeRNWindow", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.rn.api.WindowListener"}, "boolean");
        // Returns the engine's immediate result, while the close outcome is also relayed through
        // windowCallback if one is given. Before init it returns false and never calls back.
        if (mReactEngineBaseService != null) {
            boolean result = mReactEngineBaseService.closeRNWindow(activity, windowId, new GumihoWindowListener() {
                @Override
                public void onWindowClosed(boolean close) {
                    if (windowCallback != null) {
                        windowCallback.onWindowClosed(close);
                    }
                }
            });
            moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                    "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                    "com.bytedance.ttgame.module.rn.RNEngineService",
                    "closeRNWindow", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.rn.api.WindowListener"}, "boolean");
            return result;
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "closeRNWindow", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.rn.api.WindowListener"}, "boolean");
        return false;
    }

    @Override
    public void sendEventToRN(Activity activity, String moduleName, String methodName, String data) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "sendEventToRN", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String"}, "void");
        // Module, method and data strings are passed through unchanged; before init the event is
        // dropped.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.sendEventToRN(activity, moduleName, methodName, data);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "sendEventToRN", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String"}, "void");
    }

    @Override
    public boolean appOpenMarketUrl(Activity activity, String url, String from, Map<String, ?> extra, final IRNPageListener pageListener) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "appOpenMarketUrl", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.rn.api.IRNPageListener"}, "boolean");
        // Each engine page event (window created, page created, failure, message, close) is
        // relayed one-to-one to pageListener, which may be null. The returned boolean is the
        // engine's value, or false before init.
        if (mReactEngineBaseService != null) {
            boolean result = mReactEngineBaseService.appOpenMarketUrl(activity, url, from, extra, new GumihoPageListener() {
                @Override
                public void onWindowCreated(String windowId) {
                    if (pageListener != null) {
                        pageListener.onWindowCreated(windowId);
                    }
                }

                @Override
                public void onPageCreated() {
                    if (pageListener != null) {
                        pageListener.onPageCreated();
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    if (pageListener != null) {
                        pageListener.onFailed(errMsg);
                    }
                }

                @Override
                public void onMessage(String target, String type, HashMap<String, Object> data, String windowId) {
                    if (pageListener != null) {
                        pageListener.onMessage(target, type, data, windowId);
                    }
                }

                @Override
                public void onClose(String windowId, String closeType) {
                    if (pageListener != null) {
                        pageListener.onClose(windowId, closeType);
                    }
                }
            });
            moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                    "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                    "com.bytedance.ttgame.module.rn.RNEngineService",
                    "appOpenMarketUrl", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.rn.api.IRNPageListener"}, "boolean");
            return result;
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "appOpenMarketUrl", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.rn.api.IRNPageListener"}, "boolean");
        return false;
    }

    @Override
    public void setRNDebug(boolean set) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setRNDebug", new String[]{"boolean"}, "void");
        // The debug flag is written only when the app context exists and the APK is debuggable, so
        // release builds ignore the call. The stored flag is read back by getRNDebug and by
        // setDebug on the next init.
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        if (context != null && RNDebugUtil.isApkDebugable(context)) {
            RNDebugUtil.setRNDebug(context, set);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setRNDebug", new String[]{"boolean"}, "void");
    }

    @Override
    public boolean getRNDebug() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getRNDebug", new String[]{}, "boolean");
        // Reads the stored flag through RNDebugUtil; unlike setRNDebug, this does not check
        // whether the APK is debuggable.
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        boolean rndebug = RNDebugUtil.getRNDebug(context);
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getRNDebug", new String[]{}, "boolean");
        return rndebug;
    }

    @Override
    public List<RNWindow> getOpenWindowList() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getOpenWindowList", new String[]{}, "java.util.List");
        // Each engine window is copied into a fresh RNWindow, so later window changes do not alter
        // the returned list. Before init, or when the engine returns null, the result is an empty
        // list rather than null.
        if (mReactEngineBaseService != null) {
            List<IBRNWindow> windowList = mReactEngineBaseService.getOpenWindowList();
            List<RNWindow> rnWindowList = new ArrayList<>();
            if (windowList != null) {
                for (IBRNWindow iBrnWindow : windowList) {
                    RNWindow rnWindow = new RNWindow();
                    // Field mapping: inGameId and isShowing copy directly, windowId comes from
                    // getWindowToken and url from getRNUrl.
                    rnWindow.inGameId = iBrnWindow.getInGameId();
                    rnWindow.isShowing = iBrnWindow.isShow();
                    rnWindow.type = iBrnWindow.getType();
                    rnWindow.windowId = iBrnWindow.getWindowToken();
                    rnWindow.url = iBrnWindow.getRNUrl();
                    rnWindowList.add(rnWindow);
                }
            }
            moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                    "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                    "com.bytedance.ttgame.module.rn.RNEngineService",
                    "getOpenWindowList", new String[]{}, "java.util.List");
            return rnWindowList;
        }
        ArrayList<RNWindow> rnWindowList = new ArrayList<>();
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getOpenWindowList", new String[]{}, "java.util.List");
        return rnWindowList;
    }

    @Override
    public void popAllWindow(Activity activity) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "popAllWindow", new String[]{"android.app.Activity"}, "void");
        // Before init there are no engine windows to pop, and the call does nothing.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.popAllWindow(activity);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "popAllWindow", new String[]{"android.app.Activity"}, "void");
    }

    @Override
    public void showTestPage(Activity activity) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "showTestPage", new String[]{"android.app.Activity"}, "void");
        // Before init the test page is not shown, and no error is reported.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.showTestPage(activity);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "showTestPage", new String[]{"android.app.Activity"}, "void");
    }

    /**
     * The context must be the Application itself; any other Context fails the cast. Pages then
     * reach the account's user center as dynamic_gsdk_account_usercenter.
     */
    public void onInit(Context context, SdkConfig sdkConfig) {
        // The cast fails unless the context is the Application itself. The user-center bridge is
        // registered after init returns, even in processes where init skipped engine setup.
        init((Application) context, sdkConfig);
        registerRNAPI(new UserCenterBridge(null));
    }

    @Override
    public boolean isRNSupported() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "isRNSupported", new String[]{}, "boolean");
        // Returns false before init, so callers cannot tell "unsupported" apart from "not yet
        // initialised".
        if (mReactEngineBaseService != null) {
            boolean result = mReactEngineBaseService.isRNSupported();
            moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                    "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                    "com.bytedance.ttgame.module.rn.RNEngineService",
                    "isRNSupported", new String[]{}, "boolean");
            return result;
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "isRNSupported", new String[]{}, "boolean");
        return false;
    }

    @Override
    public boolean jsFileExits(String bundlePath) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "jsFileExits", new String[]{"java.lang.String"}, "boolean");
        // Returns false before init regardless of whether the bundle file exists on disk.
        if (mReactEngineBaseService != null) {
            boolean result = mReactEngineBaseService.jsFileExits(bundlePath);
            moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                    "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                    "com.bytedance.ttgame.module.rn.RNEngineService",
                    "jsFileExits", new String[]{"java.lang.String"}, "boolean");
            return result;
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "jsFileExits", new String[]{"java.lang.String"}, "boolean");
        return false;
    }

    /**
     * Until init creates the engine, only the bundle name is queued in pendingInit, under the lock
     * that init's replay holds. This call's newVersion and init arguments are dropped and replaced
     * at replay time (see init).
     */
    @Override
    public void checkupdate(String bundleName, boolean newVersion, boolean init) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "checkupdate", new String[]{"java.lang.String", "boolean", "boolean"}, "void");
        synchronized (pendingInit) {
            // The engine check and the enqueue share the pendingInit lock with init's replay, so a
            // name added here is seen by that replay.
            if (mReactEngineBaseService == null) {
                pendingInit.add(bundleName);
                moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                        "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                        "com.bytedance.ttgame.module.rn.RNEngineService",
                        "checkupdate", new String[]{"java.lang.String", "boolean", "boolean"}, "void");
                return;
            }
        }
        // Forwarded outside the lock with the caller's own newVersion and init values.
        if (mReactEngineBaseService != null)
            mReactEngineBaseService.checkupdate(bundleName, newVersion, init);
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "checkupdate", new String[]{"java.lang.String", "boolean", "boolean"}, "void");
    }

    @Override
    public void startByteSync() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "startByteSync", new String[]{}, "void");
        // Before init, the sync request is dropped.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.startByteSync();
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "startByteSync", new String[]{}, "void");
    }

    @Override
    public void setCommonPackage(String packageName) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setCommonPackage", new String[]{"java.lang.String"}, "void");
        // The package name is passed to the engine as given; before init it is not stored
        // anywhere.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.setCommonPackage(packageName);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setCommonPackage", new String[]{"java.lang.String"}, "void");
    }

    @Override
    public void setPrelodPackage(ArrayList<String> packageList) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setPrelodPackage", new String[]{"java.util.ArrayList"}, "void");
        // The list goes to the engine as given; before init it is not remembered for later.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.setPrelodPackage(packageList);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setPrelodPackage", new String[]{"java.util.ArrayList"}, "void");
    }

    @Override
    public void updateLocalBundleVersion(final BundleVersionCallback callback) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "updateLocalBundleVersion", new String[]{"com.bytedance.ttgame.module.rn.api.model.BundleVersionCallback"}, "void");
        // The engine's version list is relayed unchanged to callback, which may be null. Nothing
        // is reported before init.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.updateLocalBundleVersion(new VersionCheckCallBack() {
                @Override
                public void onResult(List<HashMap<String, String>> list) {
                    if (callback != null) {
                        callback.onResult(list);
                    }
                }
            });
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "updateLocalBundleVersion", new String[]{"com.bytedance.ttgame.module.rn.api.model.BundleVersionCallback"}, "void");
    }

    @Override
    public int getBundleMode() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getBundleMode", new String[]{}, "int");
        // -1 signals that no engine exists; otherwise the engine's current mode is returned.
        if (mReactEngineBaseService != null) {
            int result = mReactEngineBaseService.getBundleMode();
            moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                    "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                    "com.bytedance.ttgame.module.rn.RNEngineService",
                    "getBundleMode", new String[]{}, "int");
            return result;
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getBundleMode", new String[]{}, "int");
        return -1;
    }

    @Override
    public void preFetchData(int mode, String data) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "preFetchData", new String[]{"int", "java.lang.String"}, "void");
        // Mode and payload are forwarded as given; before init nothing is prefetched.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.preFetchData(mode, data);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "preFetchData", new String[]{"int", "java.lang.String"}, "void");
    }

    @Override
    public void preFetchImage(int mode, String data) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "preFetchImage", new String[]{"int", "java.lang.String"}, "void");
        // Same forwarding as preFetchData, but for images; dropped before init.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.preFetchImage(mode, data);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "preFetchImage", new String[]{"int", "java.lang.String"}, "void");
    }

    @Override
    public void setDeviceLevel(String level) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setDeviceLevel", new String[]{"java.lang.String"}, "void");
        // A null or empty level is ignored, so the engine keeps its previous level.
        if (mReactEngineBaseService != null && !TextUtils.isEmpty(level)) {
            mReactEngineBaseService.setDeviceLevel(level);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setDeviceLevel", new String[]{"java.lang.String"}, "void");
    }

    @Override
    public void setFreshMode(boolean mode) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setFreshMode", new String[]{"boolean"}, "void");
        // Forwarded as given; before init the mode is not recorded.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.setFreshMode(mode);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setFreshMode", new String[]{"boolean"}, "void");
    }

    @Override
    public void setBundleMode(int mode) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setBundleMode", new String[]{"int"}, "void");
        // Before init the mode is not stored, and getBundleMode keeps returning -1.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.setBundleMode(mode);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setBundleMode", new String[]{"int"}, "void");
    }

    @Override
    public void setIRNCommonInterface(IRNCommonInterface iRNCommonInterface) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setIRNCommonInterface", new String[]{"com.bytedance.ttgame.module.rn.api.IRNCommonInterface"}, "void");
        // Replaces the static source for every instance; passing null restores the fallback values
        // of the static getters.
        mIRNCommonInterface = iRNCommonInterface;
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setIRNCommonInterface", new String[]{"com.bytedance.ttgame.module.rn.api.IRNCommonInterface"}, "void");
    }

    /**
     * Returns a fresh empty list when no interface is set, so callers can iterate without a null
     * check.
     */
    public static List<Map<String, Object>> getPrefetchImage() {
        if (mIRNCommonInterface != null) {
            return mIRNCommonInterface.getPrefetchImage();
        }
        return new ArrayList<>();
    }

    /**
     * Same fallback as getPrefetchImage: a fresh empty list when unset.
     */
    public static List<HashMap<String, Object>> getPrefetchData() {
        if (mIRNCommonInterface != null) {
            return mIRNCommonInterface.getPrefetchData();
        }
        return new ArrayList<>();
    }

    /**
     * Returns null, not an empty array, when no interface is set.
     */
    public static String[] getVersionCode(String from, String bundleName) {
        if (mIRNCommonInterface != null) {
            return mIRNCommonInterface.getVersionCode(from, bundleName);
        }
        return null;
    }

    /**
     * Returns null when no interface is set.
     */
    public static HashMap getBindCode() {
        if (mIRNCommonInterface != null) {
            return mIRNCommonInterface.getBindCode();
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when no interface is set.
     */
    public static String getUrlByinGameID(String ingameTag) {
        if (mIRNCommonInterface != null) {
            return mIRNCommonInterface.getUrlByIngameID(ingameTag);
        }
        return "";
    }

    /**
     * Returns null when unset, which callers cannot distinguish from a key whose value is null.
     */
    public static Object getConfigByKey(String key) {
        if (mIRNCommonInterface != null) {
            return mIRNCommonInterface.getConfigByKey(key);
        }
        return null;
    }

    /**
     * Returns null when no interface is set.
     */
    public static HashMap getCommonInfo() {
        if (mIRNCommonInterface != null) {
            return mIRNCommonInterface.getCommonInfo();
        }
        return null;
    }

    @Override
    public void startSync() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "startSync", new String[]{}, "void");
        // Makes the same engine call as startByteSync but is recorded under its own API name.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.startByteSync();
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "startSync", new String[]{}, "void");
    }

    @Override
    public void setResizeMode(boolean resizeMode) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setResizeMode", new String[]{"boolean"}, "void");
        // Forwarded as given; dropped before init.
        if (mReactEngineBaseService != null) {
            mReactEngineBaseService.setResizeMode(resizeMode);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "setResizeMode", new String[]{"boolean"}, "void");
    }

    @Override
    public void sendMessageToGame(String eventName, Map<String, Object> data, String inGameId) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "sendMessageToGame", new String[]{"java.lang.String", "java.util.Map", "java.lang.String"}, "void");
        // Goes straight to BRNManager rather than through the engine, so it is attempted even
        // before init.
        BRNManager.newInstance().sendMessageToGame(eventName, data, inGameId);
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "sendMessageToGame", new String[]{"java.lang.String", "java.util.Map", "java.lang.String"}, "void");
    }

    @Override
    public int isEmulator() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "isEmulator", new String[]{}, "int");
        // Uses BRNManager's application context. If that context is null, a completed check cannot
        // update the flag (see getIsEmulator), so the result can stay -1.
        int result = getIsEmulator(BRNManager.newInstance().getApplicatonContext());
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "isEmulator", new String[]{}, "int");
        return result;
    }

    /**
     * Example: with flag 1, the stored brand is returned. With flag 0 or -1, an empty string is
     * returned whatever brand was stored.
     */
    public static String getEmulatorBrand() {
        if (isEmulator != 1) {
            return "";
        }
        return emulatorBrand;
    }

    // 返回是否新版本
    public static boolean isNewVersion() {
        // Reflects the most recent init in the main process; it is true before any init.
        return newVersion;
    }

    @Override
    public void addGeckoBundleManager(String key, GeckoBundleManager geckoBundleManager) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "addGeckoBundleManager", new String[]{"java.lang.String", "com.bytedance.ttgame.module.rn.api.model.GeckoBundleManager"}, "void");
        // The synchronized map is created on first use. Null managers are ignored, and the first
        // manager registered for a key is kept. Example: add(A, m1) then add(A, m2) leaves m1
        // under A.
        if (mGeckoBundleManager == null) {
            mGeckoBundleManager = Collections.synchronizedMap(new HashMap<String, GeckoBundleManager>());
        }
        if (geckoBundleManager != null && !mGeckoBundleManager.containsKey(key)) {
            mGeckoBundleManager.put(key, geckoBundleManager);
        }
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "addGeckoBundleManager", new String[]{"java.lang.String", "com.bytedance.ttgame.module.rn.api.model.GeckoBundleManager"}, "void");
    }

    @Override
    public String bundlePrePath() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "bundlePrePath", new String[]{}, "java.lang.String");
        Context ctx = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        // Appends "-load" to the offline root directory; for example, a root of /files/gecko
        // yields /files/gecko-load.
        String prePath = GsdkGeckoConfig.offlineRootDir(ctx) + "-load";
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "bundlePrePath", new String[]{}, "java.lang.String");
        return prePath;
    }

    @Override
    public void sendRequest(String url, String method, Map<String, String> headers, Map<String, String> params, String body, int connectTime, final CommonHttpRequestListener callback) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "sendRequest", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "java.util.Map", "java.lang.String", "int", "com.bytedance.ttgame.module.rn.api.model.CommonHttpRequestListener"}, "void");
        // Only String responses reach callback.onSuccess; a null or non-String response produces
        // no callback at all. Errors are reduced to the exception message, which can be null.
        RNHttpRequestUtil.sendRequest(url, method, headers, params, body, connectTime,
                new RNHttpRequestUtil.HttpRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null && response instanceof String) {
                            callback.onSuccess(String.valueOf(response));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e.getMessage());
                    }
                }
        );
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "sendRequest", new String[]{"java.lang.String", "java.lang.String", "java.util.Map", "java.util.Map", "java.lang.String", "int", "com.bytedance.ttgame.module.rn.api.model.CommonHttpRequestListener"}, "void");
    }

    /**
     * 分享内容到抖音
     **/
    @Override
    public void shareDouYinContent(Activity activity, HashMap<String, Object> map, ShareDouYinCallback callback) {
        // The share runs through runOnUiThread, which runs at once on the UI thread and otherwise
        // posts the work. So the exit event can be recorded before sharing starts.
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "shareDouYinContent", new String[]{"android.app.Activity", "java.util.HashMap", "com.bytedance.ttgame.module.rn.api.ShareDouYinCallback"}, "void");
        // ShareContent is built from the same map that is also passed as the first argument.
        activity.runOnUiThread(() -> RnSdkUtils.share(map, new ShareContent(map), activity, new RnSdkUtils.ShareCallback() {
            @Override
            public void onSucc() {
                // Success always carries a new empty map; no details from the share reach the
                // caller.
                callback.onSucc(new HashMap());
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // Error code and message pass through unchanged.
                callback.onFail(errorCode, errorMsg);
            }
        }));
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "shareDouYinContent", new String[]{"android.app.Activity", "java.util.HashMap", "com.bytedance.ttgame.module.rn.api.ShareDouYinCallback"}, "void");
    }

    /**
     * 鉴权连接抖音账号
     **/
    @Override
    public void authDouYinScope(Activity activity, String[] scopes, LinkDouYinAuthCallback callback) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "authDouYinScope", new String[]{"android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.module.rn.api.LinkDouYinAuthCallback"}, "void");
        // Authorization runs on the UI thread like the share call, and the success map is reshaped
        // before it reaches callback.
        activity.runOnUiThread(() -> RnSdkUtils.linkDouyinAuth(activity, scopes, new LinkDouYinAuthCallback() {
            @Override
            public void onSucc(HashMap map) {
                // Result shape is {code, linkAuthResult}. Example: {code:0, nickname:"n",
                // openId:null} becomes {code:"0", linkAuthResult:{nickname:"n"}}. A missing code
                // becomes the string "null" through String.valueOf.
                HashMap rnResult = new HashMap();
                rnResult.put("code", String.valueOf(map.get("code")));
                HashMap linkAuthResult = new HashMap();
                // Only the six listed keys are copied, each only when present and non-null; any
                // other key in map is dropped.
                Object nickname = parseVal(map, "nickname");
                if (nickname != null) {
                    linkAuthResult.put("nickname", nickname);
                }
                Object avatarUrl = parseVal(map, "avatarUrl");
                if (avatarUrl != null) {
                    linkAuthResult.put("avatarUrl", avatarUrl);
                }
                Object platformCode = parseVal(map, "platformCode");
                if (platformCode != null) {
                    linkAuthResult.put("platformCode", platformCode);
                }
                Object accessToken = parseVal(map, "accessToken");
                if (accessToken != null) {
                    linkAuthResult.put("accessToken", accessToken);
                }
                Object openId = parseVal(map, "openId");
                if (openId != null) {
                    linkAuthResult.put("openId", openId);
                }
                Object scopeList = parseVal(map, "scopeList");
                if (scopeList != null) {
                    linkAuthResult.put("scopeList", scopeList);
                }
                // linkAuthResult is always added, even when it ends up empty.
                rnResult.put("linkAuthResult", linkAuthResult);
                callback.onSucc(rnResult);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // Failures pass through without reshaping.
                callback.onFail(errorCode, errorMsg);
            }
        }));
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "authDouYinScope", new String[]{"android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.module.rn.api.LinkDouYinAuthCallback"}, "void");
    }

    @Override
    public void queryDouYinLinkInfo(LinkDouYinAuthCallback callback) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "queryDouYinLinkInfo", new String[]{"com.bytedance.ttgame.module.rn.api.LinkDouYinAuthCallback"}, "void");
        // Unlike authorization, this is not moved to the UI thread. The caller's thread is used,
        // and a success result is reshaped the same way as in the authorization callback.
        RnSdkUtils.notifyLinkResult(new LinkDouYinAuthCallback() {
            @Override
            public void onSucc(HashMap map) {
                HashMap rnResult = new HashMap();
                rnResult.put("code", String.valueOf(map.get("code")));
                HashMap linkAuthResult = new HashMap();
                Object nickname = parseVal(map, "nickname");
                if (nickname != null) {
                    linkAuthResult.put("nickname", nickname);
                }
                Object avatarUrl = parseVal(map, "avatarUrl");
                if (avatarUrl != null) {
                    linkAuthResult.put("avatarUrl", avatarUrl);
                }
                Object platformCode = parseVal(map, "platformCode");
                if (platformCode != null) {
                    linkAuthResult.put("platformCode", platformCode);
                }
                Object accessToken = parseVal(map, "accessToken");
                if (accessToken != null) {
                    linkAuthResult.put("accessToken", accessToken);
                }
                Object openId = parseVal(map, "openId");
                if (openId != null) {
                    linkAuthResult.put("openId", openId);
                }
                Object scopeList = parseVal(map, "scopeList");
                if (scopeList != null) {
                    linkAuthResult.put("scopeList", scopeList);
                }
                rnResult.put("linkAuthResult", linkAuthResult);
                // Same {code, linkAuthResult} shape as the authorization result.
                callback.onSucc(rnResult);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "queryDouYinLinkInfo", new String[]{"com.bytedance.ttgame.module.rn.api.LinkDouYinAuthCallback"}, "void");
    }

    @Override
    public void showDouYinCard(Activity activity, HashMap data, ShowDouyinCardCallback callback) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "showDouYinCard", new String[]{"android.app.Activity", "java.util.HashMap", "com.bytedance.ttgame.module.rn.api.ShowDouyinCardCallback"}, "void");
        // The caller's callback is handed over directly, without reshaping the result.
        activity.runOnUiThread(() -> RnSdkUtils.showDouyinCard(activity, data, callback));
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "showDouYinCard", new String[]{"android.app.Activity", "java.util.HashMap", "com.bytedance.ttgame.module.rn.api.ShowDouyinCardCallback"}, "void");
    }

    /**
     * Returns the value when present and non-null, else null. For a HashMap this equals
     * map.get(key): both an absent key and a null value give null.
     */
    final Object parseVal(HashMap<String, Object> map, String key) {
        if (map.containsKey(key) && map.get(key) != null) {
            return map.get(key);
        }
        return null;
    }

    @Override
    public ArrayList<Object> getReactPackages() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getReactPackages", new String[]{}, "java.util.ArrayList");
        // New package objects are built on every call, in the order GReactPackage then
        // BRNReactPackage.
        ArrayList<Object> packages = new ArrayList<>();
        packages.add(new GReactPackage());
        packages.add(new BRNReactPackage());
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getReactPackages", new String[]{}, "java.util.ArrayList");
        return packages;
    }


    /**
     * 获取设备区域：store-country-code 来源为 did 时使用并缓存，否则读取缓存值
     */
    @Override
    public String getStoreRegionDevice(Context ctx) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getStoreRegionDevice", new String[]{"android.content.Context"}, "java.lang.String");
        // Example: store-country-code "XX" with source "did" returns "XX" and caches it. The same
        // code with any other source, or no code at all, returns whatever store_region_device
        // held, possibly null.
        if (SpUtil.getSharedPreferences("store-country-code", ctx) == null
                || !"did".equals(SpUtil.getSharedPreferences("store-country-code-src", ctx))) {
            String result = SpUtil.getSharedPreferences(
                    "store_region_device", ctx);
            moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                    "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                    "com.bytedance.ttgame.module.rn.RNEngineService",
                    "getStoreRegionDevice", new String[]{"android.content.Context"}, "java.lang.String");
            return result;
        }
//        SharedPreference 获取地区码
        String deviceRegion = SpUtil.getSharedPreferences("store-country-code", ctx);
        // Caches the did-sourced code, so later calls made when the source differs still return
        // it.
        SpUtil.setSharedPreferences("store_region_device", deviceRegion, ctx);
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getStoreRegionDevice", new String[]{"android.content.Context"}, "java.lang.String");
        return deviceRegion;
    }

    /**
     * 获取用户区域
     */
    @Override
    public String getStoreRegionUser() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getStoreRegionUser", new String[]{}, "java.lang.String");
        // Read from the game SDK config service at call time; nothing is cached here.
        IGameSdkConfigService sdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        String storeRegion = sdkConfigService.getStoreRegion();
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getStoreRegionUser", new String[]{}, "java.lang.String");
        return storeRegion;
    }

    @Override
    public String getAllBundleVersions() {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getAllBundleVersions", new String[]{}, "java.lang.String");
        // Read statically from GeckoListener, not from the engine, so it answers even before init.
        String result = GeckoListener.getAllBundleVersions();
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "getAllBundleVersions", new String[]{}, "java.lang.String");
        return result;
    }

    @Override
    public void downloadGeckoPackage(List<String> list) {
        moduleApiMonitor.onApiEnter("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "downloadGeckoPackage", new String[]{"java.util.List"}, "void");
        // The package names go to the Gecko client singleton, which adds them and starts an
        // update; this is not gated on the engine.
        GeckoClientManager.getInstance().addPackagesAndUpdate(list);
        moduleApiMonitor.onApiExit("rncore:impl:DEFAULT",
                "com.bytedance.ttgame.module.rn.api.IRNEngineService",
                "com.bytedance.ttgame.module.rn.RNEngineService",
                "downloadGeckoPackage", new String[]{"java.util.List"}, "void");
    }
}
