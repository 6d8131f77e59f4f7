/*
 * Drives the React Native engine service under Robolectric: each test launches the game activity,
 * fetches the engine from the module manager and uses it as the game and the pages would. Every
 * observable effect lands in one shared list, seen. Device events sent to JavaScript become "emit
 * <event> <data>" and Unity messages become "unity <action> <params>", so assertions compare
 * ordered strings. openPage checks the intent the engine starts and builds that activity, after
 * which BRNLayoutInit.LIVE holds the page's React instance. start must run before each test,
 * because it resets static Gecko singletons and rebinds the sinks to this test's list.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.react.framework.acitive.ResultCallback;
import com.bytedance.react.framework.core.BRNLayoutInit;
import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rn.api.IRNCommonInterface;
import com.bytedance.ttgame.module.rn.api.IRNEngineService;
import com.bytedance.ttgame.module.rn.api.IRNPageListener;
import com.bytedance.ttgame.module.rn.api.model.CommonHttpRequestListener;
import com.bytedance.ttgame.module.rn.api.model.GeckoBundleManager;
import com.bytedance.ttgame.module.rn.api.model.GeckoPackageResult;
import com.bytedance.ttgame.module.rn.api.model.RNWindow;
import com.bytedance.ttgame.module.rn.api.model.UnityMessage;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback;
import com.facebook.react.BaseReactActivity;
import com.facebook.react.GReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import console.Device;
import console.EchoBridge;
import console.LinePromise;

import gsdk.impl.rncore.DEFAULT.UnityMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The React Native engine from the program's start: the SDK's start makes it, the game reaches it
 * through IRNEngineService, pages run in BaseReactActivity on the runtime stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RNEngineServiceTest {

    /**
     * The launched game activity, passed as the host activity to openPage and to the window calls.
     */
    private Activity game;
    private Application app;
    private IRNEngineService engine;
    /**
     * Ordered log shared by the event sink, the Unity listener, the promise and the callbacks;
     * tests assert on both its contents and the positions of its entries.
     */
    private final List<String> seen = new ArrayList<>();

    /** Gecko's client is once per process: each test starts it afresh. */
    @Before
    public void start() throws Exception {
        // inited is replaced by a fresh false AtomicBoolean, and the two singleton instances are
        // set to null, so no client state carries over from an earlier test in the same process.
        ReflectionHelpers.setStaticField(com.bytedance.react.framework.web.GeckoClientManager.class, "inited",
                new java.util.concurrent.atomic.AtomicBoolean(false));
        ReflectionHelpers.setStaticField(com.bytedance.ttgame.gecko.GsdkGeckoManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.bytedance.geckox.policy.sync.SyncPolicy.class, "instance", null);
        game = Device.launch(0).get();
        app = RuntimeEnvironment.getApplication();
        engine = ModuleManager.INSTANCE.getService(IRNEngineService.class);
        // Both sinks are static, so they are reassigned in every test to write into this
        // instance's list rather than a previous test's.
        ReactContext.deviceEventSink = (event, data) -> seen.add("emit " + event + " " + data);
        UnityMessenger.setListener(message -> seen.add("unity " + message.getAction() + " " + message.getParams()));
    }

    /** The newest page's React instance's module of that JS name. */
    private static NativeModule module(String name) {
        // Relies on LIVE keeping creation order, so the last entry is the page opened most
        // recently; with no live page this throws IndexOutOfBoundsException.
        return BRNLayoutInit.LIVE.get(BRNLayoutInit.LIVE.size() - 1).getNativeModule(name);
    }

    /**
     * Opens the Lobby page, asserts the engine started BaseReactActivity, then runs that intent
     * through setup so the page is created, started and resumed and its instance exists.
     */
    private ActivityController<BaseReactActivity> openPage() {
        Bundle page = new Bundle();
        page.putString("rctModule", "Lobby");
        page.putString("bundleName", "rn_lobby");
        engine.openPage(game, page);
        // getNextStartedActivity removes the intent from the queue, so each openPage call consumes
        // exactly the start made by its own engine.openPage.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseReactActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BaseReactActivity.class, started).setup();
    }

    /**
     * Makes a bundle count as present by writing a one-line script at
     * files/gecko/rn_bundles/<name>/index.android.bundle; mkdirs creates the missing folders
     * first.
     */
    private void bundle(String name) throws Exception {
        File script = new File(app.getFilesDir(), "gecko/rn_bundles/" + name + "/index.android.bundle");
        script.getParentFile().mkdirs();
        Files.writeString(script.toPath(), "// " + name);
    }

    /**
     * Records each answer as one line, for example "resolve {...}" or "reject failed".
     */
    private final Promise promise = new LinePromise(seen::add);

    @Test
    public void theStartMakesTheEngineAndReplaysQueuedChecks() throws Exception {
        assertTrue(engine.isRNSupported());
        assertTrue(BRNManager.newInstance().isReady());
        assertTrue(RNEngineService.isNewVersion());

        // With the base service cleared the engine reports unsupported, yet the checkupdate call
        // is not lost: onInit replays it, and after settling the lobby bundle file exists.
        RNEngineService.mReactEngineBaseService = null;
        engine.checkupdate("rn_lobby", true, false);
        assertFalse(engine.isRNSupported());
        ((RNEngineService) engine).onInit(app, Rocket.getInstance().getSDKConfig());
        Device.settle();
        assertTrue(new File(app.getFilesDir(), "gecko/rn_bundles/rn_lobby/index.android.bundle").isFile());

        RNEngineService.mReactEngineBaseService = null;
        // Listing the only running process as the ":push" process with this pid makes onInit leave
        // the engine uncreated, so isRNSupported stays false.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", android.os.Process.myPid(), null)));
        ((RNEngineService) engine).onInit(app, Rocket.getInstance().getSDKConfig());
        assertFalse(engine.isRNSupported());
    }

    @Test
    public void aPageRunsItsInstanceAndFollowsItsActivity() {
        List<String> results = new ArrayList<>();
        // The bridge records "requestCode resultCode" for each activity result it receives; add
        // always returns true.
        engine.registerRNAPI(new EchoBridge() {
            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return results.add(requestCode + " " + resultCode);
            }
        });
        ActivityController<BaseReactActivity> page = openPage();
        assertEquals(page.get(), BRNLayoutInit.LIVE.get(BRNLayoutInit.LIVE.size() - 1).getCurrentReactContext().getCurrentActivity());
        // A result of request 7 and code 0 must reach the registered bridge; destroying the page
        // afterwards must also remove its instance from LIVE.
        shadowOf(page.get()).callOnActivityResult(7, 0, new Intent());
        page.pause().stop().destroy();
        assertEquals(List.of("7 0"), results);
        assertTrue(BRNLayoutInit.LIVE.isEmpty());

        BRNManager.ExecutorServiceInterface executors = BRNManager.newInstance().getExecutors();
        // Without an executor interface the page cannot run its instance and finishes at once; the
        // finally restores the executors so later opens in this process still work.
        BRNManager.newInstance().setExecutorServiceInterface(null);
        try {
            assertTrue(openPage().get().isFinishing());
        } finally {
            BRNManager.newInstance().setExecutorServiceInterface(executors);
        }
        // substring(0, 19) is exactly "unity error_message" (6 + 13 characters), so the failed
        // start must report its error to Unity.
        assertEquals("unity error_message", seen.get(seen.size() - 1).substring(0, 19));
    }

    @Test
    public void windowsOpenShowHideAndCloseByToken() throws Exception {
        // rn_guild is written as present and rn_none is not, so the first open fails through
        // onFailed and returns false while the second creates a window and then its page.
        bundle("rn_guild");
        IRNPageListener listener = new IRNPageListener() {
            public void onWindowCreated(String windowId) { seen.add("window"); }
            public void onPageCreated() { seen.add("page"); }
            public void onFailed(String errMsg) { seen.add("failed " + errMsg); }
            public void onMessage(String target, String type, HashMap<String, Object> data, String windowId) { }
            public void onClose(String windowId, String closeType) { }
            public void onNetworkError(com.bytedance.ttgame.base.GSDKError error) { }
        };
        assertFalse(engine.appOpenMarketUrl(game, "gumiho://open?bundle=rn_none&page=X", "game", null, listener));
        assertTrue(engine.appOpenMarketUrl(game, "gumiho://open?bundle=rn_guild&page=Guild&ingame_id=g7", "game", Map.of(), listener));
        assertEquals(List.of("failed the bundle rn_none is not here", "window", "page"), seen);
        RNWindow window = engine.getOpenWindowList().get(0);
        assertEquals("g7", window.inGameId);
        assertTrue(window.isShowing);
        // Hiding reports true and clears isShowing; showing with an empty window id still reports
        // true.
        engine.hideRNWindow(game, window.windowId, success -> seen.add("hidden " + success));
        assertFalse(engine.getOpenWindowList().get(0).isShowing);
        engine.showRNWindow(game, "", success -> seen.add("shown " + success));
        // The emitted event name joins page and event with a dot, so "Guild" and "refresh" become
        // "Guild.refresh" with data "{}".
        engine.sendEventToRN(game, "Guild", "refresh", "{}");
        // An unknown window id returns false and reports false to the callback.
        assertFalse(engine.closeRNWindow(game, "nope", closed -> seen.add("closed " + closed)));
        engine.popAllWindow(game);
        assertTrue(engine.getOpenWindowList().isEmpty());
        // subList(3, 7) skips the three entries from the two opens.
        assertEquals(List.of("hidden true", "shown true", "emit Guild.refresh {}", "closed false"), seen.subList(3, 7));
    }

    @Test
    public void bundleLookupsMergeTheGamesTwoManagers() {
        ResultCallback answer = new ResultCallback() {
            public void onsucess(List<String> bundles) { seen.add(bundles.toString()); }
            public void onfail(String msg) { seen.add("fail " + msg); }
        };
        // Five lookups yield three answers: exactly one of the two V2 lookups made before a real
        // manager exists answers "[]", "guild" answers only its own bundle, an empty key merges
        // every manager, and an unknown key gives none.
        BRNManager.newInstance().getActiveManager().getActivityBundleV2("", answer);
        engine.addGeckoBundleManager("none", null);
        BRNManager.newInstance().getActiveManager().getActivityBundleV2("", answer);
        engine.addGeckoBundleManager("lobby", manager("rn_lobby"));
        engine.addGeckoBundleManager("guild", manager("rn_guild"));
        BRNManager.newInstance().getActiveManager().getCommonBundle("guild", answer);
        BRNManager.newInstance().getActiveManager().getCommonBundle("", answer);
        BRNManager.newInstance().getActiveManager().getCommonBundle("nope", answer);
        assertEquals(3, seen.size());
        assertEquals("[]", seen.get(0));
        assertEquals("[rn_guild]", seen.get(1));
        // The merged list's order is not fixed, so both orders pass.
        assertTrue(seen.get(2), seen.get(2).equals("[rn_lobby, rn_guild]") || seen.get(2).equals("[rn_guild, rn_lobby]"));
    }

    /**
     * A manager whose every lookup answers at once with a list holding only the given bundle.
     */
    private static GeckoBundleManager manager(String bundle) {
        return new GeckoBundleManager() {
            public void getCommonBundle(GeckoPackageResult result) { result.onsucess(List.of(bundle)); }
            public void getActivityBundle(GeckoPackageResult result) { result.onsucess(List.of(bundle)); }
            public void getActivityBundleV2(GeckoPackageResult result) { result.onsucess(List.of(bundle)); }
        };
    }

    @Test
    public void settingsDataEmulatorDebugRequestsAndPackages() throws Exception {
        engine.setBundleMode(2);
        assertEquals(2, engine.getBundleMode());
        // The preload path is the gecko folder's path with "-load" appended.
        assertEquals(new File(app.getFilesDir(), "gecko") + "-load", engine.bundlePrePath());
        assertEquals("[com.facebook.react.GReactPackage, com.bytedance.react.framework.core.BRNReactPackage]",
                engine.getReactPackages().stream().map(p -> p.getClass().getName()).toList().toString());

        assertNull(RNEngineService.getConfigByKey("memCollectEnable"));
        // The proxy answers "on" for getConfigByKey and null for every other method, so the static
        // lookup switches from null to "on" once it is registered.
        engine.setIRNCommonInterface((IRNCommonInterface) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IRNCommonInterface.class}, (proxy, method, args) -> method.getName().equals("getConfigByKey") ? "on" : null));
        assertEquals("on", RNEngineService.getConfigByKey("memCollectEnable"));

        // -1 marks the result as unknown; the first call starts the check, and after settling the
        // answer 0 is both cached and stored under isEmulator in ReactKVConfig.
        ReflectionHelpers.setStaticField(RNEngineService.class, "isEmulator", -1);
        engine.isEmulator();
        Device.settle();
        assertEquals(0, engine.isEmulator());
        assertEquals(0, app.getSharedPreferences("ReactKVConfig", 0).getInt("isEmulator", -1));

        // Asking for debug mode does not turn it on: getRNDebug still answers false.
        engine.setRNDebug(true);
        assertFalse(engine.getRNDebug());

        // A GET with empty headers and params and a 3000 timeout; the only expected answer is
        // onSuccess with a body starting with "{".
        engine.sendRequest(com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants.GSDK_SERVER_URL + "gsdk/pay/goods/server",
                "GET", Map.of(), Map.of(), null, 3000, new CommonHttpRequestListener() {
                    public void onSuccess(String response) { seen.add("ok " + response.startsWith("{")); }
                    public void onFail(String msg) { seen.add("fail " + msg); }
                    public void onError(String msg) { seen.add("error " + msg); }
                });
        Device.settle();
        assertEquals(List.of("ok true"), seen);
    }

    @Test
    public void bridgesAnswerPagesAndStopWithThem() throws Exception {
        // A null bridge is accepted without error, and the real bridge registered next still
        // answers.
        engine.registerRNAPI((com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface) null);
        EchoBridge bridge = new EchoBridge();
        engine.registerRNAPI(bridge);
        ActivityController<BaseReactActivity> page = openPage();
        NativeModule echo = module("EchoBridge");
        // The module's call method routes "echo" to a resolve with its data and "fail" to a reject
        // with "failed".
        Method call = echo.getClass().getMethod("call", String.class, com.facebook.react.bridge.ReadableMap.class, Promise.class);
        call.invoke(echo, "echo", Arguments.makeNativeMap(Map.of("gold", 5)), promise);
        call.invoke(echo, "fail", Arguments.makeNativeMap(Map.of()), promise);
        // With needNativeMap true the answer comes as a WritableNativeMap through the success
        // callback, and the needNativeMap flag is not echoed back.
        Method callNative = echo.getClass().getMethod("callNativeAPI", String.class, com.facebook.react.bridge.ReadableMap.class,
                com.facebook.react.bridge.Callback.class, com.facebook.react.bridge.Callback.class);
        callNative.invoke(echo, "echo", Arguments.makeNativeMap(Map.of("gold", 6, "needNativeMap", true)),
                (com.facebook.react.bridge.Callback) args -> seen.add("callback " + args[0].getClass().getSimpleName() + " " + args[0]), null);
        bridge.sendMessage("onGold", new HashMap<>(Map.of("gold", 7)));
        page.pause().stop().destroy();
        // Sent after the page is destroyed, this message must not emit, so seen ends with the
        // onGold emit.
        bridge.sendMessage("afterDestroy", new HashMap<>());
        assertEquals(List.of("resolve {\"gold\":5}", "reject failed", "callback WritableNativeMap {\"gold\":6}", "emit onGold {\"gold\":7}"), seen);
    }

    @Test
    public void aBridgeAttachesAgainWhenAnotherActivityResumesItsInstance() {
        EchoBridge bridge = new EchoBridge();
        engine.registerRNAPI(bridge);
        ActivityController<BaseReactActivity> page = openPage();
        com.facebook.react.ReactInstanceManager instance = BRNLayoutInit.LIVE.get(BRNLayoutInit.LIVE.size() - 1);
        instance.onHostPause(page.get());
        instance.onHostDestroy(page.get());
        instance.onHostResume(game);
        bridge.sendMessage("onGold", new HashMap<>(Map.of("gold", 7)));
        instance.onHostResume(page.get());
        page.pause().stop().destroy();
        assertEquals(List.of("emit onGold {\"gold\":7}"), seen);
    }

    @Test
    public void gameMessagesGoToTheRegisteredListener() {
        // The params map reaches the listener as {gold=1}, and the ingame id does not appear in
        // the recorded message.
        engine.sendMessageToGame("reward", new HashMap<>(Map.of("gold", 1)), "g1");
        assertEquals(List.of("unity reward {gold=1}"), seen);
        // The main executor BRNManager uses must be the core service's executor 3; the provider's
        // class name is only the failure message.
        assertTrue(gsdk.impl.rncore.DEFAULT.ReactPackageProvider.class.getName(),
                BRNManager.newInstance().getExecutors().getMainExecutor() == ModuleManager.INSTANCE
                        .getService(com.bytedance.ttgame.main.internal.ICoreInternalService.class).getExecutor(3));
        assertTrue(new gsdk.impl.rncore.DEFAULT.ReactPackageProvider().getDefaultReactPackage() instanceof GReactPackage);
    }
}
