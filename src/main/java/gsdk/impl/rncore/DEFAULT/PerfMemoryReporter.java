/*
 * Sends scene markers and throttled memory-usage records for React Native pages to the GPM service
 * obtained from ModuleManager. All three scene calls use the same scene and module tags, and each
 * is skipped when the service is absent. Memory logging is gated by the memCollectEnable config
 * flag. That flag is read lazily on the first logMemoryUsageIfDue call unless init ran earlier. A
 * two-second interval, kept in static state shared by all callers, also limits how often memory is
 * logged.
 */
package gsdk.impl.rncore.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.gpm.api.IGPMService;
import com.bytedance.ttgame.module.rn.RNEngineService;

import java.util.Map;

public class PerfMemoryReporter {
    private static boolean memCollectEnabled = false;
    private static boolean initialized = false;
    /**
     * Time of the last memory log in epoch milliseconds. Starting at 0 makes the first due check
     * pass.
     */
    private static long lastMemCollectTime = 0L;

    public static void init() {
        Object obj = RNEngineService.getConfigByKey("memCollectEnable");
        // A missing or non-Boolean value leaves collection disabled.
        if (null != obj && obj instanceof Boolean) {
            memCollectEnabled = (boolean) obj;
        }
        // Set even when the flag is absent, so the config is read at most once unless init is
        // called again.
        initialized = true;
    }

    private static IGPMService getGpmService() {
        return ModuleManager.INSTANCE.getService(IGPMService.class);
    }

    public static void logScene(String name, String scene) {
        IGPMService gpmService = getGpmService();
        if (gpmService != null) {
            gpmService.logSceneInfo("sn_rn_activity", "m_rn", name, scene);
        }
    }

    public static void startScene(Map<String, Object> extra) {
        IGPMService gpmService = getGpmService();
        if (gpmService != null) {
            gpmService.logSceneStart("sn_rn_activity", "m_rn", extra);
        }
    }

    public static void endScene() {
        IGPMService gpmService = getGpmService();
        if (gpmService != null) {
            gpmService.logSceneEnd("sn_rn_activity", "m_rn");
        }
    }

    public static void logMemoryUsageIfDue() {
        if (!initialized) {
            init();
        }
        if (!memCollectEnabled) {
            return;
        }
        // The comparison is strict. With a last log at 10000 ms, a call at 12000 is skipped and a
        // call at 12001 logs.
        long nowTime = System.currentTimeMillis();
        // Log memory usage at most once every two seconds
        if (nowTime - lastMemCollectTime > 2000) {
            // The timestamp is updated before the service lookup, so a call made while the service
            // is missing still uses up the interval.
            lastMemCollectTime = nowTime;
            IGPMService gpmService = getGpmService();
            if (gpmService != null) {
                gpmService.logMemoryUsage();
            }
        }
    }
}
