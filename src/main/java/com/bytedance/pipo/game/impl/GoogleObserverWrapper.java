/*
 * Relays billing outcomes (init, payment, payment timeout, and product, subscription and reward
 * queries) to one BillingCallbacks instance, with event reporting added for payments and queries.
 * Each public notify method first checks whether it is running on the Android main thread. If it
 * is, it calls a private forward, dispatch or report helper at once. If not, it posts a run helper
 * that calls the same helper to the executor from ExecutorProvider.callbackExecutor(), so the
 * caller returns before any callback fires. The callback and the executor provider are set at
 * construction and shared by every method.
 */
package com.bytedance.pipo.game.impl;

import android.os.Looper;

import com.bytedance.pipo.game.QueryResultListener;
import com.bytedance.pipo.game.api.BillingResult;
import com.bytedance.pipo.game.api.PayInfo;
import com.bytedance.pipo.game.api.ProductDetails;
import com.bytedance.pipo.game.api.SubscriptionDetails;
import com.bytedance.pipo.game.impl.event.BillingEventReporter;
import com.bytedance.pipo.game.impl.util.Logger;

import java.util.List;

import org.json.JSONArray;

public class GoogleObserverWrapper {
    /**
     * Supplies the executor used whenever a notification arrives off the main thread.
     */
    private ExecutorProvider executorProvider;
    /**
     * Receiver of every forwarded result; most helpers skip it when null, but forwardPayTimeOut
     * does not check it.
     */
    private BillingCallbacks callback;

    public GoogleObserverWrapper(BillingCallbacks callback, ExecutorProvider executorProvider) {
        this.executorProvider = executorProvider;
        this.callback = callback;
    }

    public void notifyInitCallback(final BillingResult initResult) {
        // initResult.toString() runs before any dispatch, so a null initResult throws here and no
        // callback is reached.
        Logger.d("notifyInitCallback", "on init callback , init result is:" + initResult.toString());
        Logger.log("GoogleObserverWrapper", "on init callback , init result is:" + initResult.toString());
        // On the main thread the callback runs inline, before this method returns; otherwise it
        // runs later on the callback executor.
        if (isMainThread()) {
            forwardInitResult(initResult);
        } else {
            executorProvider.callbackExecutor().execute(() -> {
                runInitCallback(initResult);
            });
        }
    }

    private void runInitCallback(final BillingResult initResult) {
        forwardInitResult(initResult);
    }

    public void notifyPayCallback(final BillingResult payResult, final PayInfo payInfo) {
        // payInfo is concatenated directly and prints as "null" if absent, but payResult must be
        // non-null for toString().
        Logger.d("notifyPayCallback", "result is:" + payResult.toString() + " payInfo is:" + payInfo);
        if (isMainThread()) {
            Logger.log("GoogleObserverWrapper", "notifyPayCallback in main thread");
            dispatchPayResult(payResult, payInfo);
        } else {
            Logger.log("GoogleObserverWrapper", "notifyPayCallback not main thread");
            executorProvider.callbackExecutor().execute(() -> {
                runPayCallback(payResult, payInfo);
            });
        }
    }

    private void runPayCallback(final BillingResult payResult, final PayInfo payInfo) {
        dispatchPayResult(payResult, payInfo);
    }


    /**
     * Follows the same thread check as the other notifications, but no event is sent to
     * BillingEventReporter for a timeout.
     */
    public void onPayTimeOut(PayInfo payInfo) {
        Logger.d("onPayTimeOut", "payInfo is:" + payInfo);
        if (isMainThread()) {
            forwardPayTimeOut(payInfo);
        } else {
            executorProvider.callbackExecutor().execute(() -> {
                runPayTimeOut(payInfo);
            });
        }
    }

    private void runPayTimeOut(PayInfo payInfo) {
        forwardPayTimeOut(payInfo);
    }


    public void notifyQueryProductDetailsCallback(final BillingResult queryResult, final List<ProductDetails> queryResultList, final QueryResultListener listener) {
        // A null list is logged as length 0 and is still passed on unchanged to the reporter,
        // callback and listener.
        Logger.d("notifyQueryProductDetailsCallback", "query result list length is:" + (queryResultList == null ? 0 : queryResultList.size()));
        if (isMainThread()) {
            // Order matters: the event is reported and the wrapper's own callback is invoked
            // inside reportProductList before the per-request listener sees the same result.
            reportProductList(queryResult, queryResultList);
            if (listener != null) {
                listener.onProductDetailsResult(queryResult, queryResultList);
            }
        } else {
            executorProvider.callbackExecutor().execute(() -> {
                runProductDetailsCallback(queryResult, queryResultList, listener);
            });
        }
    }

    private void runProductDetailsCallback(BillingResult queryResult, List<ProductDetails> queryResultList, QueryResultListener listener) {
        reportProductList(queryResult, queryResultList);
        if (listener != null) {
            listener.onProductDetailsResult(queryResult, queryResultList);
        }
    }

