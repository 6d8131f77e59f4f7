/*
 * Stand-in for the store SDK (billing, not available here): what it asks of the app: ids, the device's
 * country and network, and where its logs and events go.
 */
package com.bytedance.pipo.game.api;

import android.content.Context;

import org.json.JSONObject;

public interface f {

    /** unique id */
    String c();

    /** app id */
    String a();

    /** device id */
    String b();

    /** pay environment */
    String d();

    /** country code */
    String a(Context context);

    /** network type */
    int e();

    /** 1 when a proxy is in use */
    int b(Context context);

    /** 1 when a VPN is on */
    int c(Context context);

    /** a log line */
    void a(String tag, String message);

    /** an event */
    void a(String event, JSONObject params);

    /** a monitor event: category, metrics, extra */
    void a(String event, JSONObject category, JSONObject metrics, JSONObject extra);
}
