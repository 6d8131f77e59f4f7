/*
 * Stand-in for the Unity player (the engine that hosts this code), not Unity's code: it keeps the
 * current activity and collects the messages sent to Unity's game objects, one
 * "<object>.<method> <message>" line each, for the host that plays Unity's part.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.concurrent.ConcurrentLinkedQueue;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Messages sent to Unity and not yet taken by the host. */
    public static final ConcurrentLinkedQueue<String> sent = new ConcurrentLinkedQueue<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sent.add(gameObject + "." + method + " " + message);
    }
}