    /**
     * Same flow as the product query, but it uses the subscription report key and the subscription
     * callback methods.
     */
    public void notifyQuerySubscriptionDetailsCallback(final BillingResult queryResult, final List<SubscriptionDetails> queryResultList, final QueryResultListener listener) {
        Logger.d("notifyQuerySubscriptionDetailsCallback", "query result list length is:" + (queryResultList == null ? 0 : queryResultList.size()));
        if (isMainThread()) {
            reportSubscriptionList(queryResult, queryResultList);
            if (listener != null) {
                listener.onSubscriptionDetailsResult(queryResult, queryResultList);
            }
        } else {
            executorProvider.callbackExecutor().execute(() -> {
                runSubscriptionDetailsCallback(queryResult, queryResultList, listener);
            });
        }
    }

    private void runSubscriptionDetailsCallback(BillingResult queryResult, List<SubscriptionDetails> queryResultList, QueryResultListener listener) {
        reportSubscriptionList(queryResult, queryResultList);
        if (listener != null) {
            listener.onSubscriptionDetailsResult(queryResult, queryResultList);
        }
    }

    /**
     * Unlike the product and subscription queries, there is no per-request listener; the result
     * reaches only the shared callback, together with the needRedirect flag.
     */
    public void notifyQueryRewardsCallback(final BillingResult queryRes, final boolean needRedirect, final List<ProductDetails> productList) {
        Logger.d("notifyQueryRewardsCallback", "result is " + queryRes.toString()
                + " query result list length is:" + (productList == null ? 0 : productList.size()));
        if (isMainThread()) {
            reportPreRegisterList(queryRes, needRedirect, productList);
        } else {
            executorProvider.callbackExecutor().execute(() -> {
                runRewardsCallback(queryRes, needRedirect, productList);
            });
        }
    }

    private void runRewardsCallback(BillingResult queryRes, boolean needRedirect, List<ProductDetails> productList) {
        reportPreRegisterList(queryRes, needRedirect, productList);
    }

    public void release() {
    }

    private void forwardInitResult(BillingResult initResult) {
        if (callback != null) {
            callback.onInitResult(initResult);
        }
    }

    private void dispatchPayResult(BillingResult payResult, PayInfo payInfo) {
        // The payment event is reported even when no callback is set, so analytics never depend on
        // a receiver.
        BillingEventReporter.getInstance().reportPayResult(payResult, payInfo);
        if (callback != null) {
            // The two EXTRA codes go to onPayExtraResult; every other code, success or failure,
            // goes to onPayResult.
            switch (payResult.getCode()) {
                case EXTRA_TOKEN:
                case EXTRA_QUERY:
                    callback.onPayExtraResult(payResult, payInfo);
                    break;
                default:
                    callback.onPayResult(payResult, payInfo);
                    break;
            }
        }
    }

    private void reportProductList(BillingResult queryResult, List<ProductDetails> queryResultList) {
        // skuArray stays null for a null list, so the reporter receives null rather than an empty
        // array; an empty list yields an empty JSONArray.
        JSONArray skuArray = null;
        if (queryResultList != null) {
            skuArray = new JSONArray();
            for (ProductDetails productDetails : queryResultList) {
                skuArray.put(productDetails.toJson());
            }
        }
        // The first argument labels the query type for the event; the subscription and reward
        // paths use their own labels.
        BillingEventReporter.getInstance().reportQueryResult("product_list_query", queryResult, skuArray);
        if (callback != null) {
            callback.onProductDetailsResult(queryResult, queryResultList);
        }
    }

    private void reportSubscriptionList(BillingResult queryResult, List<SubscriptionDetails> queryResultList) {
        // Mirrors reportProductList: null input reports null, otherwise each SubscriptionDetails
        // is serialized in list order.
        JSONArray subsArray = null;
        if (queryResultList != null) {
            subsArray = new JSONArray();
            for (SubscriptionDetails sub : queryResultList) {
                subsArray.put(sub.toJson());
            }
        }
        BillingEventReporter.getInstance().reportQueryResult("subscription_list_query", queryResult, subsArray);
        if (callback != null) {
            callback.onSubscriptionDetailsResult(queryResult, queryResultList);
        }
    }

    private void reportPreRegisterList(BillingResult queryResult, boolean needRedirect, List<ProductDetails> queryResultList) {
        JSONArray skuArray = null;
        if (queryResultList != null) {
            skuArray = new JSONArray();
            for (ProductDetails productDetails : queryResultList) {
                skuArray.put(productDetails.toJson());
            }
        }
        // Reward queries share the ProductDetails JSON form but report under a separate label from
        // the product list query.
        BillingEventReporter.getInstance().reportQueryResult("pre_register_list_query", queryResult, skuArray);
        if (callback != null) {
            callback.onRewardsResult(queryResult, needRedirect, queryResultList);
        }
    }

    private void forwardPayTimeOut(final PayInfo payInfo) {
        callback.onPayTimeout(payInfo);
    }


    private boolean isMainThread() {
        // The current thread counts as main only when it is the same Thread object that owns the
        // main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
