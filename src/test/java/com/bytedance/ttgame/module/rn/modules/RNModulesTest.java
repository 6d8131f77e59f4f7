/*
 * Opens the Lobby page before each test, with a nested rctModuleParams bundle carrying
 * host_role_id "friend", and calls the SDK's native modules directly as the JavaScript bridge
 * would. Answers are collected as strings in seen: callback answers are JSON text whose data field
 * data() reads back, promise answers are "resolve ..." or "reject ..." lines, and emits and Unity
 * messages use the prefixes set in openPage. Many calls finish on executors, so Device.settle()
 * runs before seen is read. closePage pops every window and destroys the page unless a test
 * already did, which removes its instance from BRNLayoutInit.LIVE.
 */
package com.bytedance.ttgame.module.rn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.react.framework.RNConfig;
import com.bytedance.react.framework.core.BRNLayoutInit;
import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.ttgame.core.applog.Proxy__ApplogService;
import com.bytedance.ttgame.engine.network.NetworkCall;
import com.bytedance.ttgame.engine.network.NetworkCallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.webview.WebPageActivity;
import com.bytedance.ug.sdk.share.UgShare;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.facebook.react.BaseReactActivity;
import com.facebook.react.CommonJavaModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvonia.wargame.MainActicity;

import console.Device;
import console.LinePromise;
import console.SdkServer;

import gsdk.impl.account.toutiao.UserSessionStore;
import gsdk.impl.rncore.DEFAULT.UnityMessenger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's own React Native modules on an open page, called as JavaScript calls them, and the
 * host's answers to the container.
 */
@RunWith(RobolectricTestRunner.class)
public class RNModulesTest {

    /**
     * Local SDK server address; SdkServer.requests records the request line of each call it
     * receives.
     */
    private static final String SERVER = "http://127.0.0.1:18640/";

    private Application app;
    private Activity game;
    private ActivityController<BaseReactActivity> page;
    private RNUtilModule util;
    private final List<String> seen = new ArrayList<>();
    /**
     * Records only the first argument, as text; the callback-style methods answer with one JSON
     * string.
     */
    private final Callback callback = args -> seen.add(String.valueOf(args[0]));

    private final Promise promise = new LinePromise(seen::add);

    @Before
    public void openPage() throws Exception {
        ReflectionHelpers.setStaticField(com.bytedance.react.framework.web.GeckoClientManager.class, "inited",
                new java.util.concurrent.atomic.AtomicBoolean(false));
        ReflectionHelpers.setStaticField(com.bytedance.ttgame.gecko.GsdkGeckoManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.bytedance.geckox.policy.sync.SyncPolicy.class, "instance", null);
        game = Device.launch(0).get();
        app = RuntimeEnvironment.getApplication();
        // Static sinks are rebound each test so they write into this test's list.
        ReactContext.deviceEventSink = (event, data) -> seen.add("emit " + event + " " + data);
        UnityMessenger.setListener(message -> seen.add("unity " + message.getAction() + " " + message.getParams()));
        Bundle lobby = new Bundle();
        lobby.putString("rctModule", "Lobby");
        lobby.putString("bundleName", "rn_lobby");
        Bundle invite = new Bundle();
        invite.putString("host_role_id", "friend");
        lobby.putBundle("rctModuleParams", invite);
        // The nested bundle is what later surfaces as friend_role_id in the environment module's
        // common info.
        ModuleManager.INSTANCE.getService(IRNEngineService.class).openPage(game, lobby);
        // Consumes the intent openPage queued and drives it to resumed, so the page's instance
        // exists before modules are looked up.
        page = Robolectric.buildActivity(BaseReactActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        util = (RNUtilModule) module("AndroidUtil");
    }

    /** The page's React instance lives until the page is destroyed, a window's until it closes. */
    @After
    public void closePage() {
        // Windows opened during a test are closed before the page; the isDestroyed guard skips
        // pages a test has already destroyed itself.
        ModuleManager.INSTANCE.getService(IRNEngineService.class).popAllWindow(page.get());
        if (!page.get().isDestroyed()) {
            page.pause().stop().destroy();
        }
    }

    private static NativeModule module(String name) {
        // Takes the last LIVE entry, the page opened in openPage unless a test created another
        // instance since.
        return BRNLayoutInit.LIVE.get(BRNLayoutInit.LIVE.size() - 1).getNativeModule(name);
    }

    private static ReadableMap map(String json) {
        // Gson reads the JSON into a Map, with numbers as Double, and makeNativeMap turns that map
        // into the bridge's ReadableMap.
        return Arguments.makeNativeMap(new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType()));
    }

