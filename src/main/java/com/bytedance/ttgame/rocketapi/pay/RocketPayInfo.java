/*
 * A mutable bag of purchase fields with setters; of these fields, only productId and extraInfo can
 * also be read back here. Strings that are not set stay null, and the two int fields stay 0.
 */
package com.bytedance.ttgame.rocketapi.pay;

/**
 * What the game asks to buy.
 */
public class RocketPayInfo {

    private String productId;
    private String extraInfo;
    private String sdkOpenId;
    private String serverId;
    private String roleId;
    private String currency;
    private String roleName;
    private String roleLevel;
    /**
     * A number, while roleLevel is a string.
     */
    private int roleVipLevel;
    /**
     * A string, not an Android Activity.
     */
    private String activity;
    /**
     * Stays 0 until set; its values are not defined here.
     */
    private int goodType;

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

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }
}
