/*
 * Sends one "account_platform_auth" event per sign-in outcome through
 * IMainInternalService.sendLog, looking the service up from ModuleManager on every call. When no
 * main service is registered, the event is dropped without a trace. checkMonitorService only logs
 * a warning about that case and changes nothing.
 */
package com.bytedance.sdk.account.platform.base;

import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports each platform sign-in's end as an event through the SDK's main service.
 */
public class AuthMonitor {

    private static final String TAG = "AuthMonitor";
    private static final String EVENT = "account_platform_auth";

    /**
     * status is 1 for a success, 0 for a failure.
     */
    public static void onPlatformAuthEvent(String platform, int status, String errCode, String errMsg,
                                           boolean isCancel, JSONObject extra) {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (mainService == null) {
            return;
        }
        try {
            // org.json's put with a null value removes the key, so a null errCode, errMsg or extra
            // is simply absent from the event rather than sent as null.
            mainService.sendLog(EVENT, new JSONObject().put("platform", platform).put("status", status)
                    .put("error_code", errCode).put("error_msg", errMsg).put("is_cancel", isCancel).put("extra", extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void checkMonitorService() {
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class) == null) {
            Log.w(TAG, "no main service: platform sign-in events are not reported");
        }
    }
}
