/*
 * A game's bridge for the console, as a game registers one with IRNEngineService.registerRNAPI:
 * "echo" answers the parameters, "fail" fails with them (or with nothing when there are none),
 * "event" sends the page the event named by "name" with the parameters; another method fails.
 */
package console;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;

import java.util.HashMap;

public class EchoBridge extends ICommonBridgeInterface {

    @Override
    public String getName() {
        return "EchoBridge";
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onBridgeCalled(String method, HashMap params, IResultCallback callback) {
        switch (method) {
            case "echo":
                callback.onSuccess(params);
                break;
            case "fail":
                callback.onFailed(params.isEmpty() ? null : params);
                break;
            case "event":
                sendMessage(String.valueOf(params.get("name")), params);
                callback.onSuccess(null);
                break;
            default:
                callback.onFailed("unknown method " + method);
        }
    }
}
