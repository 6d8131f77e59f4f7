/*
 * Holds the React Native engine's state in one shared instance and forwards most calls to the BRN
 * framework's window, bundle and version managers and to Gecko. init stores the application and
 * config and sets the started flag that isRNSupported needs, so appOpenMarketUrl fails before
 * init. Windows that appOpenMarketUrl opens are later shown, hidden or closed by their token
 * through BRNWindowManager, and sendEventToRN reaches the newest live React instance.
 */
package com.bytedance.ttgame.module.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.react.framework.RNConfig;
import com.bytedance.react.framework.RNUtil;
import com.bytedance.react.framework.acitive.BRNActiveManager;
import com.bytedance.react.framework.acitive.ResultCallback;
import com.bytedance.react.framework.core.BRNLayoutInit;
import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.core.BRNWindowManager;
import com.bytedance.react.framework.core.IBRNWindow;
import com.bytedance.react.framework.core.VersionCheckCallBack;
import com.bytedance.react.framework.utils.BundleFileCopy;
import com.bytedance.react.framework.web.BundleVersionManager;
import com.bytedance.react.framework.web.GeckoClientManager;
import com.bytedance.react.framework.web.GeckoListener;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.rn.listener.GumihoPageListener;
import com.bytedance.ttgame.module.rn.listener.GumihoWindowListener;
import com.facebook.react.BaseReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The React Native engine: supported once started, it opens pages (BaseReactActivity) and windows
 * (a URL's query names the "bundle" and its "page"), keeps the host's settings, and has bundles
 * checked and downloaded through Gecko, their versions through BundleVersionManager.
 */
public class ReactEngineBaseService implements ReactEngineBaseInterface {

    /**
     * The one instance that getInstance hands out, created when the class loads.
     */
    private static final ReactEngineBaseService INSTANCE = new ReactEngineBaseService();
    private static final int[] fpsFlag = new int[2];

    /**
     * Volatile so a thread other than the one that ran init sees the flag set.
     */
    private volatile boolean started;
    private Application application;
    private RnConfig config;
    /**
     * -1 means unknown; getEmulator then tries the stored value.
     */
    private int emulator = -1;
    private String deviceLevel;
    private boolean freshMode;
    private boolean resizeMode;
    private boolean byteSync;
    private String commonPackage;
    private final List<String> preloadPackages = new ArrayList<>();
    private final List<String> prefetchData = new ArrayList<>();
    private final List<String> prefetchImages = new ArrayList<>();

    public static ReactEngineBaseService getInstance() {
        return INSTANCE;
    }

    /** The page's frame-rate flags, as the page asked for them. */
    public static int[] getFPSflag() {
        // Returns a copy, so a caller changing it never alters the shared flags.
        return fpsFlag.clone();
    }

    @Override
    public boolean init(Application application, RnConfig config) {
        this.application = application;
        this.config = config;
        started = true;
        return true;
    }

    @Override
    public boolean isRNSupported() {
        return started && RNUtil.isSupportRN();
    }

    /**
     * The emulator flag that the SDK kept ("ReactKVConfig" "isEmulator"), -1 when unknown.
     */
    public int getEmulator() {
        // Preferences are read only while the value is still -1 and init has stored the
        // application; if the key is absent it stays -1 and is read again on the next call, while
        // setEmulator(0) or setEmulator(1) stops further reads.
        if (emulator == -1 && application != null) {
            emulator = application.getSharedPreferences("ReactKVConfig", Context.MODE_PRIVATE).getInt("isEmulator", -1);
        }
        return emulator;
    }

    public void setEmulator(int emulator) {
        this.emulator = emulator;
    }

    public void setResizeMode(boolean resizeMode) {
        this.resizeMode = resizeMode;
    }

    /**
     * The device's level as the host set it, else its memory class.
     */
    public String getDeviceLevel() {
        // A null or empty level falls back to ICoreInternalService's memory level as text, e.g. 3
        // becomes "3".
        if (TextUtils.isEmpty(deviceLevel)) {
            return String.valueOf(ModuleManager.INSTANCE.getService(ICoreInternalService.class).getMemoryLevel());
        }
        return deviceLevel;
    }

    @Override
    public void setDeviceLevel(String deviceLevel) {
        this.deviceLevel = deviceLevel;
    }

    @Override
    public void copyCommonBundle(Context context) {
        BundleFileCopy.retryOnLaunch(context);
    }

    @Override
    public int getBundleMode() {
        // The mode is a static field of RNConfig, so setting it here changes it for every user of
        // that class.
        return RNConfig.BUNDLE_MODE;
    }

    @Override
    public void setBundleMode(int currentMode) {
        RNConfig.BUNDLE_MODE = currentMode;
    }

    @Override
    public void openPage(Activity currentActivity, Bundle bundle) {
        currentActivity.startActivity(new Intent(currentActivity, BaseReactActivity.class).putExtras(bundle));
    }

    @Override
    public void showTestPage(Activity currentActivity) {
        Bundle page = new Bundle();
        // Names the test module through the same extras that openPage passes to BaseReactActivity.
        page.putString("rctModule", "TestPage");
        page.putString("rctModuleName", "test");
        openPage(currentActivity, page);
    }

    /**
     * Checks the bundle for an update, and downloads it, through Gecko.
     */
    @Override
    public void checkupdate(String moduleName, boolean newVersion, boolean init) {
        // The module name is wrapped as a one-element package list for Gecko.
        GeckoClientManager.getInstance().addPackagesAndUpdate(Collections.singletonList(moduleName));
    }

    @Override
    public void preFetchData(int mode, String data) {
        // Recorded as "mode:data", e.g. mode 1 with "home" gives "1:home", kept in call order with
        // duplicates.
        prefetchData.add(mode + ":" + data);
    }

    @Override
    public void preFetchImage(int mode, String data) {
        prefetchImages.add(mode + ":" + data);
    }

    @Override
    public void startByteSync() {
        byteSync = true;
    }

    /**
     * Whether the bundle's script is here.
     */
    @Override
    public boolean jsFileExits(String bundle) {
        // The bundle's folder may be null; the script must be a regular file named
        // index.android.bundle inside it.
        File folder = RNUtil.getBundleDir(bundle);
        return folder != null && new File(folder, "index.android.bundle").isFile();
    }

    /**
     * Opens a window with the page that the URL's query names ("bundle", "page", and the window's
     * "ingame_id"); the extra data are the page's launch options.
     */
    @Override
    public boolean appOpenMarketUrl(Activity activity, String activityUrl, String from, Map<String, ?> extra, GumihoPageListener listener) {
        Uri url = Uri.parse(activityUrl);
        String bundle = url.getQueryParameter("bundle");
        String page = url.getQueryParameter("page");
        // Checks run in order and the first failure wins: engine support, then both query values
        // non-empty, then the bundle's script; e.g. with the engine supported, "?bundle=shop"
        // without a page fails at the second check, with the URL in the message.
        String failure = !isRNSupported() ? "react native is not supported"
                : TextUtils.isEmpty(bundle) || TextUtils.isEmpty(page) ? "the url names no bundle and page: " + activityUrl
                : !jsFileExits(bundle) ? "the bundle " + bundle + " is not here" : null;
        if (failure != null) {
            // The listener is optional; a failure returns false whether or not it is told.
            if (listener != null) {
                listener.onFailed(failure);
            }
            return false;
        }
        Bundle options = new Bundle();
        if (extra != null) {
            for (Map.Entry<String, ?> entry : extra.entrySet()) {
                // Each value becomes text through String.valueOf, so a null value is stored as
                // "null".
                options.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Put after the extras, so it overrides any extra also named "from".
        options.putString("from", from);
        // ingame_id is null when the URL lacks it.
        IBRNWindow window = BRNWindowManager.open(activity, activityUrl, bundle, page, url.getQueryParameter("ingame_id"), 1, options);
        if (listener != null) {
            // Both callbacks run right after open returns, with the new window's token.
            listener.onWindowCreated(window.getWindowToken());
            listener.onPageCreated();
        }
        return true;
    }

    @Override
    public boolean closeRNWindow(Activity context, String windowId, GumihoWindowListener listener) {
        // A one-element array lets the callback store its result; closed[0] is read as soon as
        // closeWindow returns, so the answer is true only when the callback has already run by
        // then, and false otherwise.
        boolean[] closed = new boolean[1];
        BRNWindowManager.closeWindow(context, windowId, success -> closed[0] = success);
        if (listener != null) {
            listener.onWindowClosed(closed[0]);
        }
        return closed[0];
    }

    /**
     * Has the host's common bundles checked and downloaded through Gecko.
     */
    @Override
    public void initBundlePackages(Activity activity) {
        BRNActiveManager bundles = BRNManager.newInstance().getActiveManager();
        // Without an active manager nothing is requested and no callback runs.
        if (bundles != null) {
            bundles.getCommonBundle("", new ResultCallback() {
                @Override
                public void onsucess(List<String> names) {
                    // The names the manager returns are handed to Gecko to check and download.
                    GeckoClientManager.getInstance().addPackagesAndUpdate(names);
                }

                @Override
                public void onfail(String msg) {
                    // A failure is only logged; no bundles are requested.
                    com.bytedance.react.framework.core.BRNLogger.i("ReactEngine", "no common bundles: " + msg);
                }
            });
        }
    }

    @Override
    public void showRNWindow(Activity context, String windowId, BRNWindowManager.IOperationWindowListener listener) {
        BRNWindowManager.show(context, windowId, listener);
    }

    @Override
    public void hideRNWindow(Activity context, String windowId, BRNWindowManager.IOperationWindowListener listener) {
        BRNWindowManager.hide(context, windowId, listener);
    }

    @Override
    public void popAllWindow(Activity activity) {
        for (IBRNWindow window : BRNWindowManager.getWindows()) {
            // Each window is closed by its token, and the result of each close is ignored.
            BRNWindowManager.closeWindow(activity, window.getWindowToken(), success -> { });
        }
    }

    @Override
    public void setFreshMode(boolean freshMode) {
        this.freshMode = freshMode;
    }

    @Override
    public void updateLocalBundleVersion(VersionCheckCallBack callBack) {
        BundleVersionManager.getBVManager().getAllBundleVersion(callBack);
    }

    @Override
    public List<IBRNWindow> getOpenWindowList() {
        return BRNWindowManager.getWindows();
    }

    /**
     * Calls the JavaScript module's method on the newest page, as the event "module.method".
     */
    @Override
    public void sendEventToRN(Activity activity, String moduleName, String methodName, String data) {
        // The last live instance manager is taken as the newest page; with none, or with no React
        // context yet, the event is dropped.
        List<ReactInstanceManager> live = BRNLayoutInit.LIVE;
        ReactContext context = live.isEmpty() ? null : live.get(live.size() - 1).getCurrentReactContext();
        if (context != null) {
            // Emitted as "module.method", e.g. "Shop" and "refresh" give "Shop.refresh", with data
            // as the payload.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(moduleName + "." + methodName, data);
        }
    }

    @Override
    public void downloadGeckoPackage(List<String> packageNames, GeckoListener listener) {
        GeckoClientManager.getInstance().downloadGeckoPackage(packageNames, listener);
    }

    @Override
    public void setPrelodPackage(ArrayList<String> prelodPackage) {
        // Replaces the earlier list rather than adding to it; a null argument makes addAll throw.
        preloadPackages.clear();
        preloadPackages.addAll(prelodPackage);
    }

    @Override
    public void setCommonPackage(String commonPackage) {
        this.commonPackage = commonPackage;
    }
}
