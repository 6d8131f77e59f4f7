package com.facebook.react;

import com.bytedance.ttgame.module.rn.modules.RNDouYinModule;
import com.bytedance.ttgame.module.rn.modules.RNUploadModule;
import com.bytedance.ttgame.module.rn.modules.RNUtilModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import gsdk.impl.rncore.DEFAULT.BridgeRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's React Native package: the SDK's own modules (AndroidUtil, RNDouYinModule and the
 * upload bridge), and a module for each bridge that the game registered, under the bridge's name.
 */
public class GReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNUtilModule(context));
        modules.add(new RNDouYinModule(context));
        modules.add(new CommonJavaModule(context, new RNUploadModule()));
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
