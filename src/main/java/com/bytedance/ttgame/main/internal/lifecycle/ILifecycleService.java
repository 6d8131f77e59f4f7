package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface ILifecycleService {

    /**
     * The activity last resumed and not yet destroyed, or an empty reference.
     */
    WeakReference<Activity> getTopActivity();

    /**
     * The game's activity, the one that reports its lifecycle here, or an empty reference.
     */
    WeakReference<Activity> getMainActivity();

    void onActivityResumed(Activity activity);

    void onActivityDestroyed(Activity activity);
}
