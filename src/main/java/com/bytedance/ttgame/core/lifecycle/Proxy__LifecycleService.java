package com.bytedance.ttgame.core.lifecycle;

import android.app.Activity;

import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;

import java.lang.ref.WeakReference;

/**
 * The lifecycle service under the name that __GSDKServiceMap__ gives it. The game's activity
 * reports its lifecycle here through BlitzBridge.
 */
public class Proxy__LifecycleService implements ILifecycleService {

    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    @Override
    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    @Override
    public WeakReference<Activity> getMainActivity() {
        return topActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
