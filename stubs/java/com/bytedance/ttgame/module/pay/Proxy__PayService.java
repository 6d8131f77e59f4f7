/*
 * Stand-in for the pay (billing) service, which is not rebuilt here: it starts the store SDK with
 * the app's device info provider and API factory, and answers client goods, pay and repair from
 * the store's answers; the server goods come from the SDK server through the HTTP service.
 */
package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.pipo.game.GameBilling;
import com.bytedance.pipo.game.QueryResultListener;
import com.bytedance.pipo.game.api.BillingResult;
import com.bytedance.pipo.game.api.PayInfo;
import com.bytedance.pipo.game.api.ProductDetails;
import com.bytedance.pipo.game.api.SubscriptionDetails;
import com.bytedance.pipo.game.impl.BillingCallbacks;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import gsdk.impl.pay.toutiao.PayDeviceInfoProvider;
import gsdk.impl.pay.toutiao.RetrofitApiFactory;

public class Proxy__PayService implements IPayService, BillingCallbacks {

    private static final String TAG = "PayService";
    public static final int ERROR_NOT_PAID = -2001;
    public static final int ERROR_SERVER = -2002;

    private IPayCallback<RocketPayResult> payCallback;
    private ICallback repairCallback;

    @Override
    public void onInit(Context context, SdkConfig sdkConfig) {
        GameBilling.getInstance().init(context, ChannelConstants.GSDK_SERVER_URL, new PayDeviceInfoProvider(),
                new RetrofitApiFactory(), this);
    }

    @Override
    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        payCallback = callback;
        GameBilling.getInstance().pay(activity, new PayInfo(payInfo.getProductId(), UUID.randomUUID().toString()));
    }

    @Override
    public void queryServerGoods(ICallback callback) {
        ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(GameBilling.ProductApi.class).products("gsdk/pay/goods/server", new HashMap<>())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, SsResponse<String> response) {
                        try {
                            JSONObject body = new JSONObject(response.body());
                            if (body.getInt("code") != 0) {
                                throw new IllegalStateException("server code " + body.getInt("code"));
                            }
                            callback.onSuccess(body.getJSONArray("data"));
                        } catch (Exception e) {
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        callback.onFailed(new GSDKError(ERROR_SERVER, String.valueOf(throwable)));
                    }
                });
    }

    @Override
    public void queryClientGoods(ICallback callback) {
        GameBilling.getInstance().queryProductDetails(new QueryResultListener() {
            @Override
            public void onProductDetailsResult(BillingResult result, List<ProductDetails> products) {
                if (products == null) {
                    callback.onFailed(new GSDKError(ERROR_SERVER, result.getMessage()));
                    return;
                }
                JSONArray goods = new JSONArray();
                products.forEach(product -> goods.put(product.toJson()));
                callback.onSuccess(goods);
            }

            @Override
            public void onSubscriptionDetailsResult(BillingResult result, List<SubscriptionDetails> subscriptions) {
            }
        });
    }

    @Override
    public void repairOrders(ICallback callback) {
        repairCallback = callback;
        GameBilling.getInstance().queryUnfinishedPurchases();
    }

    @Override
    public void onInitResult(BillingResult result) {
        Log.i(TAG, "store started: " + result);
    }

    @Override
    public void onPayResult(BillingResult result, PayInfo payInfo) {
        if (result.getCode() == BillingResult.Code.OK) {
            payCallback.onSuccess(new RocketPayResult(new GSDKError(0, "success"), payInfo.getOrderId(), payInfo.getProductId()));
        } else {
            payCallback.onFailed(new RocketPayResult(new GSDKError(ERROR_NOT_PAID, result.getMessage()), null, payInfo.getProductId()));
        }
    }

    /**
     * The repair's answer: each unfinished purchase that it names is delivered.
     */
    @Override
    public void onPayExtraResult(BillingResult result, PayInfo payInfo) {
        JSONArray orders = new JSONArray();
        if (payInfo != null) {
            orders.put(payInfo.getOrderId());
        }
        repairCallback.onSuccess(orders);
    }

    @Override
    public void onPayTimeout(PayInfo payInfo) {
        payCallback.onFailed(new RocketPayResult(new GSDKError(ERROR_NOT_PAID, "timed out"), null, payInfo.getProductId()));
    }

    @Override
    public void onProductDetailsResult(BillingResult result, List<ProductDetails> products) {
        Log.i(TAG, "products: " + result);
    }

    @Override
    public void onSubscriptionDetailsResult(BillingResult result, List<SubscriptionDetails> subscriptions) {
        Log.i(TAG, "subscriptions: " + result);
    }

    @Override
    public void onRewardsResult(BillingResult result, boolean needRedirect, List<ProductDetails> products) {
        Log.i(TAG, "rewards: " + result);
    }
}
