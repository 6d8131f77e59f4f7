/*
 * Stand-in for the React Native container's manager (the container is not available here): it
 * keeps the host's hooks and answers for the host through its extend callback. The container's
 * own answers: the game server id is the host's common "server_id"; ASTC textures are supported
 * where the device has the OpenGL ES extension pack.
 */
package com.bytedance.react.framework.core;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.util.Map;

public class BRNManager {

    /** What the host tells and does for the container. */
    public interface BRNExtendCallBack {
        Context getAppContext();

        Context getApplicatonContext();

        boolean isCnFlavor();

        int getServerRegion();

        boolean isBoe();

        boolean isSanbox();

        String getAppID();

        String getServerDeviceId();

        String getServerDeviceIdAgent();

        int isEmulator();

        String getDeviceLevel();

        String getRegisterCountry();

        String getSDKVersion();

        String getGlobalVersion();

        Map<String, Object> getCommonParams();

        void sendLog(boolean isPerf, String eventName, JSONObject params);

        void reportMonitor(String name, JSONObject category, JSONObject metric, JSONObject extra);
    }

    private static final BRNManager INSTANCE = new BRNManager();

    private volatile BRNExtendCallBack extendCallBack;

    public static BRNManager newInstance() {
        return INSTANCE;
    }

    public void setExtendCallBack(BRNExtendCallBack callBack) {
        extendCallBack = callBack;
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

    public boolean astcSupport() {
        return getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_OPENGLES_EXTENSION_PACK);
    }

    public void sendLog(boolean isPerf, String eventName, JSONObject params) {
        extendCallBack.sendLog(isPerf, eventName, params);
    }

    public void reportMonitor(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        extendCallBack.reportMonitor(name, category, metric, extra);
    }
}
