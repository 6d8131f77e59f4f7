/*
 * Returns the component version IRocketApi reports for "rn", which RnHostImpl.getGumihoVersion
 * parses and caches.
 */
package gsdk.impl.rn.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.rocketapi.IRocketApi;

public class RnVersionUtil {
    public static String getRnVersion() {
        return ModuleManager.INSTANCE.getPublicService(IRocketApi.class).getComponentVersion("rn");
    }
}
