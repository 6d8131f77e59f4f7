/*
 * Checks the store's billing path through the pay service and the app's plugins: the provider
 * installed at startup, the client goods request sent to the SDK server, the pay and repair
 * messages, and the observer wrapper that routes billing codes. Each test clears the log, launches
 * the activity, and empties the Unity sent queue and the server's recorded requests. Afterwards
 * the server is pointed back at stubs/server, because one test serves goods from a temporary
 * folder. reply feeds one message and requires exactly one Unity message, and events picks the
 * AppLog lines of one event name.
 */
package gsdk.impl.pay.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.pipo.game.GameBilling;
import com.bytedance.pipo.game.api.BillingResult;
import com.bytedance.pipo.game.api.PayInfo;
import com.bytedance.pipo.game.api.ProductDetails;
import com.bytedance.pipo.game.api.SubscriptionDetails;
import com.bytedance.pipo.game.impl.BillingCallbacks;
import com.bytedance.pipo.game.impl.GoogleObserverWrapper;
import com.lorvonia.wargame.MainActicity;
import com.unity3d.player.UnityPlayer;

import console.Device;
import console.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StorePluginsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActicity activity;

    @Before
    public void start() throws Exception {
        // The log is cleared before launching, unlike the queue and requests, so the store-started
        // line logged during launch survives for the first test.
        ShadowLog.clear();
        activity = (MainActicity) Device.launch(0).get();
        UnityPlayer.sent.clear();
        SdkServer.requests.clear();
    }

    @After
    public void serveDefault() {
        // Restoring the default directory after every test undoes the temporary folder that the
        // empty-goods test serves.
        SdkServer.serve(Path.of("stubs/server"));
    }

    private String reply(String msg) {
        activity.UnityMsg(msg);
        Device.settle();
        assertEquals(1, UnityPlayer.sent.size());
        return UnityPlayer.sent.poll();
    }

    private List<String> events(String name) {
        // Matching the name plus a space keeps an event whose name merely starts with the given
        // one from being counted.
        return ShadowLog.getLogsForTag("AppLog").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(name + " ")).collect(Collectors.toList());
    }

    @Test
    public void theStoreStartsWithThePayServiceAndTheAppsPlugins() {
        assertTrue(GameBilling.getInstance().provider() instanceof PayDeviceInfoProvider);
        assertTrue(ShadowLog.getLogsForTag("PayService").stream()
                .anyMatch(log -> log.msg.equals("store started: BillingResult{code=OK, message=ready}")));
    }

    @Test
    public void clientGoodsComeFromTheServerWithTheDeviceInfo() throws Exception {
        // The goods reply must include a title from the server's goods. The one recorded request
        // shows the device info that the provider appends: app id, device id, the device pay
        // environment, the default locale's country, the network type, and proxy and vpn both 0.
        assertTrue(reply("{\"funcType\":7}").contains("\"title\":\"550 gold\""));
        String request = SdkServer.requests.poll();
        assertTrue(request, request.startsWith("GET /gsdk/pay/goods/client?app_id=3070&device_id="));
        assertTrue(request, request.contains("&pay_env=device&country=" + Locale.getDefault().getCountry() + "&net_type="));
        assertTrue(request, request.contains("&proxy=0&vpn=0"));
        // The event payload after the name and space is JSON, with code OK and the two goods
        // listed.
        JSONObject event = new JSONObject(events("product_list_query").get(0).substring("product_list_query ".length()));
        assertEquals("OK", event.getString("code"));
        assertEquals(2, event.getJSONArray("list").length());
    }

    @Test
    public void noGoodsGiveAnEmptyListAndAFailedRequestNone() throws Exception {
        // The file at gsdk/pay/goods/client.json under the served folder answers the client goods
        // request, here with an empty list. Deleting it makes the request fail, which replies
        // ErrorMsgWithCode and logs a query event with no list at all.
        Path goods = folder.getRoot().toPath().resolve("gsdk/pay/goods");
        Files.createDirectories(goods);
        Files.writeString(goods.resolve("client.json"), "{\"code\":0,\"data\":[]}");
        SdkServer.serve(folder.getRoot().toPath());
        assertTrue(reply("{\"funcType\":7}").contains("\"goods\":[]"));
        Files.delete(goods.resolve("client.json"));
        assertTrue(reply("{\"funcType\":7}").contains("\"func\":\"ErrorMsgWithCode\""));
        List<String> queries = events("product_list_query");
        assertTrue(queries.get(0).contains("\"list\":[]"));
        assertFalse(queries.get(1).contains("\"list\""));
    }

    @Test
    public void payAndRepairGoThroughTheStoresDispatch() {
        // Pay replies error code -2001 and logs NOT_PAID. The repair code 9 replies an empty order
        // list and logs EXTRA_QUERY, so both reach the store's dispatch and its pay callback.
        assertTrue(reply("{\"funcType\":8,\"productId\":\"wargame.gold.100\"}").contains("\"errorCode\":\"-2001\""));
        assertTrue(reply("{\"funcType\":9}").contains("\"orders\":[]"));
        List<String> pays = events("pay_result");
        assertTrue(pays.get(0).contains("\"code\":\"NOT_PAID\""));
        assertTrue(pays.get(1).contains("\"code\":\"EXTRA_QUERY\""));
    }

    @Test
    public void wrapperSortsPayCodesAndRunsOffMainAnswersOnTheExecutor() throws Exception {
        List<String> calls = new ArrayList<>();
        List<Runnable> queued = new ArrayList<>();
        // The callbacks record which method each code reaches and the thread on which init ran.
        // The executor supplier hands back queued::add, so anything the wrapper posts is held
        // until run by hand.
        GoogleObserverWrapper wrapper = new GoogleObserverWrapper(new BillingCallbacks() {
            public void onInitResult(BillingResult r) { calls.add("init " + Thread.currentThread().getName()); }
            public void onPayResult(BillingResult r, PayInfo p) { calls.add("pay " + r.getCode()); }
            public void onPayExtraResult(BillingResult r, PayInfo p) { calls.add("extra " + r.getCode()); }
            public void onPayTimeout(PayInfo p) { }
            public void onProductDetailsResult(BillingResult r, List<ProductDetails> l) { }
            public void onSubscriptionDetailsResult(BillingResult r, List<SubscriptionDetails> l) { }
            public void onRewardsResult(BillingResult r, boolean n, List<ProductDetails> l) { }
        }, () -> queued::add);
        // Every code is sent. The expected list routes OK, NOT_PAID and ERROR to onPayResult and
        // EXTRA_TOKEN and EXTRA_QUERY to onPayExtraResult, in the enum's order.
        for (BillingResult.Code code : BillingResult.Code.values()) {
            wrapper.notifyPayCallback(new BillingResult(code, ""), null);
        }
        assertEquals(List.of("pay OK", "pay NOT_PAID", "pay ERROR", "extra EXTRA_TOKEN", "extra EXTRA_QUERY"), calls);

        // Init reported from another thread is not delivered there. The count stays at 5 until the
        // queued task runs on the test thread, whose name the callback then records.
        Thread other = new Thread(() -> wrapper.notifyInitCallback(new BillingResult(BillingResult.Code.OK, "")));
        other.start();
        other.join();
        assertEquals(5, calls.size());
        queued.get(0).run();
        assertEquals("init " + Thread.currentThread().getName(), calls.get(5));
    }
}
