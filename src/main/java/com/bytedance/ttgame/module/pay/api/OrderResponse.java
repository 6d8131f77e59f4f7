package com.bytedance.ttgame.module.pay.api;

/**
 * The server's order for a purchase; payInfo is what the payment channel needs.
 */
public class OrderResponse {

    public String payInfo;
}
