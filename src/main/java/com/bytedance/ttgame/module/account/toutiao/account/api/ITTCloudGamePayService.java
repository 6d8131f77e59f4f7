package com.bytedance.ttgame.module.account.toutiao.account.api;

import android.app.Activity;

import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

/**
 * Pay inside a cloud-game runtime, which hands the order to the cloud module.
 */
public interface ITTCloudGamePayService {

    boolean isCloudRuntime();

    void zennoRioPay(Activity activity, OrderResponse response, RocketPayInfo info, ITTCloudGamePayListener listener);
}