    /** The data of the newest answer. */
    private Object data() throws Exception {
        // opt returns null when the newest answer has no data field; the call throws if that entry
        // is not JSON.
        return new JSONObject(seen.get(seen.size() - 1)).opt("data");
    }

    @Test
    public void getRequestSendsHeadersAsHeadersAndParamsAsQuery() {
        // Cleared so that peek returns this test's request.
        SdkServer.requests.clear();
        // headers and params are JSON strings nested inside the request JSON; the recorded line
        // shows params sent as the query string v=1, and the answer body carries a product id.
        util.getRequest("{\"url\":\"" + SERVER + "gsdk/pay/goods/client\",\"type\":\"GET\","
                + "\"headers\":\"{\\\"X-Game\\\":\\\"lorvonia\\\"}\",\"params\":\"{\\\"v\\\":\\\"1\\\"}\"}", callback);
        Device.settle();
        assertTrue(seen.get(0).contains("wargame.gold.100"));
        assertEquals("GET /gsdk/pay/goods/client?v=1 ", SdkServer.requests.peek());

        // An empty request and an unparsable one give the same answer, "request is empty".
        util.getRequest("", callback);
        util.getRequest("not json", callback);
        assertEquals("{\"code\":-1,\"message\":\"request is empty\"}", seen.get(1));
        assertEquals(seen.get(1), seen.get(2));
    }

    @Test
    public void pagesOpenToastAndClose() {
        // A valid page change starts a page named by rctModule and adds no answer to seen; the
        // unparsable one answers "failed", which is why that is the first entry.
        util.changePage("{\"rctModule\":\"Guild\",\"bundleName\":\"rn_guild\"}", callback);
        Device.settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("Guild", started.getExtras().getString("rctModule"));
        util.changePage("not json", callback);

        util.toast("Hello", callback);
        Device.settle();
        // An empty toast answers "request is empty" and shows nothing, so the latest toast text
        // stays "Hello".
        util.toast("", callback);
        Device.settle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        util.pop("", callback);
        Device.settle();
        assertTrue(page.get().isFinishing());
        assertEquals(Arrays.asList("{\"code\":-1,\"message\":\"failed\"}", "{\"code\":0,\"message\":\"success\",\"data\":\"toast success\"}",
                "{\"code\":-1,\"message\":\"request is empty\"}", "{\"code\":0,\"message\":\"success\",\"data\":\"pop success\"}"), seen);
    }

    @Test
    public void infoOfTheUserTheGameAndTheEnvironment() throws Exception {
        // With no user id, is_login is false and sdk_open_id is an empty string.
        UserSessionStore.instance.setUserId(null);
        util.isLogin("", callback);
        assertFalse(((JSONObject) data()).getBoolean("is_login"));
        util.getUserInfo("", callback);
        assertEquals("", ((JSONObject) data()).getString("sdk_open_id"));
        ((MainActicity) game).UnityMsg("{\"funcType\":0}");
        Device.settle();
        util.getUserInfo("", callback);
        assertEquals("GooglePlay", ((JSONObject) data()).getString("channel"));
        assertEquals(ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo().getUserId(),
                ((JSONObject) data()).getString("sdk_open_id"));
        util.getCommonParams("", callback);
        assertEquals("1782", ((JSONObject) data()).getString("sdk_app_id"));
        util.getGameRoleAndServer("", callback);
        // friend_uid stays empty here even though the page was opened with host_role_id "friend".
        assertEquals("", ((JSONObject) data()).getString("friend_uid"));
        util.isLogin("", callback);
        assertTrue(((JSONObject) data()).getBoolean("is_login"));
        // Clearing the user id again makes secretUid empty.
        UserSessionStore.instance.setUserId(null);
        util.getSecretUid("", callback);
        assertEquals("", ((JSONObject) data()).getString("secretUid"));
        util.getEnv("", callback);
        assertEquals(10, ((JSONObject) data()).getInt("serverRegion"));
        util.getBindCode("", callback);
        assertEquals("", ((JSONObject) data()).getString("invite_code"));
    }

