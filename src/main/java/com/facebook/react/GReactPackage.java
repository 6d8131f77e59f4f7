/*
 * Lists the native modules that a React Native host creates for each context: a fixed set of the
 * SDK's modules, most of them wrapping a bridge object, then one generic module for each bridge in
 * the registry. The package offers no view managers.
 */
package com.facebook.react;

import com.bytedance.ttgame.module.rn.modules.RNDouYinModule;
import com.bytedance.ttgame.module.rn.modules.RNUploadModule;
import com.bytedance.ttgame.module.rn.modules.RNUtilModule;
import com.bytedance.ttgame.module.rn.modules.RnEnvironmentNativeModule;
import com.bytedance.ttgame.module.rn.modules.RnPayNativeModule;
import com.bytedance.ttgame.module.rn.modules.RnShareNativeModule;
import com.bytedance.ttgame.module.rn.modules.RnUtilsNativeModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import gsdk.impl.rncore.DEFAULT.BridgeRegistry;
import gsdk.impl.rncore.DEFAULT.RnEnvironmentModule;
import gsdk.impl.rncore.DEFAULT.RnPayModule;
import gsdk.impl.rncore.DEFAULT.RnShareBridge;
import gsdk.impl.rncore.DEFAULT.UtilsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's React Native package: the SDK's own modules (AndroidUtil, RNDouYinModule, the upload
 * bridge, RnPay, RnEnvironment, RnShare and RnUtils), and a module for each bridge that the game
 * registered, under the bridge's name.
 */
public class GReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        // The list is rebuilt on each call, so each context gets its own module instances.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNUtilModule(context));
        modules.add(new RNDouYinModule(context));
        // The upload bridge goes through the generic CommonJavaModule, the same wrapper that the
        // registered bridges get below.
        modules.add(new CommonJavaModule(context, new RNUploadModule()));
        modules.add(new RnPayNativeModule(context, new RnPayModule()));
        modules.add(new RnEnvironmentNativeModule(context, new RnEnvironmentModule()));
        modules.add(new RnShareNativeModule(context, new RnShareBridge()));
        modules.add(new RnUtilsNativeModule(context, new UtilsModule()));
        // Bridges are read from the registry at the moment this package builds its modules, in the
        // order of the map's values; a bridge registered after that is not in this list.
        for (com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface bridge : BridgeRegistry.getInstance().getInterfaces().values()) {
            modules.add(new CommonJavaModule(context, bridge));
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        // An empty, mutable list, since this package contributes no native views.
        return new ArrayList<>();
    }
}
