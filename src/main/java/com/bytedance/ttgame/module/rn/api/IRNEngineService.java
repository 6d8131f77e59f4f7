/*
 * Declares what the host can ask of the React Native engine. Setup calls copy the common bundle,
 * prepare bundle packages and hand in the common-data source. Pages and windows are opened, shown,
 * hidden and closed by window id. Other calls handle bundle versions and updates, settings for
 * debug, bundle mode, device level and resize, outgoing HTTP requests, DouYin actions and
 * store-region queries. Asynchronous results come back through the listener or callback passed in,
 * while closeRNWindow and appOpenMarketUrl also return a boolean at once.
 */
package com.bytedance.ttgame.module.rn.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.module.rn.api.model.BundleVersionCallback;
import com.bytedance.ttgame.module.rn.api.model.CommonHttpRequestListener;
import com.bytedance.ttgame.module.rn.api.model.GeckoBundleManager;
import com.bytedance.ttgame.module.rn.api.model.RNWindow;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The React Native engine of the SDK: its pages and windows, bundles and their updates, the
 * bridges that pages call, and the host's data and messages.
 */
public interface IRNEngineService {

    /**
     * The listener given here receives each UnityMessage a page sends to the game.
     */
    void registerRNUnityNotificationListener(IUnityNotificationListener iUnityNotificationListener);

    void copyCommonBundle(Context context);

    void openPage(Activity activity, Bundle bundle);

    boolean appOpenMarketUrl(Activity activity, String schemeUrl);

    void initBundlePackages(Activity activity);

    /**
     * There are two overloads, one for a bridge interface and one for a bridge listener; a caller
     * uses the one its object implements.
     */
    void registerRNAPI(ICommonBridgeInterface bridgeInterface);

    void registerRNAPI(ICommonBridgeListener bridgeListener);

    void hideRNWindow(Activity activity, String windowId, IWindowOperationListener iOperationWindowListener);

    void showRNWindow(Activity activity, String windowId, IWindowOperationListener iOperationWindowListener);

    /**
     * Closing reports through both the boolean it returns and the WindowListener, while hide and
     * show answer only through their listener.
     */
    boolean closeRNWindow(Activity activity, String windowId, WindowListener windowCallback);

    void sendEventToRN(Activity activity, String moduleName, String methodName, String data);

    /**
     * This overload adds the caller's source, extra values and an IRNPageListener that follows the
     * opened page.
     */
    boolean appOpenMarketUrl(Activity activity, String url, String from, Map<String, ?> extra, IRNPageListener pageListener);

    /**
     * Paired with getRNDebug below, which reads the flag back.
     */
    void setRNDebug(boolean set);

    boolean getRNDebug();

    List<RNWindow> getOpenWindowList();

    void popAllWindow(Activity activity);

    void showTestPage(Activity activity);

    boolean isRNSupported();

    boolean jsFileExits(String bundlePath);

    void checkupdate(String bundleName, boolean newVersion, boolean init);

    void startByteSync();

    void setCommonPackage(String packageName);

    void setPrelodPackage(ArrayList<String> packageList);

    void updateLocalBundleVersion(BundleVersionCallback callback);

    int getBundleMode();

    void preFetchData(int mode, String data);

    void preFetchImage(int mode, String data);

    void setDeviceLevel(String level);

    void setFreshMode(boolean mode);

    /**
     * Paired with getBundleMode above.
     */
    void setBundleMode(int mode);

    /**
     * The object set here supplies prefetch lists, version codes, bind codes and config values
     * that pages read.
     */
    void setIRNCommonInterface(IRNCommonInterface iRNCommonInterface);

    void startSync();

    void setResizeMode(boolean resizeMode);

    void sendMessageToGame(String eventName, Map<String, Object> data, String inGameId);

    int isEmulator();

    void addGeckoBundleManager(String key, GeckoBundleManager geckoBundleManager);

    String bundlePrePath();

    /**
     * The result arrives as text through exactly one of the listener's success, fail or error
     * methods.
     */
    void sendRequest(String url, String method, Map<String, String> headers, Map<String, String> params, String body, int connectTime, CommonHttpRequestListener callback);

    void shareDouYinContent(Activity activity, HashMap<String, Object> map, ShareDouYinCallback callback);

    void authDouYinScope(Activity activity, String[] scopes, LinkDouYinAuthCallback callback);

    void queryDouYinLinkInfo(LinkDouYinAuthCallback callback);

    void showDouYinCard(Activity activity, HashMap data, ShowDouyinCardCallback callback);

    ArrayList<Object> getReactPackages();

    String getStoreRegionDevice(Context ctx);

    String getStoreRegionUser();

    String getAllBundleVersions();

    void downloadGeckoPackage(List<String> list);
}
