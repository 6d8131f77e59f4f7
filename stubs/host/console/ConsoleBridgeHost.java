/*
 * The caller side of a Gumiho bridge call from the console: the application, the current
 * activity, and errors printed as "BridgeHost.onError <code>, <message>".
 */
package console;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.gumiho.bridge.BridgeHost;

public class ConsoleBridgeHost implements BridgeHost {

    private final Activity activity;

    public ConsoleBridgeHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onError(int code, String message) {
        System.out.println("BridgeHost.onError " + code + ", " + message);
    }
}
