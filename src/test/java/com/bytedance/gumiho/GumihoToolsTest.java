/*
 * Exercises Gumiho helpers against the host that the SDK's start installs. The areas covered are
 * bridge dispatch by method name through GumihoBridgeManager, executors taken from the core
 * service or from ThreadManager, and native HTTP calls through NetworkRequestHelper against a
 * local server. Request signing, query parameters, logging through Timber and applog, and lookups
 * of the current activity, JSON decoding and region are checked as well. Bridge results and bridge
 * errors both land in the shared seen list, so a single assertion checks the whole call order.
 */
package com.bytedance.gumiho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetRequestException;
import com.bytedance.gumiho.bridge.util.ActivityLifeCycleUtil;
import com.bytedance.gumiho.bridge.util.DataUtil;
import com.bytedance.gumiho.bridge.util.GPSDKUtil;
import com.bytedance.gumiho.bridge.util.RNPerformanceMonitorUtils;
import com.bytedance.gumiho.concurrent.ThreadManager;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.core.applog.Proxy__ApplogService;
import com.bytedance.ttgame.framework.gumiho.bridge.BridgeHost;
import com.bytedance.ttgame.framework.gumiho.bridge.BridgeModule;
import com.bytedance.ttgame.framework.gumiho.bridge.GumihoBridgeManager;
import com.bytedance.ttgame.framework.gumiho.bridge.annotation.BridgeMethod;
import com.bytedance.ttgame.framework.gumiho.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.rn.api.IGumihoRequestListener;
import com.bytedance.ttgame.rn.market.ICommonResponseListener;

import console.Device;

