/*
 * Checks Gumiho's activity lists, notify lists, fission URL and invitation code as
 * RnActivityManager and InvitationCodeHandler load them from the served files. Each request is
 * followed by Device.settle, then the test reads what the listeners recorded. Most listeners come
 * from a dynamic proxy that writes each call into the shared seen list, so one assertion can check
 * the order of several callbacks. start resets the static config, the invitation code, the list
 * loading state and the three scene maps. After each test, the standard directory is served again.
 */
package com.bytedance.ttgame.rn.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.bytedance.ttgame.module.rn.RNEngineService;
import com.bytedance.ttgame.rn.market.ICommonResponseListener;
import com.bytedance.ttgame.rn.market.IFissionUrlListener;
import com.bytedance.ttgame.rn.market.InvitationCodeHandler;
import com.bytedance.ttgame.rn.market.InvitationState;
import com.bytedance.ttgame.rn.market.MapResponseListener;
import com.bytedance.ttgame.rn.market.NotifyListListener;
import com.bytedance.ttgame.rn.market.RelationShipListener;
import com.bytedance.ttgame.rn.market.SceneResultListener;
import com.bytedance.ttgame.rn.model.ActivityListResponse;
import com.bytedance.ttgame.rn.model.InvitationCallback;
import com.bytedance.ttgame.rn.model.NofitfyResponse;
import com.bytedance.ttgame.rn.model.Scene;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.google.gson.Gson;

import console.Device;
import console.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gumiho's activity, notify and fission lists and the invitation code, from the Gumiho server
 * stand-in, and what they give the React Native engine.
 */
@RunWith(RobolectricTestRunner.class)
public class GumihoListsTest {

    /**
     * Filled by the proxy listeners and the anonymous listeners, in call order.
     */
    private final List<String> seen = new ArrayList<>();

    /** Gumiho keeps its config, lists and code once per process: each test starts without them. */
    @Before
    public void start() throws Exception {
        ReflectionHelpers.setStaticField(RnActivityManager.class, "kvConfig", new HashMap<String, Object>());
        ReflectionHelpers.setStaticField(RnActivityManager.class, "kvStringCache", null);
        ReflectionHelpers.setStaticField(InvitationState.class, "invitationCode", null);
        // Putting the state back to LoadingNotStart and emptying the scene maps keeps lists loaded
        // by one test out of the next.
        RnActivityManager.activityListState.set(LoadingState.LoadingNotStart);
        RnActivityManager.homeScene.clear();
        RnActivityManager.warScene.clear();
        RnActivityManager.otherScene.clear();
        Device.launch(0);
    }

    @After
    public void serveTheStandardFiles() {
        SdkServer.serve(Path.of("stubs/server"));
    }

