/*
 * Receives a cloud-game payment's result code with extra info and response, plus event and monitor
 * reports.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import org.json.JSONObject;

import java.util.Map;

public interface ITTCloudGamePayListener {

    void onPayResult(int code, String extraInfo, String response);

    void onPayEvent(String eventName, Map<String, String> eventParams);

    void onPayMonitor(String eventName, int errorCode, JSONObject monitorBody);
}