import gsdk.impl.rn.DEFAULT.NetworkRequestHelper;
import gsdk.impl.rn.DEFAULT.RnRegionUtil;
import gsdk.impl.rn.DEFAULT.TopActivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Gumiho's bridge dispatch, executors, native requests, signing, logs and utilities, with the host
 * that the SDK's start gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class GumihoToolsTest {

    /**
     * The local server that the native requests and the signing URLs point at.
     */
    private static final String SERVER = "http://127.0.0.1:18640/";

    private Activity game;
    /**
     * Filled in call order by Guild.join and by the host's onError, so the bridge test compares
     * one list.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        game = Device.launch(0).get();
    }

    /** A bridge module as a Gumiho page's caller hands one in. */
    public class Guild implements BridgeModule {
        private final String name;

        Guild(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @BridgeMethod
        public void join(@BridgeParam("guild") String guild, @BridgeParam("level") long level, @BridgeParam("tags") List<Object> tags,
                @BridgeParam("taskId") String taskId, BridgeHost host) {
            seen.add(name + " join " + guild + " " + level + " " + tags + " " + taskId + " " + (host.getActivity() == game));
        }

        /**
         * Callers reach this under the name members, and only through callAsync; a callSync on it
         * reports -9000 to the host.
         */
        @BridgeMethod(isAsync = true, name = "members")
        public int count(@BridgeParam("invited") int invited) {
            // Worked case: invited 2 returns 3, which callAsync hands back to its caller.
            return invited + 1;
        }
    }

    private final BridgeHost host = new BridgeHost() {
        @Override
        public Context getContext() {
            return game;
        }

        @Override
        public Activity getActivity() {
            return game;
        }

        // Bridge failures arrive here as a code and a message instead of being thrown.
        @Override
        public void onError(int code, String message) {
            seen.add(code + " " + message);
        }
    };

    @Test
    public void bridgeCallsReachTheModulesMethods() {
        GumihoBridgeManager bridges = GumihoBridgeManager.getInstance();
        // Registering the same name twice and registering null are both tolerated: join still runs
        // only once below.
        bridges.register(new Guild("guild"));
        bridges.register(new Guild("guild"));
        bridges.register(null);
        // The tags array keeps its nested list, printed as [a, [1]], and the absent level defaults
        // to 0.
        bridges.callSync("join", "{\"guild\":\"north\",\"tags\":[\"a\",[1]]}", "t1", host);
        assertEquals(3, bridges.callAsync("members", "{\"invited\":2}", "t2", host));
        // A sync call to an unknown name reports -1 to the host.
        bridges.callSync("nope", "{}", "t3", host);
        bridges.callSync("members", "{}", "t4", host);
        // callAsync on a sync method or on an unknown name returns an empty string and reports
        // nothing to the host, since seen ends with only three entries.
        assertEquals("", bridges.callAsync("join", "{}", "t5", host));
        assertEquals("", bridges.callAsync("nope", "{}", "t6", host));
        assertEquals(Arrays.asList("guild join north 0 [a, [1]] t1 true", "-1 no such method named nope",
                "-9000 members method is not async method"), seen);
    }

    @Test
    public void executorsComeFromTheHostElseFromThreadManager() {
        ICoreInternalService core = ModuleManager.INSTANCE.getService(ICoreInternalService.class);
        // While the core service is present, each ExecutorUtils getter returns the very object
        // that service gives: index 0 for the default executor and 3 for the priority executor.
        assertSame(core.getExecutor(0), ExecutorUtils.getDefaultExecutor());
        assertSame(core.getExecutor(3), ExecutorUtils.getPriorityExecutor());
        assertSame(core.getScheduledExecutor(), ExecutorUtils.getScheduledExecutor());

        // With no provider set, the background executor is ThreadManager's executor at index 4.
        GumihoManager.newInstance().setExecutorProvider(null);
        assertSame(ThreadManager.getInstance().getExecutor(4), ExecutorUtils.getBackgroundExecutor());
        ShadowLog.clear();
        // This task blocks for 60 ms, and afterwards a gumiho_scheduler_error log is expected.
        ExecutorUtils.getPriorityExecutor().execute(() -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            android.os.SystemClock.sleep(60);
        });
        Device.settle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("gumiho_scheduler_error")));

        // A fresh scheduled executor is shut down first. Scheduling on it then does not throw to
        // the caller, but logs gumiho_scheduler_error.
        ScheduledExecutorService scheduled = new ThreadManager().getScheduledExecutor();
        scheduled.shutdown();
        ShadowLog.clear();
        scheduled.schedule(() -> { }, 1, TimeUnit.MILLISECONDS);
        Device.settle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("gumiho_scheduler_error")));
    }

    @Test
    public void aManagerThatTheHostBuiltAnswersNewInstance() {
        // Keeps the callback installed at start, clears the singleton, then builds a manager
        // directly. newInstance then answers with app id 3070 from that callback.
        GumihoManager.HostCallback host = ReflectionHelpers.getStaticField(GumihoManager.class, "callback");
        ReflectionHelpers.setStaticField(GumihoManager.class, "instance", null);
        new GumihoManager().setExtendCallBack(host);
        assertEquals("3070", GumihoManager.newInstance().getAppID());
    }

    @Test
    public void nativeRequestsReachTheServer() throws Exception {
        List<Object> answers = new ArrayList<>();
        ICommonResponseListener<SsResponse> common = new ICommonResponseListener<SsResponse>() {
            @Override
            public void onSuccess(int code, SsResponse response) {
                answers.add(code + " " + String.valueOf(response.body()).contains("wargame.gold.100"));
            }

            @Override
            public void onFailed(int code, Throwable e) {
                answers.add(code + " " + e.getMessage());
            }
        };
        // The GET with a query map and the POST with a JSON body share one listener. Four answers
        // in all are expected, one per request, and one of them must be a 200 whose body holds the
        // goods id.
        NetworkRequestHelper.requestWithCommonListener(SERVER + "gsdk/pay/goods/client", "GET", Map.of("v", "1"), new HashMap<>(), null, 0, common);
        NetworkRequestHelper.requestWithCommonListener(SERVER + "gsdk/pay/goods/client", "POST", null, new HashMap<>(), "{\"gold\":5}", 1, common);
        // An empty URL is answered through onFailed with code -1 and the message url is empty.
        NetworkRequestHelper.requestWithCommonListener("", "GET", null, null, null, 0, common);
        // Nothing is expected to answer on port 1, so this lands in onFail with a message starting
        // network request error, which is recorded as true.
        NetworkRequestHelper.requestWithGumihoListener("http://127.0.0.1:1/", "GET", null, null, null, 0, new IGumihoRequestListener() {
            @Override
            public void onSuccess(SsResponse response) {
                answers.add(response.code());
            }

            @Override
            public void onFail(String message) {
                answers.add(message.startsWith("network request error"));
            }

            @Override
            public void onError(Exception e) {
                answers.add(e.getMessage());
            }
        });
        Device.settle();
        assertTrue(answers.containsAll(Arrays.asList("200 true", "-1 url is empty", true)));
        assertEquals(4, answers.size());
        // buildErrorJson keeps the Cronet error code -105, the status code 0 and the message, in
        // that key order.
        assertEquals("{\"cronetInternalErrorCode\":-105,\"statusCode\":0,\"errorMsg\":\"unreachable\"}",
                NetworkRequestHelper.buildErrorJson(new CronetRequestException(-105, 0, "unreachable")).toString());
    }

    @Test
    public void signingAsksTheSignerOnlyForACompleteRequest() {
        Map<String, String> headers = new HashMap<>();
        // Every sign call here returns false, the complete GET and POST included. The others cover
        // an empty URL, null headers and an empty POST body.
        assertFalse(GPSDKUtil.signHttpGetRequest(SERVER + "gumiho/api", headers));
        assertFalse(GPSDKUtil.signHttpPostRequest(SERVER + "gumiho/api", headers, "{\"a\":1}"));
        assertFalse(GPSDKUtil.signHttpGetRequest("", headers));
        assertFalse(GPSDKUtil.signHttpGetRequest(SERVER, null));
        assertFalse(GPSDKUtil.signHttpPostRequest(SERVER, headers, ""));
        // Form encoding turns the space into + and the & into %26, and the pair is joined to the
        // existing query with &.
        assertTrue(GPSDKUtil.addCommonParams(SERVER + "x?a=1", Map.of("app package", "l&w")).endsWith("x?a=1&app+package=l%26w"));
    }

    @Test
    public void logsAndReportsReachTheirServices() {
        List<String> logged = new ArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(priority + " " + tag + " " + message);
            }
        };
        // The tree is planted only for these two calls and uprooted in finally, so a failure here
        // cannot leave it catching other tests' logs.
        Timber.plant(tree);
        try {
            GumihoLog.e("gumiho", "broken");
            GumihoLog.i("gumiho", "fine");
        } finally {
            Timber.uproot(tree);
        }
        // GumihoLog.e and GumihoLog.i map to the Log.ERROR and Log.INFO priorities, with the tag
        // and message unchanged.
        assertEquals(Arrays.asList(Log.ERROR + " gumiho broken", Log.INFO + " gumiho fine"), logged);

        // Cleared so the size check counts only the reports made below.
        Proxy__ApplogService.sent.clear();
        RNPerformanceMonitorUtils.reportRNViewInitTTI("lobby", "1.2.0", "Lobby", "gumiho://open", "v1", 320);
        RNPerformanceMonitorUtils.reportBundleLoad("1.2.0", "rn_lobby");
        // The two report calls yield a single applog event, of type LogEventType_GumihoReport.
        assertEquals(1, Proxy__ApplogService.sent.size());
        assertTrue(Proxy__ApplogService.sent.peek().startsWith("LogEventType_GumihoReport {"));
        ShadowLog.clear();
        MonitorLog.reportLog("rn_open_url", "begin");
        // MonitorLog writes under the SdkMonitor tag, with the status inside its JSON.
        assertTrue(ShadowLog.getLogsForTag("SdkMonitor").get(0).msg.contains("\"status\":\"begin\""));
    }

    @Test
    public void utilitiesAnswerForTheRunningGame() {
        // Both lookups return the activity launched in start().
        assertSame(game, ActivityLifeCycleUtil.getCurrentActivity());
        assertSame(game, TopActivityHelper.getTopActivity());
        // decodeFromJson turns the number 5 into the string 5 and drops the key whose value is
        // null.
        assertEquals("{\"gold\":\"5\"}", new org.json.JSONObject(DataUtil.decodeFromJson("{\"gold\":5,\"none\":null}")).toString());
        assertEquals(10, RnRegionUtil.getServerRegion());
    }
}
