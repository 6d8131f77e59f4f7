/*
 * RnShareNativeModule uses this interface: it sets the module name, answers share requests through
 * IRNCallback, and reports at once through shareBehindEnable whether shareBehind is offered.
 */
package com.bytedance.ttgame.module.rn.modules;

import android.app.Activity;

import java.util.HashMap;

/**
 * Shares that a page asks for.
 */
public interface IShareInterface {

    void setName(String name);

    void share(HashMap params, Activity activity, IRNCallback callback);

    void shareContent(HashMap params, boolean usePanel, Activity activity, IRNCallback callback);

    boolean shareBehindEnable();

    void shareBehind(HashMap params, Activity activity, IRNCallback callback);

    void getBindCode(IRNCallback callback);
}