    @Test
    public void shareAnswersThePickedChannel() throws Exception {
        // Sharing opens a picker dialog; the test clicks the item by its label, then reports an OK
        // result to the share service, and the answer names the chosen channel in lower case.
        util.share("{\"title\":\"Siege\",\"url\":\"https://lorvonia.com\",\"desc\":\"Join\"}", callback);
        Device.settle();
        AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(panel).clickOnItem(Arrays.asList(shadowOf(panel).getItems()).indexOf("WHATSAPP"));
        Device.settle();
        ModuleManager.INSTANCE.getService(IShareService.class).handleShareResultOnActivityResult(UgShare.REQUEST_CODE, Activity.RESULT_OK, null);
        Device.settle();
        assertEquals("whatsapp", ((JSONObject) data()).getString("channel"));
    }

    @Test
    public void eventsAndMonitorsAnswerSuccessEvenOnBadInput() throws Exception {
        // Cleared so peek returns this test's first event, sent as "<name> <params JSON>".
        Proxy__ApplogService.sent.clear();
        util.trackEvent("{\"eventName\":\"rn_click\",\"params\":{\"a\":1}}", callback);
        // Unparsable input still answers "trackEvent success", so the second entry matches the
        // first.
        util.trackEvent("not json", callback);
        util.monitorEvent("{\"service_name\":\"rn_perf\"}", callback);
        assertEquals("rn_click {\"a\":1}", Proxy__ApplogService.sent.peek());
        assertEquals(Arrays.asList("trackEvent success", "trackEvent success", "monitor send success"),
                Arrays.asList(new JSONObject(seen.get(0)).get("data"), new JSONObject(seen.get(1)).get("data"), data()));
    }

    @Test
    public void aesRoundTripAndNoKeyWithoutData() throws Exception {
        // Encrypt then decrypt must give back "gold=5"; decrypting "{}" answers a data object with
        // no fields.
        util.aesEncrypt("{\"need_encrypt_data\":\"gold=5\"}", callback);
        String sealed = ((JSONObject) data()).getString("encrypt_data");
        util.aesDecrypt(new JSONObject().put("need_decrypt_data", sealed).toString(), callback);
        assertEquals("gold=5", ((JSONObject) data()).getString("decrypt_data"));
        util.aesDecrypt("{}", callback);
        assertEquals(0, ((JSONObject) data()).length());
    }

    @Test
    public void messagesReachUnity() {
        // params is a JSON string inside the request, parsed into the map {n=5}; unparsable input
        // answers "rnRequest is null".
        util.sendMessageToUnity("{\"action\":\"gold\",\"params\":\"{\\\"n\\\":5}\",\"message\":\"hi\",\"messageType\":\"1\"}", callback);
        util.sendMessageToUnity("not json", callback);
        RnUtilsNativeModule utils = (RnUtilsNativeModule) module("RnUtils");
        // With null params RnUtils sends an empty map and resolves true; after the page is
        // destroyed the same call rejects with -1 "activity is null".
        utils.sendMessageToUnity("gold", null, "", promise);
        Device.settle();
        page.pause().stop().destroy();
        utils.sendMessageToUnity("gold", null, "", promise);
        assertEquals(Arrays.asList("unity gold {n=5}", "{\"code\":-1,\"message\":\"rnRequest is null\"}", "unity gold {}",
                "resolve true", "reject -1 activity is null"), seen);
    }

