/*
 * Stand-in for the store SDK (billing, not available here): it reports each pay and query result as
 * an event through the app's provider.
 */
package com.bytedance.pipo.game.impl.event;

import com.bytedance.pipo.game.GameBilling;
import com.bytedance.pipo.game.api.BillingResult;
import com.bytedance.pipo.game.api.PayInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingEventReporter {

    private static final BillingEventReporter instance = new BillingEventReporter();

    public static BillingEventReporter getInstance() {
        return instance;
    }

    public void reportPayResult(BillingResult result, PayInfo payInfo) {
        report("pay_result", result, "product_id", payInfo == null ? null : payInfo.getProductId());
    }

    public void reportQueryResult(String event, BillingResult result, JSONArray list) {
        report(event, result, "list", list);
    }

    private void report(String event, BillingResult result, String key, Object value) {
        try {
            GameBilling.getInstance().provider().a(event, new JSONObject()
                    .put("code", result.getCode().name()).put("message", result.getMessage()).put(key, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
