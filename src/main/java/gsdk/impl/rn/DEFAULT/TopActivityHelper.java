/*
 * Finds the foreground Activity. It first uses the lifecycle service's weak reference, and when
 * that gives nothing it reads the framework's private activity records through reflection. Either
 * path may yield null, so callers must check the result.
 */
package gsdk.impl.rn.DEFAULT;

import android.app.Activity;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TopActivityHelper {
    /**
     * 获取顶部Activity
     */
    private static Activity getTopActivityFromThread() {
        Log.i("activity", "[getTopActivity]");
        Object am = null;
        try {
            // Reflects on a hidden framework class, so any missing class, method or field, or
            // refused access, lands in the catch below and yields null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            am = activityThread.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThread.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities;
            // The records map is a HashMap before KitKat and an ArrayMap from KitKat on; either is
            // then read only through the Map interface.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activities = (HashMap<?, ?>) activitiesField.get(am);
            } else {
                activities = (ArrayMap<?, ?>) activitiesField.get(am);
            }
            if (activities.size() < 1) {
                return null;
            }
            // Returns the first record whose paused flag is false, in the map's iteration order.
            // If every record is paused, the loop ends and null is returned.
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static Activity getTopActivity() {
        Activity topActivity = null;
        ILifecycleService lifecycleService = ModuleManager.INSTANCE.getService(ILifecycleService.class);
        if(lifecycleService != null) {
            WeakReference<Activity> topActivityRef = lifecycleService.getTopActivity();
            if(topActivityRef != null) {
                topActivity = topActivityRef.get();
            }
        }
        // Falls back to reflection when the service is missing, gives no reference, or its
        // Activity has already been collected.
        if(topActivity == null) {
            topActivity = getTopActivityFromThread();
        }
        return topActivity;
    }
}
