package com.bytedance.ttgame.module.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.react.framework.core.BRNWindowManager;
import com.bytedance.react.framework.core.IBRNWindow;
import com.bytedance.react.framework.core.VersionCheckCallBack;
import com.bytedance.react.framework.web.GeckoListener;
import com.bytedance.ttgame.module.rn.listener.GumihoPageListener;
import com.bytedance.ttgame.module.rn.listener.GumihoWindowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * React engine interface.
 */
public interface ReactEngineBaseInterface {

    /**
     * init engine.
     *
     * @param application    application
     * @param config         config
     * @return whether init success
     */
    boolean init(Application application, RnConfig config);

    /**
     * whether support rn or not.
     *
     * @return true if support, or false if not
     */
    boolean isRNSupported();

    /**
     * copy common bundle.
     *
     * @param application context
     */
    void copyCommonBundle(Context application);

    /**
     * get bundle mode.
     *
     * @return mode
     */
    int getBundleMode();

    /**
     * set bundle mode.
     *
     * @param currentMode currentMode
     */
    void setBundleMode(int currentMode);

    /**
     * open page with bundle params.
     *
     * @param currentActivity  current activity
     * @param bundle           bundle params
     */
    void openPage(Activity currentActivity, Bundle bundle);

    /**
     * show test page.
     *
     * @param currentActivity current activity
     */
    void showTestPage(Activity currentActivity);

    /**
     * newVersion and init are independent flags, so any combination of the two can reach the
     * implementation.
     */
    void checkupdate(String moduleName, boolean newVersion, boolean init);

    void preFetchData(int mode, String data);

    void startByteSync();

    boolean jsFileExits(String jsName);

    void setDeviceLevel(String deviceLevel);

    /**
     * Because extra is Map<String, ?>, callers may pass maps with any value type. An
     * implementation can read it but can put only null into it.
     */
    boolean appOpenMarketUrl(final Activity activity, final String activityUrl, String from, Map<String, ?> extra, final GumihoPageListener listener);

    void preFetchImage(int mode, String data);

    boolean closeRNWindow(Activity context, String windowId, final GumihoWindowListener listener);

    void initBundlePackages(Activity activity);

    void showRNWindow(Activity context, String windowId, BRNWindowManager.IOperationWindowListener iOperationWindowListener);

    void hideRNWindow(Activity context, String windowId, BRNWindowManager.IOperationWindowListener iOperationWindowListener);

    void popAllWindow(Activity activity);

    void setFreshMode(boolean freshMode);

    /**
     * The result arrives through callBack instead of a return value.
     */
    void updateLocalBundleVersion(VersionCheckCallBack callBack);

    List<IBRNWindow> getOpenWindowList();

    /**
     * The target is chosen by module and method name. The payload is a single String, so callers
     * serialize structured data before sending it.
     */
    void sendEventToRN(Activity activity, String moduleName, String methodName, String data);

    /**
     * download rn package list.
     *
     * @param packageNames package names
     * @param listener     listener
     */
    void downloadGeckoPackage(List<String> packageNames, GeckoListener listener);


    /**
     * set Prelod Package.
     *
     * @param prelodPackage preload packages
     */
    void setPrelodPackage(ArrayList<String> prelodPackage);


    /**
     * set common Package.
     *
     * @param commonPackage common package
     */
    void setCommonPackage(String commonPackage);

}
