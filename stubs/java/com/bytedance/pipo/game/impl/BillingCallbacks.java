/*
 * Stand-in for the store SDK (billing, not available here): the app's callbacks for every store answer.
 */
package com.bytedance.pipo.game.impl;

import com.bytedance.pipo.game.api.BillingResult;
import com.bytedance.pipo.game.api.PayInfo;
import com.bytedance.pipo.game.api.ProductDetails;
import com.bytedance.pipo.game.api.SubscriptionDetails;

import java.util.List;

public interface BillingCallbacks {

    void onInitResult(BillingResult result);

    void onPayResult(BillingResult result, PayInfo payInfo);

    void onPayExtraResult(BillingResult result, PayInfo payInfo);

    void onPayTimeout(PayInfo payInfo);

    void onProductDetailsResult(BillingResult result, List<ProductDetails> products);

    void onSubscriptionDetailsResult(BillingResult result, List<SubscriptionDetails> subscriptions);

    void onRewardsResult(BillingResult result, boolean needRedirect, List<ProductDetails> products);
}
