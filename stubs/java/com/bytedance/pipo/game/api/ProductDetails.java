/*
 * Stand-in for the store SDK (billing, not available here): a product as the store offers it.
 */
package com.bytedance.pipo.game.api;

import org.json.JSONObject;

public class ProductDetails {

    private final JSONObject json;

    public ProductDetails(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