    @Test
    public void webPagesAndWhatThisBuildLacks() throws Exception {
        // Opening a web view starts WebPageActivity with the page address in the url extra.
        util.openWebView("{\"title\":\"News\",\"url\":\"https://lorvonia.com/news\",\"orientation\":1}", callback);
        Device.settle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://lorvonia.com/news", web.getStringExtra("url"));

        // The account panel answers "failed", and each DouYin call answers "not support", except
        // sharing with no content, which rejects -10000 "content is null".
        util.openAccountManagementPanel("", callback);
        util.getDouYinAuthCode("{\"scope\":\"user_info\"}", callback);
        RNDouYinModule douYin = (RNDouYinModule) module("RNDouYinModule");
        douYin.getDouYinAuthCode(map("{\"scope\":\"user_info\"}"), promise);
        douYin.shareDouYinContent(map("{\"shareContentModel\":{\"title\":\"Siege\"}}"), promise);
        douYin.authDouYinScopes(map("{\"douYinAuthScopes\":[\"user_info\"]}"), promise);
        douYin.shareDouYinContent(map("{}"), promise);
        Device.settle();
        assertEquals(Arrays.asList("{\"code\":-1,\"message\":\"failed\"}", "{\"code\":-1,\"message\":\"not support\"}",
                "reject -1 not support", "reject -1 not support", "reject -1 not support", "reject -10000 content is null"), seen);
    }

    @Test
    public void windowsEmulatorAndImageCache() throws Exception {
        // Unknown window ids answer false for hide and show, isEmulator answers false, and
        // clearing the image cache answers an empty string.
        util.hideRNWindow("{\"windowId\":\"nope\"}", callback);
        util.showRNWindow("{\"windowId\":\"nope\"}", callback);
        util.isEmulator("", callback);
        Device.settle();
        util.clearFrescoMemory("", callback);
        Device.settle();
        assertEquals(Arrays.asList(false, false, false, ""), Arrays.asList(new JSONObject(seen.get(0)).get("data"),
                new JSONObject(seen.get(1)).get("data"), new JSONObject(seen.get(2)).get("data"), data()));
    }

    @Test
    public void uploadsReportEventsPerFileAndCheckTheirKeys() throws Exception {
        // A five-byte file uploaded under several request variants; the JSON template fills path,
        // uploadType and taskId through %s in that order.
        File one = new File(app.getCacheDir(), "one.png");
        Files.writeString(one.toPath(), "hello");
        CommonJavaModule uploads = (CommonJavaModule) module("RNUploadModule");
        String request = "{\"domain\":\"up.lorvonia.com\",\"uploadRes\":[{\"path\":\"%s\"}],\"topAccessKey\":\"k\",\"topSecretKey\":\"s\","
                + "\"topSessionToken\":\"t\",\"spaceName\":\"sp\",\"uploadType\":\"%s\",\"taskId\":\"%s\"}";
        // A good request resolves code "0" first; success then emits a per-file event carrying the
        // file's uri and a per-task event with task_id t1.
        uploads.call("upload", map(String.format(request, one, "image", "t1")), promise);
        Device.settle();
        // A missing file emits the per-file and per-task fail events for t2.
        uploads.call("upload", map(String.format(request, one + ".missing", "image", "t2")), promise);
        Device.settle();
        // No domain, an audio type and the download method are each rejected at once, so those
        // three rejects follow every upload event.
        uploads.call("upload", map(String.format(request, one, "image", "t3").replace("\"domain\":\"up.lorvonia.com\",", "")), promise);
        uploads.call("upload", map(String.format(request, one, "audio", "t4")), promise);
        uploads.call("download", map(String.format(request, one, "image", "t5")), promise);
        assertEquals("resolve {\"code\":\"0\",\"message\":\"success\"}", seen.get(0));
        assertTrue(seen.get(2).startsWith("emit event_gumiho_image_upload_success_single {"));
        assertTrue(seen.get(2).contains("\"uri\":\"tos-aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d\""));
        assertEquals("emit event_gumiho_image_upload_success {\"task_id\":\"t1\"}", seen.get(3));
        assertTrue(seen.get(6).startsWith("emit event_gumiho_image_upload_fail_single {"));
        assertEquals("emit event_gumiho_image_upload_fail {\"task_id\":\"t2\"}", seen.get(7));
        assertEquals(Arrays.asList("reject {\"code\":\"-1\",\"message\":\"domain is empty\"}",
                "reject {\"code\":\"-1\",\"message\":\"upload type should be video|image\"}",
                "reject {\"code\":\"-1\",\"message\":\"method should be upload\"}"), seen.subList(8, 11));
    }

