package gsdk.impl.rncore.DEFAULT;

import android.app.ActivityManager;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

/**
 * How React Native pages decode images: with the least memory on a low-memory device.
 */
public class ImageDecodeConfig {

    public static final ImageDecodeConfig INSTANCE = new ImageDecodeConfig();

    public boolean useMemoryAtLeast() {
        ActivityManager activityManager = ModuleManager.INSTANCE.getAppContext().getSystemService(ActivityManager.class);
        return activityManager != null && activityManager.isLowRamDevice();
    }
}
