package com.bytedance.ttgame.sdk.module.bridge;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * A bridge that the game offers React Native pages under its name: pages call its methods, and
 * it sends them events through the page that holds it, whose activity it can reach.
 */
public abstract class ICommonBridgeInterface {

    private IActivityInterface activityInterface;
    private IBridgeEvent eventHandle;
    private boolean destroyed;

    public abstract String getName();

    public abstract boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onBridgeCalled(String method, HashMap params, IResultCallback callback);

    public void setActivityInterface(IActivityInterface activityInterface) {
        this.activityInterface = activityInterface;
    }

    public void setEventHandle(IBridgeEvent eventHandle) {
        this.eventHandle = eventHandle;
    }

    public void setDestroyFlag(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * The page's activity, or null while no page holds the bridge.
     */
    public Activity getCurrentActivity() {
        return activityInterface == null ? null : activityInterface.getCurActivity();
    }

    /**
     * Sends an event to the page; dropped while no page holds the bridge.
     */
    public void sendMessage(String event, HashMap properties) {
        if (eventHandle != null && !destroyed) {
            eventHandle.sendMessage(event, properties);
        }
    }
}