    @Test
    public void theContainerAsksTheHost() throws Exception {
        // The container's host callbacks; opening a web view, going back and opening again sends
        // Unity a window_status_change message carrying ingame_id g1.
        BRNManager.BRNExtendCallBack host = BRNManager.newInstance().getExtendCallBack();
        assertTrue(host.showWebView(app, "https://lorvonia.com/event", "g1", "sensorLandscape", true));
        Device.openStarted();
        Device.back();
        Device.openStarted();
        assertTrue(seen.get(0).startsWith("unity window_status_change {"));
        assertTrue(seen.get(0).contains("ingame_id=g1"));

        ShadowLog.clear();
        // With USE_RELEASE_BUNDLE false nothing is logged under Crash; with it true the exception
        // is logged, and it is left true for later tests.
        RNConfig.USE_RELEASE_BUNDLE = false;
        host.postReactException(new IllegalStateException("boom"), new HashMap());
        RNConfig.USE_RELEASE_BUNDLE = true;
        assertTrue(ShadowLog.getLogsForTag("Crash").isEmpty());
        host.postReactException(new IllegalStateException("boom"), new HashMap());
        assertTrue(ShadowLog.getLogsForTag("Crash").get(0).msg.contains("java.lang.IllegalStateException: boom"));

        assertEquals("com.lorvonia.wargame", host.getGumihoConstantParams().get("app_package"));
        // The monitor report is logged under SdkMonitor, starting with the service name.
        host.reportMonitor("rn_perf", new JSONObject(), new JSONObject().put("fps", 60), new JSONObject());
        assertTrue(ShadowLog.getLogsForTag("SdkMonitor").get(0).msg.startsWith("rn_perf"));
        assertFalse(host.encrypt("gold=5").isEmpty());
        // requestNetwork only builds the call; it is sent by enqueue, and after settling the
        // callback gets code 200 and a body starting with {"code": 0.
        NetworkCall call = host.requestNetwork(false, false, SERVER + "gsdk/pay/goods/client", new HashMap<>(), new HashMap<>(),
                new HashMap<>(), String.class, null, new HashMap<>(), "", false, false);
        call.enqueue(new NetworkCallback() {
            @Override
            public void onResponse(NetworkCall call, Object response, int code) {
                seen.add(code + " " + response);
            }

            @Override
            public void onFailure(NetworkCall call, Throwable throwable) {
                seen.add("failure " + throwable);
            }
        });
        Device.settle();
        assertTrue(seen.get(seen.size() - 1).startsWith("200 {\"code\": 0"));
    }

    @Test
    public void payAnswersTheUnpaidResult() throws Exception {
        RnPayNativeModule pay = (RnPayNativeModule) module("RnPay");
        // A valid request resolves with the game's product id and a payResult code of -2001; null
        // params rejects with -2 "params is null", recorded after the first call's answer.
        pay.pay(map("{\"productId\":\"wargame.gold.100\",\"roleVipLevel\":3}"), promise);
        pay.pay(null, promise);
        Device.settle();
        JSONObject result = new JSONObject(seen.get(0).substring("resolve ".length()));
        assertEquals("wargame.gold.100", result.getString("gameProductId"));
        assertEquals(-2001, result.getJSONObject("payResult").getInt("code"));
        assertEquals("reject -2 params is null", seen.get(1));
    }

