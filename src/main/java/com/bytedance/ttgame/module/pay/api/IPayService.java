package com.bytedance.ttgame.module.pay.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

/**
 * Purchases. The goods and order callbacks get a JSONArray on success and a GSDKError on failure,
 * on the main thread.
 */
public interface IPayService {

    /**
     * Called once when the SDK starts.
     */
    void onInit(Context context, SdkConfig sdkConfig);

    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    /**
     * The goods that the game's server sells.
     */
    void queryServerGoods(ICallback callback);

    /**
     * The goods as the store on this device offers them.
     */
    void queryClientGoods(ICallback callback);

    /**
     * Delivers the purchases that were paid but not finished; answers the orders it repaired.
     */
    void repairOrders(ICallback callback);
}
