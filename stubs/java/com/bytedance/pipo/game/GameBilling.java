/*
 * Stand-in for the store SDK (billing, not available here), its one entry. init answers at once;
 * the products come from the app's server through the app's API factory, with the device info in
 * the query; a purchase is never made, so pay answers NOT_PAID (only a test may set it paid,
 * through the private field "paid"); no purchase is left unfinished. Every answer goes through
 * GoogleObserverWrapper.
 */
package com.bytedance.pipo.game;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.pipo.game.api.BillingResult;
import com.bytedance.pipo.game.api.PayInfo;
import com.bytedance.pipo.game.api.ProductDetails;
import com.bytedance.pipo.game.api.f;
import com.bytedance.pipo.game.impl.BillingCallbacks;
import com.bytedance.pipo.game.impl.GoogleObserverWrapper;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameBilling {

    public interface ProductApi {
        @GET
        Call<String> products(@Url String path, @QueryMap Map<String, Object> deviceInfo);
    }

    private static final GameBilling instance = new GameBilling();
    private static boolean paid = false;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String host;
    private f provider;
    private e apiFactory;
    private GoogleObserverWrapper observer;

    public static GameBilling getInstance() {
        return instance;
    }

    public f provider() {
        return provider;
    }

    public void init(Context context, String host, f provider, e apiFactory, BillingCallbacks callbacks) {
        this.context = context;
        this.host = host;
        this.provider = provider;
        this.apiFactory = apiFactory;
        observer = new GoogleObserverWrapper(callbacks, () -> main::post);
        observer.notifyInitCallback(new BillingResult(BillingResult.Code.OK, "ready"));
    }

    public void queryProductDetails(QueryResultListener listener) {
        Map<String, Object> deviceInfo = new LinkedHashMap<>();
        deviceInfo.put("app_id", provider.a());
        deviceInfo.put("device_id", provider.b());
        deviceInfo.put("unique_id", provider.c());
        deviceInfo.put("pay_env", provider.d());
        deviceInfo.put("country", provider.a(context));
        deviceInfo.put("net_type", provider.e());
        deviceInfo.put("proxy", provider.b(context));
        deviceInfo.put("vpn", provider.c(context));
        apiFactory.a(host, ProductApi.class).products("gsdk/pay/goods/client", deviceInfo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, SsResponse<String> response) {
                try {
                    JSONObject body = new JSONObject(response.body());
                    if (body.getInt("code") != 0) {
                        throw new IllegalStateException("server answered " + response.code() + " " + body);
                    }
                    JSONArray data = body.getJSONArray("data");
                    List<ProductDetails> products = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        products.add(new ProductDetails(data.getJSONObject(i)));
                    }
                    observer.notifyQueryProductDetailsCallback(new BillingResult(BillingResult.Code.OK, "ok"), products, listener);
                } catch (Exception e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                observer.notifyQueryProductDetailsCallback(new BillingResult(BillingResult.Code.ERROR, String.valueOf(throwable)), null, listener);
            }
        });
    }

    public void pay(Activity activity, PayInfo payInfo) {
        observer.notifyPayCallback(paid ? new BillingResult(BillingResult.Code.OK, "paid")
                : new BillingResult(BillingResult.Code.NOT_PAID, "the purchase was not made"), payInfo);
    }

    public void queryUnfinishedPurchases() {
        observer.notifyPayCallback(new BillingResult(BillingResult.Code.EXTRA_QUERY, "no unfinished purchases"), null);
    }
}
