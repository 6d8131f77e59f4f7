/*
 * Stand-in for the store SDK (billing, not available here): a subscription as the store offers it.
 */
package com.bytedance.pipo.game.api;

import org.json.JSONObject;

public class SubscriptionDetails {

    private final JSONObject json;

    public SubscriptionDetails(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
