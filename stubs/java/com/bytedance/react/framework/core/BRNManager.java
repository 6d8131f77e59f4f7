/*
 * Stand-in for the React Native container's manager (the container is not available here): it
 * keeps the host's hooks (extend callback, bundle lookup, executors, logger) and answers for the
 * host through its extend callback; the game server id is the host's common "server_id".
 */
package com.bytedance.react.framework.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.react.framework.acitive.BRNActiveManager;
import com.bytedance.react.framework.model.ShareEventCallback;
import com.bytedance.ttgame.engine.network.NetworkCall;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class BRNManager {

    /** What the host tells and does for the container. */
    public interface BRNExtendCallBack {
        int getServerRegion();

        boolean isBoe();

        boolean isCnFlavor();

        String getServerDeviceId();

        String getAppID();

        String getGumihoVersion();

        String getInstallId();

        Application getApplication();

        void postReactException(Exception e, HashMap hashMap);

        void logSceneEvent(String s, String s1);

        void logMemoryUsage();

        Context getApplicatonContext();

        Context getAppContext();

        String getServerDeviceIdAgent();

        void sendLog(String eventName, JSONObject params);

        void sendLog(boolean isPerf, String eventName, JSONObject params);

        int isEmulator();

        String getDeviceLevel();

        String getRegisterCountry();

        String getGlobalVersion();

        String getSDKVersion();

        void sendMessageToGame(String type, Map message, String desc);

        boolean isSanbox();

        void handleError(Exception error, Bundle launchOptions);

        boolean showWebView(Context context, String url, String ingameId, String orientation, boolean addRoleInfo);

        void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);

        void reportMonitor(String name, JSONObject category, JSONObject metric, JSONObject extra);

        HashMap getCommonInfo();

        List<Map<String, Object>> getPrefetchImage();

        List<HashMap<String, Object>> getPrefetchData();

        boolean isDebug();

        String encrypt(String info);

        void sendMonitorCommonLog(JSONObject params);

        int getBundleMode();

        void logSceneStart(Map<String, Object> map);

        void logSceneEnd();

        String getAccessToken();

        Map<String, Object> getCommonParams();

        Map<String, Object> getGumihoConstantParams();

        Bundle getCommonDeviceInfo();

        String getChannel();

        String getChannelOp();

        String getGumihoHost();

        boolean downloadPackage(List<String> packageNames);

        void onShareStart(Activity activity, Map<String, Object> shareParams, ShareEventCallback callback);

        void parserRoute(String route);

        void pay(Activity activity, HashMap<String, Object> params, PayResultListener listener);

        String getAppLanguage();

        boolean isLogin();

        Bundle getCommonRiskInfo();

        int[] getFPSflag();

        String getDefinedPackageName();

        <T> T createRetrofit(Class<T> clazz);

        <T> NetworkCall requestNetwork(boolean isPost, boolean formType, String url, Map<String, Object> query, Map<String, String> params, Map<String, Object> config, Class<T> clz, Object tag, Map<String, String> headers, String post_data, boolean useOkhttp, boolean withCommonParams);

        <T> NetworkCall requestNetworkWithTimeout(boolean isPost, boolean formType, String url, Map<String, Object> query, Map<String, String> params, Map<String, Object> config, Class<T> clz, Object tag, Map<String, String> headers, String post_data, boolean useOkhttp, boolean withCommonParams, HashMap timeoutConfig);

        String[] getVersionCode(String packageName, String channel);

        int getMemoryLevel();

        boolean astcSupport();
    }

    /** The host's executors. */
    public interface ExecutorServiceInterface {
        ExecutorService getDefaultExecutor();

        ExecutorService getBackGroundExecutor();

        ExecutorService getMainExecutor();

        ExecutorService getIdleExecutor();

        ExecutorService getSerialExecutor();

        ScheduledExecutorService getScheduledExecutor();
    }

    /** The host's log. */
    public interface LoggerHelper {
        void e(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);
    }

    private static final BRNManager INSTANCE = new BRNManager();

    private volatile BRNExtendCallBack extendCallBack;
    private volatile BRNActiveManager activeManager;
    private volatile ExecutorServiceInterface executors;
    private volatile LoggerHelper logger;

    public static BRNManager newInstance() {
        return INSTANCE;
    }

    public void setExtendCallBack(BRNExtendCallBack callBack) {
        extendCallBack = callBack;
    }

    public BRNExtendCallBack getExtendCallBack() {
        return extendCallBack;
    }

    public void setActiveActivtManager(BRNActiveManager manager) {
        activeManager = manager;
    }

    public BRNActiveManager getActiveManager() {
        return activeManager;
    }

    public void setExecutorServiceInterface(ExecutorServiceInterface executorServiceInterface) {
        executors = executorServiceInterface;
    }

    public ExecutorServiceInterface getExecutors() {
        return executors;
    }

    public void setLogger(LoggerHelper loggerHelper) {
        logger = loggerHelper;
    }

    public LoggerHelper getLogger() {
        return logger;
    }

    /** Whether the host has set the container up. */
    public boolean isReady() {
        return extendCallBack != null && executors != null;
    }

    public void sendMessageToGame(String type, Map<String, Object> message, String desc) {
        extendCallBack.sendMessageToGame(type, message, desc);
    }

    public void handleError(Exception error, Bundle launchOptions) {
        extendCallBack.handleError(error, launchOptions);
    }

    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        extendCallBack.handleShareResultOnActivityResult(requestCode, resultCode, data);
    }

    public Context getAppContext() {
        return extendCallBack.getAppContext();
    }

    public Context getApplicatonContext() {
        return extendCallBack.getApplicatonContext();
    }

    public boolean isCnFlavor() {
        return extendCallBack.isCnFlavor();
    }

    public int getServerRegion() {
        return extendCallBack.getServerRegion();
    }

    public boolean isBoe() {
        return extendCallBack.isBoe();
    }

    public boolean isSanbox() {
        return extendCallBack.isSanbox();
    }

    public String getAppID() {
        return extendCallBack.getAppID();
    }

    public String getServerDeviceId() {
        return extendCallBack.getServerDeviceId();
    }

    public String getServerDeviceIdAgent() {
        return extendCallBack.getServerDeviceIdAgent();
    }

    public int isEmulator() {
        return extendCallBack.isEmulator();
    }

    public String getDeviceLevel() {
        return extendCallBack.getDeviceLevel();
    }

    public String getRegisterCountry() {
        return extendCallBack.getRegisterCountry();
    }

    public String getSDKVersion() {
        return extendCallBack.getSDKVersion();
    }

    public String getGlobalVersion() {
        return extendCallBack.getGlobalVersion();
    }

    public Map<String, Object> getCommonParams() {
        return extendCallBack.getCommonParams();
    }

    public String getServerID() {
        Object serverId = getCommonParams().get("server_id");
        return serverId == null ? null : String.valueOf(serverId);
    }

    public String getRoleID() {
        Object roleId = getCommonParams().get("role_id");
        return roleId == null ? null : String.valueOf(roleId);
    }

    public String getRoleName() {
        Object roleName = getCommonParams().get("role_name");
        return roleName == null ? null : String.valueOf(roleName);
    }

    public String getGumihoVersion() {
        return extendCallBack.getGumihoVersion();
    }

    /** The inviter's role, from the newest page's launch options ("host_role_id"), else "". */
    public String getHostRoleID() {
        Bundle options = BRNLayoutInit.launchOptions;
        return options == null ? "" : options.getString("host_role_id", "");
    }

    /** The inviter's user, from the newest page's launch options ("host_open_id"), else "". */
    public String getHostOpenID() {
        Bundle options = BRNLayoutInit.launchOptions;
        return options == null ? "" : options.getString("host_open_id", "");
    }

    public boolean astcSupport() {
        return extendCallBack.astcSupport();
    }

    public void sendLog(boolean isPerf, String eventName, JSONObject params) {
        extendCallBack.sendLog(isPerf, eventName, params);
    }

    public void reportMonitor(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        extendCallBack.reportMonitor(name, category, metric, extra);
    }
}
