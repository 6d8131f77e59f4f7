/*
 * Finds the activity currently in front. getCurrentActivity asks the module manager's lifecycle
 * service for its weak reference to the top activity. Only when that reference is empty does it
 * fall back to getTopActivity, which reads the framework's private activity records by reflection.
 * Either path may yield null, so callers must check the result.
 */
package com.bytedance.gumiho.bridge.util;

import android.app.Activity;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ActivityLifeCycleUtil {

    /**
     * 通过反射从 ActivityThread 中取第一个未暂停的 Activity。
     * 该方法可能返回空值
     */
    private static Activity getTopActivity() {
        Log.i("activity", "[getTopActivity]");
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map activities;
            // The framework keeps these records in a HashMap before KitKat and in an ArrayMap from
            // KitKat on. Both are Maps, so the loop below works the same for either.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activities = (HashMap) mActivitiesField.get(activityThread);
            } else {
                activities = (ArrayMap) mActivitiesField.get(activityThread);
            }
            if (activities.size() < 1) {
                return null;
            }
            // Returns the first record whose paused flag is false, in the map's iteration order.
            // If every record is paused, the loop ends and null is returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing private field, is printed and becomes a
            // null result instead of an exception.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得当前的 Activity，生命周期服务取不到时通过反射获取
     */
    public static Activity getCurrentActivity() {
        ILifecycleService lifecycleService = ModuleManager.INSTANCE.getService(ILifecycleService.class);
        WeakReference<Activity> curActivity = lifecycleService.getTopActivity();
        Activity activity = curActivity.get();

        // The weak reference reads null once the activity has been collected or when none was
        // recorded.
        if (activity == null) {
            return ActivityLifeCycleUtil.getTopActivity();
        }

        return activity;
    }
}
