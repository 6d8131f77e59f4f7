/*
 * Stand-in for the store SDK (billing, not available here): the answer of one product query.
 */
package com.bytedance.pipo.game;

import com.bytedance.pipo.game.api.BillingResult;
import com.bytedance.pipo.game.api.ProductDetails;
import com.bytedance.pipo.game.api.SubscriptionDetails;

import java.util.List;

public interface QueryResultListener {

    void onProductDetailsResult(BillingResult result, List<ProductDetails> products);

    void onSubscriptionDetailsResult(BillingResult result, List<SubscriptionDetails> subscriptions);
}
