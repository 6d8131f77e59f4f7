/*
 * Static logging helpers for the voice module. Each message is written to Timber under the
 * caller's tag at the chosen level, and it is also sent to ISdkMonitorLogService as a
 * game_debug_monitor record. The Format variants run String.format and pass the result to the
 * plain method, so both paths reach the same two sinks. A format string whose specifiers the
 * params cannot satisfy throws before anything is logged.
 */
package gsdk.impl.rtc.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class VoiceLog {

    public static void logVerbose(String tag, String format) {
        Timber.tag(tag).v(format);
        reportToMonitor("VERBOSE", tag, format);
    }

    public static void logVerboseFormat(String tag, String format, Object... params) {
        logVerbose(tag, String.format(format, params));
    }

    public static void logDebug(String tag, String format) {
        Timber.tag(tag).d(format);
        reportToMonitor("DEBUG", tag, format);
    }

    public static void logDebugFormat(String tag, String format, Object... params) {
        logDebug(tag, String.format(format, params));
    }

    public static void logInfo(String tag, String format) {
        Timber.tag(tag).i(format);
        reportToMonitor("INFO", tag, format);
    }

    public static void logInfoFormat(String tag, String format, Object... params) {
        logInfo(tag, String.format(format, params));
    }

    public static void logError(String tag, String format) {
        Timber.tag(tag).e(format);
        reportToMonitor("ERROR", tag, format);
    }

    /**
     * Wraps one line as JSON holding the level name, the fixed module name gsdk_voice, the tag and
     * the message. If a JSON error occurs it is printed and the partly filled object is still
     * sent.
     */
    private static void reportToMonitor(String logType, String tag, String log) {
        JSONObject json = new JSONObject();
        try {
            json.put("logType", logType);
            json.put("module", "gsdk_voice");
            json.put("tag", tag);
            json.put("message", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog("game_debug_monitor", json);
    }
}
