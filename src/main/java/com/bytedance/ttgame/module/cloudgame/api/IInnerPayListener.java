/*
 * Receives what a cloud-runtime payment started through ICloudGameService.zennoRioPay reports: its
 * result, its named events, and monitor records.
 */
package com.bytedance.ttgame.module.cloudgame.api;

import org.json.JSONObject;

import java.util.Map;

public interface IInnerPayListener {

    void onPayResult(int code, String extraInfo, String response);

    void onPayEvent(String eventName, Map<String, String> eventParams);

    void onPayMonitor(String eventName, int errorCode, JSONObject monitorBody);
}
