/*
 * Starts a payment for the RN side through PaymentHelper. pay first checks for an activity and an
 * available pay service on the calling thread, rejecting with onError codes -2 and -1. It then
 * builds the pay info on the UI thread and starts the payment. Both the failure and the success
 * outcome reach the caller through callback.onSuccess with the map from toResultMap; only the
 * logging differs.
 */
package gsdk.impl.rncore.DEFAULT;

import android.app.Activity;

import com.bytedance.react.framework.modules.BridgeLogUtil;
import com.bytedance.ttgame.module.rn.modules.IPayInterface;
import com.bytedance.ttgame.module.rn.modules.IRNCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.HashMap;

public class RnPayModule implements IPayInterface {
    /**
     * Set per instance by setName and used as the log-tag prefix. It produces "null-pay" if pay
     * runs before setName.
     */
    private String moduleName;

    @Override
    public void pay(final Activity activity, final HashMap params, final IRNCallback callback) {
        // Code -2 covers both a missing activity and params that yield no pay info.
        if (activity == null) {
            callback.onError("-2", "activity is null");
            BridgeLogUtil.reportError(getModuleName()+"-pay","","activity is null");
            return;
        }

        if (!PaymentHelper.isPayAvailable()) {
            callback.onError("-1", "pay service cannot use");
            BridgeLogUtil.reportError(getModuleName()+"-pay","","pay service cannot use");
            return;
        }

        // Building the pay info and calling pay2 happen on the UI thread, so every callback,
        // including the params error, arrives after pay has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RocketPayInfo payInfo = PaymentHelper.buildPayInfo(params);

                if (payInfo == null) {
                    callback.onError("-2", "params is null");
                    BridgeLogUtil.reportError(getModuleName()+"-pay","","params is null");
                    return;
                }
                // The begin log is written only after the pay info is built, so the early
                // rejections are logged as errors with no begin.
                BridgeLogUtil.reportBegin(getModuleName()+"-pay","" + params.toString());
                PaymentHelper.pay2(activity, payInfo, new IPayCallback() {
                    @Override
                    public void onFailed(Object result) {
                        // The cast expects a RocketPayResult or null.
                        handleFailure((RocketPayResult) result);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((RocketPayResult) result);
                    }

                    private void handleFailure(RocketPayResult result) {
                        if (result != null){
                            BridgeLogUtil.reportError(getModuleName()+"-pay","" + params.toString(),result.toString());
                        }else{
                            // A null result is logged as "error is null" but is still passed on to
                            // toResultMap.
                            BridgeLogUtil.reportError(getModuleName()+"-pay","" + params.toString(),"error is null");
                        }
                        // Failure is delivered through onSuccess, carrying whatever map
                        // toResultMap builds from the result.
                        callback.onSuccess(PaymentHelper.toResultMap(result));
                    }

                    private void handleSuccess(RocketPayResult result) {
                        BridgeLogUtil.reportEnd(getModuleName()+"-pay","" + params.toString());
                        callback.onSuccess(PaymentHelper.toResultMap(result));
                    }
                });
            }
        });
    }

    @Override
    public void setName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName(){
        return this.moduleName;
    }
}
