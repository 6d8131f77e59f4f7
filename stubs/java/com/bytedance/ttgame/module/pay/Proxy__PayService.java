/*
 * Stand-in for the pay (billing) service, which is not rebuilt here: a purchase is never made, so
 * every pay answers unpaid; the goods lists come from the SDK server, and no purchase is ever left
 * unfinished. Only a test may set purchases to paid, through the private field "paid".
 */
package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Proxy__PayService implements IPayService {

    public static final int ERROR_NOT_PAID = -2001;
    public static final int ERROR_SERVER = -2002;

    private static boolean paid = false;

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        main.post(() -> {
            if (paid) {
                callback.onSuccess(new RocketPayResult(new GSDKError(0, "success"),
                        UUID.randomUUID().toString(), payInfo.getProductId()));
            } else {
                callback.onFailed(new RocketPayResult(new GSDKError(ERROR_NOT_PAID, "the purchase was not made"),
                        null, payInfo.getProductId()));
            }
        });
    }

    @Override
    public void queryServerGoods(ICallback callback) {
        fetch("gsdk/pay/goods/server", callback);
    }

    @Override
    public void queryClientGoods(ICallback callback) {
        fetch("gsdk/pay/goods/client", callback);
    }

    @Override
    public void repairOrders(ICallback callback) {
        main.post(() -> callback.onSuccess(new JSONArray()));
    }

    /**
     * Reads {"code":0,"data":[...]} from the SDK server off the main thread.
     */
    private void fetch(String path, ICallback callback) {
        ModuleManager.INSTANCE.getService(ICoreInternalService.class).getExecutor(1).execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ChannelConstants.GSDK_SERVER_URL + path).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (body.getInt("code") != 0) {
                        throw new IllegalStateException("server code " + body.getInt("code"));
                    }
                    JSONArray goods = body.getJSONArray("data");
                    main.post(() -> callback.onSuccess(goods));
                }
            } catch (Exception e) {
                main.post(() -> callback.onFailed(new GSDKError(ERROR_SERVER, String.valueOf(e))));
            }
        });
    }
}
