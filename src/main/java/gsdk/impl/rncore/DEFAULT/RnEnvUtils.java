/*
 * Environment helpers for the RN core. getServerRegion reads the region from the main service's
 * SDK config and returns 10 when that config is null, while the other two methods return fixed
 * values.
 */
package gsdk.impl.rncore.DEFAULT;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

public class RnEnvUtils {
    private static final String TAG = RnEnvUtils.class.getSimpleName();

    public static String getSecretUid() {
        return "";
    }

    public static boolean isActivityValid(Activity activity) {
        return false;
    }

    public static int getServerRegion() {
        // The config is fetched twice, once for the null check and once for the read.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null){
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().serverRegion;
        }
        return 10;
    }
}
