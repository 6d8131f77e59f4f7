package com.bytedance.ttgame.rocketapi.pay;

/**
 * What the game asks to buy.
 */
public class RocketPayInfo {

    private String productId;
    private String extraInfo;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
