/*
 * Reads the server region from the SDK config and provides an empty-string default.
 */
package gsdk.impl.rn.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

public class RnRegionUtil {

    public static int getServerRegion() {
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().serverRegion;
        } else {
            // Fixed fallback used while no SDK config is loaded; IMainInternalService itself must
            // still be registered.
            return 10;
        }
    }

    public static String getDefaultString() {
        return "";
    }
}
