/*
 * Stand-in for the React Native container's page set-up (the container is not available here, nor
 * a JavaScript engine): a page gets a React instance with the host's package and the container's,
 * and its bundle's folder; the instances that live are kept, the newest last, for a host to reach.
 */
package com.bytedance.react.framework.core;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.react.framework.RNUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BRNLayoutInit {

    /** The launch options of the newest page. */
    static volatile Bundle launchOptions;

    /** The React instances of the pages and windows that live. */
    public static final List<ReactInstanceManager> LIVE = new CopyOnWriteArrayList<>();

    private ReactRootView rootView;
    private ReactInstanceManager instanceManager;
    private File bundleDir;

    public void setRootView(ReactRootView rootView) {
        this.rootView = rootView;
    }

    public void setupLayout(String componentName, String module, String bundleName, String commonBundle, Bundle commonInfo,
            int mode, Activity activity, Bundle params, String moduleName) {
        List<ReactPackage> packages = new ArrayList<>();
        ReactPackage hostPackage = BRNReactManager.newInstance().getDefaultReactPackage();
        if (hostPackage != null) {
            packages.add(hostPackage);
        }
        packages.add(new BRNReactPackage());
        bundleDir = RNUtil.getBundleDir(bundleName);
        launchOptions = params;
        instanceManager = new LiveInstance(activity, packages);
        LIVE.add(instanceManager);
        BRNLogger.i("BRNLayoutInit", "page " + componentName + " of bundle " + bundleName + " from " + bundleDir);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return instanceManager;
    }

    /** Leaves the live list when destroyed. */
    private static final class LiveInstance extends ReactInstanceManager {
        LiveInstance(Activity activity, List<ReactPackage> packages) {
            super(activity, packages);
        }

        @Override
        public void destroy() {
            LIVE.remove(this);
            super.destroy();
        }
    }
}
