/*
 * RnEnvironmentNativeModule uses this interface. The implementation first receives the module's
 * JavaScript name and supplies the constants map. It answers each query by calling onSuccess with
 * a value or onError with a code and message, and showDebugOption also receives the activity and
 * the React context.
 */
package com.bytedance.ttgame.module.rn.modules;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

/**
 * What a page asks about the game, the user and the device.
 */
public interface IEnvironmentInterface {

    void setModuleName(String name);

    Map getConstants();

    void getCommonInfo(IRNCallback callback);

    void getCommonParams(IRNCallback callback);

    void getEnv(IRNCallback callback);

    void getGameRoleAndServer(IRNCallback callback);

    void getSecretUid(IRNCallback callback);

    void getUserInfo(IRNCallback callback);

    void isEmulator(IRNCallback callback);

    void isLogin(IRNCallback callback);

    void showDebugOption(Activity activity, ReactApplicationContext context, IRNCallback callback);
}
