/*
 * Checks whether the game runs in a cloud runtime and routes a payment to the cloud game service,
 * passing its callbacks on to the caller's listener. Both methods look up ICloudGameService from
 * ModuleManager on each call and treat a null result as the module being absent. Each method
 * reports onApiEnter at its start and onApiExit on each normal return path through the shared
 * monitor.
 */
package zennorio;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.cloudgame.api.ICloudGameService;
import com.bytedance.ttgame.module.cloudgame.api.IInnerPayListener;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.module.pay.toutiao.R;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TTZennoRioPayService implements ITTCloudGamePayService {
    /**
     * This is public so that the proxy class can report its own enter and exit hooks on the same
     * monitor.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public boolean isCloudRuntime() {
        moduleApiMonitor.onApiEnter("pay:impl:toutiao", ITTCloudGamePayService.class.getName(), "zennorio.TTZennoRioPayService", "isCloudRuntime", new String[0], "boolean");

        // When the service is absent, the code logs an error and returns false; onApiExit is
        // reported on both branches.
        ICloudGameService zennoRioService = ModuleManager.INSTANCE.getService(ICloudGameService.class);
        if (zennoRioService != null) {
            boolean isCloudRuntime = zennoRioService.isCloudRuntime();
            moduleApiMonitor.onApiExit("pay:impl:toutiao", ITTCloudGamePayService.class.getName(), "zennorio.TTZennoRioPayService", "isCloudRuntime", new String[0], "boolean");
            return isCloudRuntime;
        }


        Timber.tag("gsdk").e("isCloudRuntime -> zennoRio 未引入");
        moduleApiMonitor.onApiExit("pay:impl:toutiao", ITTCloudGamePayService.class.getName(), "zennorio.TTZennoRioPayService", "isCloudRuntime", new String[0], "boolean");

        return false;
    }

    @Override
    public void zennoRioPay(final Activity activity, OrderResponse orderResponse, RocketPayInfo rocketPayInfo, final ITTCloudGamePayListener listener) {
        moduleApiMonitor.onApiEnter("pay:impl:toutiao", ITTCloudGamePayService.class.getName(), "zennorio.TTZennoRioPayService", "zennoRioPay",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.module.pay.api.OrderResponse",
                        "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo",
                        "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"}, "void");

        // IGameSdkConfigService and IMainInternalService are dereferenced without a null check, so
        // both must be registered before a payment starts.
        String ttToken = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getTtToken();
        JSONObject jsonData = null;

        try {
            // The payload carries the order's payInfo, the product id, the extra info, the token
            // and the device id. A null value leaves its key out, as org.json's put removes a
            // mapping when the value is null.
            jsonData = new JSONObject()
                    .put("data", orderResponse.payInfo)
                    .put("productId", rocketPayInfo.getProductId())
                    .put("extraInfo", rocketPayInfo.getExtraInfo())
                    .put("token", (ttToken))
                    .put("did", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonData stays null only when building the payload threw a JSONException.
        if (jsonData != null) {
            ICloudGameService zennoRioService = ModuleManager.INSTANCE.getService(ICloudGameService.class);
            if (zennoRioService != null) {
                // onApiExit below is reported when this method returns, which need not come after
                // the listener's onPayResult.
                zennoRioService.zennoRioPay(activity, jsonData, new IInnerPayListener() {
                    @Override
                    public void onPayResult(int code, String extraInfo, final String response) {
                        // All three callbacks are passed to the caller's listener unchanged, so
                        // listener must be non-null.
                        listener.onPayResult(code, extraInfo, response);
                    }

                    @Override
                    public void onPayEvent(String eventName, Map<String, String> eventParams) {
                        listener.onPayEvent(eventName, eventParams);
                    }

                    @Override
                    public void onPayMonitor(String eventName, int errorCode, JSONObject monitorBody) {
                        listener.onPayMonitor(eventName, errorCode, monitorBody);
                    }
                });
            } else {
                // Both failure paths report code -390001 with an empty response. This path takes
                // its message from a string resource, while the null-payload path uses a fixed
                // string.
                String desc = activity.getString(R.string.gsdk_account_zennorio_pay_disable_error);
                listener.onPayResult(-390001, desc, "");
            }

        } else {
            listener.onPayResult(-390001, "云游戏支付参数为空，可能是json解析失败或服务端问题", "");
        }

        moduleApiMonitor.onApiExit("pay:impl:toutiao", ITTCloudGamePayService.class.getName(), "zennorio.TTZennoRioPayService", "zennoRioPay",
                new String[]{"android.app.Activity", "com.bytedance.ttgame.module.pay.api.OrderResponse",
                        "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo",
                        "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"}, "void");

    }
}