    /** A listener of the type that records each call as "<method> <first argument>". */
    private <T> T listener(Class<T> type) {
        // The handler appends the method name and, when there are arguments, a space and the last
        // argument, then returns null. For example, onNetworkError with no arguments records
        // "onNetworkError", and onFailed with an empty message records "onFailed ".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            seen.add(method.getName() + (args == null ? "" : " " + args[args.length - 1]));
            return null;
        }));
    }

    @Test
    public void activityListsFillTheLookups() {
        // An empty type string asks for the full list; once it loads, the lookups below answer
        // without further requests.
        RnActivityManager.getActivityListV3("", listener(MapResponseListener.class));
        Device.settle();
        assertTrue(seen.get(0).startsWith("onSuccess {"));
        assertEquals("gumiho://open?bundle=rn_guild&page=Guild&ingame_id=g_guild", RnActivityManager.getActivityUrlByInGameID("g_guild"));
        // For g_guild with its URL, the versions come back as the array ["1.2.0", "2.0.0"].
        assertEquals(Arrays.asList("1.2.0", "2.0.0"), Arrays.asList(RnActivityManager.getVersionCode("g_guild",
                "gumiho://open?bundle=rn_guild&page=Guild&ingame_id=g_guild")));
        assertEquals("gumiho://open?bundle=rn_lobby&page=Login&ingame_id=g_login", RnActivityManager.getActivityUrlById("a_login"));
        assertFalse(RnActivityManager.isActivityEmpity());
        // Scenes of type guild_week are keyed by activity ID, and a_guild's always_show_icon flag
        // is set.
        assertTrue(RnActivityManager.getSceneByTypeV3("guild_week").get("a_guild").always_show_icon);

        // A response parsed straight from JSON with Gson, without a request, shows that the
        // channel names are gathered from each scene's activities.
        ActivityListResponse response = new Gson().fromJson("{\"code\":0,\"data\":{\"scenes\":[{\"sceneId\":\"invite\","
                + "\"activities\":[{\"activityId\":\"a_invite\",\"geckoChannelName\":\"rn_invite\"}]}]}}", ActivityListResponse.class);
        assertTrue(RnActivityManager.getGeckoNameFromScenes(response).contains("rn_invite"));
    }

    @Test
    public void aFailedFullListIsSentAgainAndATypedOneReportsTheNetwork() throws Exception {
        Path refusing = Files.createTempDirectory("gumiho");
        Files.createDirectories(refusing.resolve("gumiho/api/v2/rule"));
        // Answering code 1 makes the first full-list request fail.
        Files.writeString(refusing.resolve("gumiho/api/v2/rule/list.json"), "{\"code\": 1, \"message\": \"busy\"}");
        SdkServer.serve(refusing);
        RnActivityManager.getActivityListV3("", listener(MapResponseListener.class));
        Device.settle();
        // The same file made empty makes the second request fail as well.
        Files.writeString(refusing.resolve("gumiho/api/v2/rule/list.json"), "");
        RnActivityManager.getActivityListV3("", listener(MapResponseListener.class));
        Device.settle();
        SdkServer.serve(Path.of("stubs/server"));
        // With the standard files, the third request succeeds.
        RnActivityManager.getActivityListV3("", listener(MapResponseListener.class));
        Device.settle();
        String server = ChannelConstants.GSDK_SERVER_URL;
        ChannelConstants.GSDK_SERVER_URL = "http://127.0.0.1:1/";
        // A typed request ("guild_week") to an unreachable server calls onNetworkError, which
        // takes no arguments, instead of onFailed.
        RnActivityManager.getActivityListV3("guild_week", listener(MapResponseListener.class));
        Device.settle();
        ChannelConstants.GSDK_SERVER_URL = server;
        // The two failures record an empty last argument, so each entry ends in a bare space.
        assertEquals(Arrays.asList("onFailed ", "onFailed "), seen.subList(0, 2));
        assertTrue(seen.get(2).startsWith("onSuccess {"));
        assertEquals("onNetworkError", seen.get(3));
    }

    @Test
    public void redDotAndFaceCheckFindTheirScenes() {
        RnActivityManager.getRedIconClickData(new SceneResultListener() {
            @Override
            public void onResult(Scene scene) {
                seen.add("scene " + scene.sceneId);
            }

            @Override
            public void onNetworkError() {
                seen.add("network error");
            }
        }, "icon_click", "r1");
        Device.settle();
        RnActivityManager.openFaceActivityCheck("invite", new RelationShipListener() {
            @Override
            public void onRelationShipResult(List<Scene.SceneEntry> entries) {
                seen.add("entries " + entries.get(0).activityUrl);
            }

            @Override
            public void onNetworkError() {
                seen.add("network error");
            }
        }, false);
        Device.settle();
        assertEquals(Arrays.asList("scene icon_click", "entries gumiho://open?bundle=rn_lobby&page=Invite&ingame_id=g_invite"), seen);
    }

    @Test
    public void notifyListsAnswerTheirItems() {
        List<Object> notices = new ArrayList<>();
        RnActivityManager.getNotifyListV3("guild_week", "r1", new NotifyListListener() {
            @Override
            public void onSuccess(List<NofitfyResponse.NotifyData> list) {
                notices.add(list.get(0).count);
            }

            @Override
            public void onFailed(String message) {
                notices.add(message);
            }
        });
        // Both notify requests are issued before a single settle, so the order of their answers is
        // not fixed and the checks use contains.
        RnActivityManager.requestNotifyList("r1", "", 1, new ICommonResponseListener<NofitfyResponse>() {
            @Override
            public void onSuccess(int responseCode, NofitfyResponse data) {
                notices.add(responseCode + " " + data.data.get(0).activityId);
            }

            @Override
            public void onFailed(int responseCode, Throwable e) {
                notices.add(responseCode);
            }
        }, NofitfyResponse.class);
        Device.settle();
        // count is compared as the string "2", so it is held as a String.
        assertTrue(notices.contains("2"));
        // The typed listener gets HTTP code 200 and the first item's activityId.
        assertTrue(notices.contains("200 a_guild"));
    }

    @Test
    public void theFissionUrlNeedsTheKvConfig() {
        // Called before any KV config has loaded, this fails with "invite config turn off".
        RnActivityManager.getFissionUrl(listener(IFissionUrlListener.class));
        // The second call runs inside the KV callback, after the config has loaded, and it ignores
        // the success flag; it records the invite URL.
        RnActivityManager.getKVConfigWithCallback(success -> RnActivityManager.getFissionUrl(listener(IFissionUrlListener.class)));
        Device.settle();
        assertEquals(Arrays.asList("onFailed invite config turn off", "onSuccess https://lorvonia.com/invite?from=g_invite"), seen);
    }

    @Test
    public void theInvitationCodeComesFromTheClipboardToTheEngine() throws Exception {
        // With nothing served, the code lookup fails with -1.
        SdkServer.serve(Files.createTempDirectory("empty"));
        InvitationCodeHandler.getRegexp(listener(InvitationCallback.class), true);
        Device.settle();
        serveTheStandardFiles();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The files are served but the clip holds no code, so the lookup fails with 0.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "no code here"));
        InvitationCodeHandler.getRegexp(listener(InvitationCallback.class), true);
        Device.settle();
        // "#AB12CD#" in the clip gives AB12CD to onSuccess.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "join #AB12CD# now"));
        InvitationCodeHandler.getRegexp(listener(InvitationCallback.class), true);
        Device.settle();
        assertEquals(Arrays.asList("onFailed -1", "onFailed 0", "onSuccess AB12CD"), seen);

        // No KV load is called in this test, yet after this list request the engine service sees
        // cpConfig. It also sees the bind code taken from the clipboard and the URL looked up by
        // in-game ID.
        RnActivityManager.getActivityListV3("", listener(MapResponseListener.class));
        Device.settle();
        assertEquals("AB12CD", RNEngineService.getBindCode().get("invite_code"));
        assertEquals("gumiho://open?bundle=rn_guild&page=Guild&ingame_id=g_guild", RNEngineService.getUrlByinGameID("g_guild"));
        assertEquals("siege_week", ((Map) RNEngineService.getConfigByKey("cpConfig")).get("guild_banner"));
    }
}
