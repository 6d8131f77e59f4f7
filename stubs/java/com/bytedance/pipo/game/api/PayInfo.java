/*
 * Stand-in for the store SDK (billing, not available here): one purchase.
 */
package com.bytedance.pipo.game.api;

public class PayInfo {

    private final String productId;
    private final String orderId;

    public PayInfo(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "PayInfo{productId=" + productId + ", orderId=" + orderId + "}";
    }
}
