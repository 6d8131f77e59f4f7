package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import gsdk.impl.rncore.DEFAULT.BridgeRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's React Native package: a module for each bridge that the game registered, under the
 * bridge's name.
 */
public class GReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        List<NativeModule> modules = new ArrayList<>();
        for (com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface bridge : BridgeRegistry.getInstance().getInterfaces().values()) {
            modules.add(new CommonJavaModule(context, bridge));
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        return new ArrayList<>();
    }
}
