/*
 * Checks the cloud-game pay service in a build without the cloud runtime: isCloudRuntime answers
 * false and logs one line through Timber, and zennoRioPay fails at once with -390001 and the
 * localized disable message. A Timber tree is planted only for the test body and uprooted in
 * finally so it does not collect logs in other tests. ModuleApiMonitor lines captured by ShadowLog
 * are reduced to direction and method name and compared in order.
 */
package zennorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import console.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class TTZennoRioPayServiceTest {

    @Test
    public void outsideACloudRuntimeCloudPayIsNotIntroduced() throws Exception {
        Activity activity = Device.launch(0).get();
        List<String> logs = new ArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Keeps tag and message only, so the assertion matches "gsdk: ..." exactly.
                logs.add(tag + ": " + message);
            }
        };
        Timber.plant(tree);
        // Cleared after the launch so that the monitor check only sees the two service calls
        // below.
        ShadowLog.clear();
        try {
            ITTCloudGamePayService service = ModuleManager.INSTANCE.getService(ITTCloudGamePayService.class);
            assertFalse(service.isCloudRuntime());
            assertEquals(List.of("gsdk: isCloudRuntime -> zennoRio 未引入"), logs);

            List<String> results = new ArrayList<>();
            OrderResponse order = new OrderResponse();
            order.payInfo = "order-1";
            RocketPayInfo payInfo = new RocketPayInfo();
            payInfo.setProductId("wargame.gold.100");
            // The listener is called before zennoRioPay returns: results is checked right after
            // the call, with no settle.
            service.zennoRioPay(activity, order, payInfo, new ITTCloudGamePayListener() {
                public void onPayResult(int code, String extraInfo, String response) {
                    results.add(code + " " + extraInfo + " [" + response + "]");
                }
                public void onPayEvent(String eventName, Map<String, String> eventParams) { }
                public void onPayMonitor(String eventName, int errorCode, JSONObject monitorBody) { }
            });
            // The response part is empty, so the entry ends with "[]".
            assertEquals(List.of("-390001 " + activity.getString(com.bytedance.ttgame.module.pay.toutiao.R.string.gsdk_account_zennorio_pay_disable_error) + " []"), results);
        } finally {
            Timber.uproot(tree);
        }
        // Each monitor message is split on spaces: the second word is enter or exit, and the third
        // is the method, with anything from its first '[' on dropped.
        List<String> monitor = ShadowLog.getLogsForTag("ModuleApiMonitor").stream()
                .map(log -> log.msg.split(" ")[1] + " " + log.msg.split(" ")[2].replaceAll("\\[.*", "")).collect(Collectors.toList());
        String api = "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService.";
        // Every call shows two enters followed by two exits, so each method appears four times,
        // nested.
        assertEquals(List.of("enter " + api + "isCloudRuntime", "enter " + api + "isCloudRuntime", "exit " + api + "isCloudRuntime",
                "exit " + api + "isCloudRuntime", "enter " + api + "zennoRioPay", "enter " + api + "zennoRioPay",
                "exit " + api + "zennoRioPay", "exit " + api + "zennoRioPay"), monitor);
    }
}
