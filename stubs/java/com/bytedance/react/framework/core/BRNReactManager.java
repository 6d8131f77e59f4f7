/*
 * Stand-in for the React Native container's package hook (the container is not available here):
 * the host gives the package whose native modules its pages get.
 */
package com.bytedance.react.framework.core;

import com.facebook.react.ReactPackage;

public class BRNReactManager {

    public interface BRNReactCallBack {
        ReactPackage getDefaultReactPackage();
    }

    private static final BRNReactManager INSTANCE = new BRNReactManager();

    private volatile BRNReactCallBack callBack;

    public static BRNReactManager newInstance() {
        return INSTANCE;
    }

    public void setBRNReactManager(BRNReactCallBack callBack) {
        this.callBack = callBack;
    }

    public ReactPackage getDefaultReactPackage() {
        return callBack == null ? null : callBack.getDefaultReactPackage();
    }
}
