package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface ILifecycleService {

    /**
     * The activity last resumed and not yet destroyed, or an empty reference.
     */
    WeakReference<Activity> getTopActivity();

    void onActivityResumed(Activity activity);

    void onActivityDestroyed(Activity activity);
}
