/*
 * RnUtilsNativeModule uses this interface. It sets the JavaScript name first, then forwards each
 * page call with an IRNCallback, and the implementation answers with onSuccess or onError, which
 * settle the page's promise. Calls that show a toast, open pages or send messages to the game also
 * receive the current activity, which can be null.
 */
package com.bytedance.ttgame.module.rn.modules;

import android.app.Activity;

import java.util.HashMap;

/**
 * Small services that a page asks for.
 */
public interface IUtilsInterface {

    void setName(String name);

    void toast(String message, Activity activity, IRNCallback callback);

    void getCommonRiskInfo(IRNCallback callback);

    void aesEncrypt(String data, IRNCallback callback);

    void aesDecrypt(String data, IRNCallback callback);

    void clearFrescoMemory(IRNCallback callback);

    void sendMessageToUnity(String action, HashMap data, String callBackName, Activity activity, IRNCallback callback);

    void openWebView(HashMap data, Activity activity, IRNCallback callback);

    void openAccountManagementPanel(Activity activity, IRNCallback callback);

    void openUrl(String url, Activity activity, IRNCallback callback);

    void jumpPage(HashMap data, Activity activity, IRNCallback callback);

    void checkBundlePackages(IRNCallback callback);

    void getDeviceLevel(IRNCallback callback);
}
