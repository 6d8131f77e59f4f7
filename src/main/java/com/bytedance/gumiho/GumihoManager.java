/*
 * Holds the host app's hooks (a HostCallback, a Logger and an ExecutorProvider) in static fields,
 * so every GumihoManager object, however obtained, shares one registration. Nearly every instance
 * method forwards to the HostCallback when one is set and otherwise returns a fixed fallback: null
 * for contexts, clipboard text, regexp rule, host, encrypt and requestNetwork; an empty string for
 * the SDK, app, Gumiho and global versions; false for the boolean queries; -1, 1 and 0 for
 * isEmulator, getBundleMode and getStatus; a new empty map or Bundle for common params and device
 * info. Void calls made with no callback do nothing. Until setExtendCallBack runs, callers get
 * only these fallbacks.
 */
package com.bytedance.gumiho;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.rn.network.NetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class GumihoManager {
    /**
     * Shared object handed out by newInstance; it is replaced on every newInstance call until a
     * callback is registered.
     */
    private static GumihoManager instance;
    /**
     * Host implementation behind every delegating method; each one tests it for null before use.
     */
    private static HostCallback callback = null;
    /**
     * Read by GumihoLog on every log call; null means logging is off.
     */
    private static Logger logger = null;
    /**
     * Read by ExecutorUtils on every lookup; null makes it fall back to ThreadManager.
     */
    private static ExecutorProvider executorProvider = null;

    public Logger getLogger() {
        return logger;
    }

    /**
     * An instance method that writes a static field, so calling it on any object changes the
     * logger seen by all of them.
     */
    public void setLogger(Logger logger) {
        GumihoManager.logger = logger;
    }

    public ExecutorProvider getExecutorProvider() {
        return executorProvider;
    }

    /**
     * Registering a callback also makes newInstance start reusing a single object instead of
     * building a new one each call.
     */
    public void setExtendCallBack(HostCallback callback) {
        GumihoManager.callback = callback;
    }

    public void setExecutorProvider(ExecutorProvider executorProvider) {
        GumihoManager.executorProvider = executorProvider;
    }

    /**
     * Builds a new object on each call while no callback is registered, and otherwise returns the
     * last one built, building one if none has been. All state is static, so which instance comes
     * back does not change behavior.
     */
    public static GumihoManager newInstance() {
        if (callback == null || instance == null) {
            instance = new GumihoManager();
        }
        return instance;
    }

    /**
     * Public, so objects can be built directly; they behave the same as those from newInstance
     * because all state is static.
     */
    public GumihoManager() {
    }

    public void checkupdate(boolean isAuto, boolean isForce) {
        if (callback != null) {
            callback.checkupdate(isAuto, isForce);
        }
    }

    public void startSync() {
        if (callback != null) {
            callback.startSync();
        }
    }

    public Context getAppContext() {
        if (callback != null) {
            return callback.getAppContext();
        }

        return null;
    }

    public String getClipboardText() {
        if (callback != null) {
            return callback.getClipboardText();
        }

        return null;
    }

    public boolean isCnFlavor() {
        if (callback != null) {
            return callback.isCnFlavor();
        }

        return false;
    }

    public String getSDKVersion() {
        if (callback != null) {
            return callback.getSDKVersion();
        }

        return "";
    }

    public String getAppID() {
        if (callback != null) {
            return callback.getAppID();
        }

        return "";
    }

    /**
     * With no host registered the result is -1.
     */
    public int isEmulator() {
        if (callback != null) {
            return callback.isEmulator();
        }

        return -1;
    }

    public void reportMonitor(String eventName, JSONObject category,
                              JSONObject metric, JSONObject extra) {
        if (callback != null) {
            callback.reportMonitor(eventName, category, metric, extra);
        }
    }

    public int getBundleMode() {
        if (callback != null) {
            return callback.getBundleMode();
        }

        return 1;
    }

    public void appOpenMarketUrl(Activity activity, String marketUrl, String ext) {
        if (callback != null) {
            callback.appOpenMarketUrl(activity, marketUrl, ext);
        }
    }

    public void preFetchData(int modelID, String url) {
        if (callback != null) {
            callback.preFetchData(modelID, url);
        }
    }

    public void preFetchImage(int modelID, String url) {
        if (callback != null) {
            callback.preFetchImage(modelID, url);
        }
    }

    public boolean jsFileExits(String jsFile) {
        if (callback != null) {
            return callback.jsFileExits(jsFile);
        }

        return false;
    }

    public void setCommonPackage(String commonPackage) {
        if (callback != null) {
            callback.setCommonPackage(commonPackage);
        }
    }

    public void setPrelodPackage(ArrayList<String> prelodPackage) {
        if (callback != null) {
            callback.setPrelodPackage(prelodPackage);
        }
    }

    /**
     * A new HashMap is built on each call without a host, so callers can change it without
     * affecting later results.
     */
    public Map<String, Object> getCommonParams() {
        if (callback != null) {
            return callback.getCommonParams();
        }

        return new HashMap<>();
    }

    public Bundle getCommonDeviceInfo() {
        if (callback != null) {
            return callback.getCommonDeviceInfo();
        }

        // Likewise a fresh empty Bundle on each call when no host is set.
        return new Bundle();
    }

    public Context getApplicatonContext() {
        if (callback != null) {
            return callback.getApplicatonContext();
        }

        return null;
    }

    public int getStatus() {
        if (callback != null) {
            return callback.getStatus();
        }

        return 0;
    }

    public void reportEvent(String eventName, JSONObject event) {
        if (callback != null) {
            callback.reportEvent(eventName, event);
        }
    }

    public void setDeviceLevel(String deviceLevel) {
        if (callback != null) {
            callback.setDeviceLevel(deviceLevel);
        }
    }

    public void setResizeMode(boolean resizeMode) {
        if (callback != null) {
            callback.setResizeMode(resizeMode);
        }
    }

    /**
     * The parameter shadows the static field, which is why the field is named through the class
     * here; the argument itself is passed on to the host unchanged.
     */
    public void updateLocalBundleVersion(ResultCallback2 callback) {
        if (GumihoManager.callback != null) {
            GumihoManager.callback.updateLocalBundleVersion(callback);
        }
    }

    public void sendMessageToGame(String message, Map map, String type) {
        if (callback != null) {
            callback.sendMessageToGame(message, map, type);
        }
    }

    public void setFreshMode(boolean freshMode) {
        if (callback != null) {
            callback.setFreshMode(freshMode);
        }
    }

    public String getGumihoVersion() {
        if (callback != null) {
            return callback.getGumihoVersion();
        }

        return "";
    }

    public boolean isRNSupported() {
        if (callback != null) {
            return callback.isRNSupported();
        }

        return false;
    }

    public String getRegexpRule(String unityPackage) {
        if (callback != null) {
            return callback.getRegexpRule(unityPackage);
        }

        return null;
    }

    public String getGumihoHost() {
        if (callback != null) {
            return callback.getGumihoHost();
        }

        return null;
    }

    public void setBundleMode(int bundle_mode) {
        if (callback != null) {
            callback.setBundleMode(bundle_mode);
        }
    }

    public void setRegexpRule(String unityPackage, String rule) {
        if (callback != null) {
            callback.setRegexpRule(unityPackage, rule);
        }
    }

    public String encrypt(String src) {
        if (callback != null) {
            return callback.encrypt(src);
        }

        return null;
    }

    public String getGlobalVersion() {
        if (callback != null) {
            return callback.getGlobalVersion();
        }

        return "";
    }

    /**
     * All twelve arguments are passed to the host unchanged; with no host the result is null, so
     * callers must check before using the request.
     */
    public <T> NetworkRequest requestNetwork(boolean isPost, boolean isForm, final String url, Map<String, Object> queryMap,
                                             Map<String, String> fieldMap, Map<String, Object> fieldMapObj, Class<T> tClass, Object requestTag,
                                             Map<String, String> headers, String body, boolean isSync, boolean needCommonParams) {
        if (callback != null) {
            return callback.requestNetwork(isPost, isForm, url, queryMap, fieldMap, fieldMapObj, tClass,
                    requestTag, headers, body, isSync, needCommonParams);
        } else {
            return null;
        }
    }

    /**
     * Implemented by the host and installed with setLogger; GumihoLog is its caller.
     */
    public interface Logger {
        void e(String tag, String message);

        void d(String tag, String message);

        void i(String tag, String message);
    }

    /**
     * Implemented by the host and installed with setExtendCallBack; each method is reached through
     * the GumihoManager method of the same name, which supplies the fallback when no host is set.
     */
    public interface HostCallback {
        void checkupdate(boolean isAuto, boolean isForce);

        void startSync();

        Context getAppContext();

        boolean isCnFlavor();

        String getSDKVersion();

        String getAppID();

        int isEmulator();

        void reportMonitor(String eventName, JSONObject category,
                           JSONObject metric, JSONObject extra);

        int getBundleMode();

        void appOpenMarketUrl(Activity activity, String marketUrl, String ext);

        boolean jsFileExits(String jsFile);

        void setCommonPackage(String commonPackage);

        void setPrelodPackage(ArrayList<String> prelodPackage);

        Map<String, Object> getCommonParams();

        Bundle getCommonDeviceInfo();

        Context getApplicatonContext();

        int getStatus();

        void reportEvent(String eventName, JSONObject event);

        void setDeviceLevel(String deviceLevel);

        void setResizeMode(boolean resizeMode);

        void preFetchData(int modelID, String url);

        void preFetchImage(int modelID, String url);

        String getClipboardText();

        void updateLocalBundleVersion(ResultCallback2 callback);

        void sendMessageToGame(String message, Map map, String type);

        void setFreshMode(boolean freshMode);

        String getGumihoVersion();

        boolean isRNSupported();

        String getRegexpRule(String unityPackage);

        String getGumihoHost();

        void setBundleMode(int bundle_mode);

        void setRegexpRule(String unityPackage, String rule);

        String encrypt(String src);

        String getGlobalVersion();

        <T> NetworkRequest requestNetwork(boolean isPost, boolean isForm, final String url, Map<String, Object> queryMap,
                                          Map<String, String> fieldMap, Map<String, Object> fieldMapObj, Class<T> tClass, Object requestTag,
                                          Map<String, String> headers, String body, boolean isSync, boolean needCommonParams);
    }

    /**
     * Host-supplied executors, installed with setExecutorProvider and read by ExecutorUtils on
     * each lookup.
     */
    public interface ExecutorProvider {
        ExecutorService getSingleExecutor();

        ExecutorService getPriorityExecutor();

        ExecutorService getBackgroundExecutor();

        ExecutorService getIoExecutor();

        ExecutorService getDefaultExecutor();

        ScheduledExecutorService getScheduledExecutor2();
    }
}
