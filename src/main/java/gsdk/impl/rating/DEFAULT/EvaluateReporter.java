package gsdk.impl.rating.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the rating dialog's events to the SDK's analytics.
 */
public class EvaluateReporter {

    public static void reportShow() {
        send("evaluate_pop_show", new JSONObject());
    }

    /**
     * result is "good", "bad" or "cancel".
     */
    public static void reportResult(String result) {
        try {
            send("evaluate_pop_result", new JSONObject().put("result", result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void send(String event, JSONObject params) {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (mainService != null) {
            mainService.sendLog(event, params);
        }
    }
}