    @Test
    public void environmentGivesThePlayersRoleAndTheConstants() throws Exception {
        RnEnvironmentNativeModule environment = (RnEnvironmentNativeModule) module("RnEnvironment");
        // Constants are available at once, without a promise, and include sdk_app_id.
        assertEquals("1782", environment.getConstants().get("sdk_app_id"));
        environment.getGameRoleAndServer(promise);
        environment.getCommonInfo(promise);
        environment.isEmulator(promise);
        Device.settle();
        environment.showDebugOption(promise);
        Device.settle();
        assertEquals("", new JSONObject(seen.get(0).substring("resolve ".length())).getString("role_id"));
        JSONObject info = new JSONObject(seen.get(1).substring("resolve ".length()));
        // role_id is empty while friend_role_id comes from the page's rctModuleParams bundle.
        assertEquals(Arrays.asList("", "friend"), Arrays.asList(info.getString("role_id"), info.getString("friend_role_id")));
        // isEmulator answers false with the Robolectric brand, and showDebugOption resolves an
        // empty object.
        assertEquals(Arrays.asList("resolve {\"isEmulator\":false,\"brand\":\"robolectric\"}", "resolve {}"), seen.subList(2, 4));
    }

    @Test
    public void sharesFromTheShareModule() throws Exception {
        RnShareNativeModule share = (RnShareNativeModule) module("RnShare");
        // The first share resolves code 0 once the share service reports an OK result; "wx"
        // resolves -2002, an unknown type rejects "shareType invalid" and no content rejects
        // "content is null".
        share.shareContent(map("{\"shareContentModel\":{\"shareType\":\"whatsapp\",\"title\":\"Siege\"}}"), false, promise);
        Device.settle();
        ModuleManager.INSTANCE.getService(IShareService.class).handleShareResultOnActivityResult(UgShare.REQUEST_CODE, Activity.RESULT_OK, null);
        share.shareContent(map("{\"shareContentModel\":{\"shareType\":\"wx\",\"title\":\"Siege\"}}"), false, promise);
        share.shareContent(map("{\"shareContentModel\":{\"shareType\":\"nope\"}}"), false, promise);
        share.shareContent(map("{}"), false, promise);
        // shareBehind starts an activity in the package asserted below, with the video path in its
        // content.
        share.shareBehind(map("{\"shareContentModel\":{\"shareType\":\"douyin\",\"videoUrl\":\"/sdcard/clip.mp4\"}}"), promise);
        Device.settle();
        assertEquals("com.ss.android.ugc.aweme", shadowOf(app).getNextStartedActivity().getPackage());
        assertEquals(0, new JSONObject(seen.get(0).substring("resolve ".length())).getInt("code"));
        assertEquals(-2002, new JSONObject(seen.get(1).substring("resolve ".length())).getInt("code"));
        assertEquals(Arrays.asList("reject -2 shareType invalid", "reject -2 content is null"), seen.subList(2, 4));
    }

    @Test
    public void utilsJumpToWindowsAndGiveTheDeviceLevel() throws Exception {
        // Writing rn_guild's script lets jumpPage open the gumiho URL and resolve 1; an empty map
        // rejects "jumpPageFail".
        File script = new File(app.getFilesDir(), "gecko/rn_bundles/rn_guild/index.android.bundle");
        script.getParentFile().mkdirs();
        Files.writeString(script.toPath(), "// rn_guild");
        RnUtilsNativeModule utils = (RnUtilsNativeModule) module("RnUtils");
        utils.jumpPage(map("{\"url\":\"gumiho://open?bundle=rn_guild&page=Guild&ingame_id=g7\"}"), promise);
        utils.jumpPage(map("{}"), promise);
        Device.settle();
        utils.getDeviceLevel(promise);
        utils.toast("", promise);
        // Opening the window adds entries of its own, so only the first answer and the last three
        // are checked.
        assertEquals(Arrays.asList("resolve 1", "reject -1 jumpPageFail", "resolve 1", "reject -1 request is empty"),
                Arrays.asList(seen.get(0), seen.get(seen.size() - 3), seen.get(seen.size() - 2), seen.get(seen.size() - 1)));
    }
}
