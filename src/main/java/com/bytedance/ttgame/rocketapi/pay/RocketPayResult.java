/*
 * Pairs the payment error with the game's order id and product id. The ids are fixed at
 * construction, while gsdkError stays public and can be reassigned.
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The end of a purchase: gsdkError code 0 when it was paid.
 */
public class RocketPayResult {

    public GSDKError gsdkError;
    private final String gameOrderId;
    private final String gameProductId;

    public RocketPayResult(GSDKError gsdkError, String gameOrderId, String gameProductId) {
        this.gsdkError = gsdkError;
        this.gameOrderId = gameOrderId;
        this.gameProductId = gameProductId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    @Override
    public String toString() {
        // Prints gsdkError through its own toString, or "null" when it is absent.
        return "RocketPayResult{" + gsdkError + ", gameOrderId=" + gameOrderId + ", gameProductId=" + gameProductId + "}";
    }
}
