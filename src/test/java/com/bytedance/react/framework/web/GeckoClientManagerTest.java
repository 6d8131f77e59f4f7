/*
 * Tests the download of React Native bundles through Gecko after the app's start.
 * GeckoClientManager registers channels and asks the SDK server for their packages, which land
 * under gecko/rn_bundles in the files directory. BundleVersionManager lists versions from disk,
 * and GeckoListener keeps per-channel records. Progress is read from the requests SdkServer saw,
 * the applog events in Proxy__ApplogService.sent, and the download events logged under SdkMonitor.
 * SyncPolicy messages can also clean a channel or trigger a new check.
 */
package com.bytedance.react.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.geckox.policy.sync.SyncPolicy;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.ttgame.core.applog.Proxy__ApplogService;
import com.bytedance.ttgame.gecko.GsdkGeckoManager;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.Rocket;

import console.Device;
import console.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * React Native bundles through Gecko from the program's start, whose React Native engine gives
 * the container the SDK's extend callback, with the SDK server stand-in holding the packages
 * (stubs/server/gecko).
 */
@RunWith(RobolectricTestRunner.class)
public class GeckoClientManagerTest {

    private Application app;

    /** Gecko, its client and the bundle versions are once per process: each test starts afresh. */
    @Before
    public void start() throws Exception {
        Device.launch(0);
        app = RuntimeEnvironment.getApplication();
        // Each reset replaces a static that one test would otherwise leave set for the next. These
        // are the init flag, the custom parameters, the channel list, the Gecko and sync
        // singletons, the monitors, and the bundle-version loading status, which goes back to -1.
        ReflectionHelpers.setStaticField(GeckoClientManager.class, "inited", new AtomicBoolean(false));
        ReflectionHelpers.setStaticField(GeckoClientManager.class, "customParam", null);
        ReflectionHelpers.<List<?>>getStaticField(GeckoClientManager.class, "channels").clear();
        ReflectionHelpers.setStaticField(GsdkGeckoManager.class, "instance", null);
        ReflectionHelpers.<List<?>>getStaticField(com.bytedance.geckox.statistic.e.class, "monitors").clear();
        ReflectionHelpers.setStaticField(SyncPolicy.class, "instance", null);
        ReflectionHelpers.setStaticField(BundleVersionManager.class, "loadingStatus", new AtomicInteger(-1));
        BundleVersionManager.bundleVersions.clear();
        // Request and event records are cleared so that each test sees only its own.
        SdkServer.requests.clear();
        Proxy__ApplogService.sent.clear();
    }

    /** The analytics events sent so far, each "name params". */
    private static List<String> events() {
        // A copy, so later clears of the shared queue do not change the list the caller holds.
        return new ArrayList<>(Proxy__ApplogService.sent);
    }

    /** The download events that the monitor got, each "name status". */
    private static List<String> monitors() throws Exception {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("SdkMonitor")) {
            if (log.msg.startsWith("gumiho_resource_download_event")) {
                // Takes the event name from before the first space and the status from the JSON
                // between the first brace and metric=. For example, an end event with status
                // success gives gumiho_resource_download_event_end success.
                String event = log.msg.substring(0, log.msg.indexOf(' ')) + " "
                        + new JSONObject(log.msg.substring(log.msg.indexOf('{'), log.msg.indexOf(" metric="))).getString("status");
                // Consecutive repeats of the same name and status collapse into one entry.
                if (events.isEmpty() || !events.get(events.size() - 1).equals(event)) {
                    events.add(event);
                }
            }
        }
        return events;
    }

    private File channel(String name) {
        return new File(app.getFilesDir(), "gecko/rn_bundles/" + name);
    }

    private List<String> versions() {
        List<String> versions = new ArrayList<>();
        // The answer comes through a callback, so the list is read only after Device.settle; each
        // callback adds one string.
        BundleVersionManager.getBVManager().getAllBundleVersion(list -> versions.add(list.toString()));
        Device.settle();
        return versions;
    }

    @Test
    public void theStartPassesTheGamesSettingsBeforeTheDeviceId() {
        String deviceId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        // The first GsdkGeckoManager log shows the settings, with app_id 3070 and the device id
        // from IMainInternalService.
        assertEquals("settings before the device id: {\"region\":1,\"server_region\":10,\"boe\":false,\"sandbox\":false,"
                        + "\"app_id\":3070,\"did\":\"" + deviceId + "\",\"version\":\"1.0.0.0\"}",
                ShadowLog.getLogsForTag("GsdkGeckoManager").get(0).msg);
    }

    @Test
    public void aChannelsPackageLandsUnderTheOfflineRootWithItsRecordsAndEvents() throws Exception {
        // Nothing is on disk yet, so the listing is empty.
        assertEquals(List.of("[]"), versions());
        // init with an empty channel list returns false.
        assertFalse(GeckoClientManager.getInstance().init(List.of()));
        GeckoClientManager.getInstance().addPackagesAndUpdate(List.of("rn_lobby"));
        Device.settle();
        assertTrue(new File(channel("rn_lobby"), "index.android.bundle").isFile());
        String request = SdkServer.requests.peek();
        // The check-update POST body carries custom parameters under rn_bundles: the sdk version,
        // the game id and a numeric app id.
        assertTrue(request, request.startsWith("POST /gecko/check_update "));
        JSONObject custom = new JSONObject(request.substring(request.indexOf('{'))).getJSONObject("custom").getJSONObject("rn_bundles");
        assertEquals("1.0.0", custom.getString("sdk_version"));
        assertEquals("wargame", custom.getString("game_id"));
        assertEquals(3070, custom.getInt("app_id"));

        GeckoClientManager records = GeckoClientManager.getInstance();
        // Version 2, size 351 and success status come from the package the server returned; an
        // unknown channel gives -1.
        assertEquals(2, records.getPackageVersion("rn_lobby"));
        assertEquals(351, records.getPackageSize("rn_lobby"));
        assertEquals(GeckoListener.STATUS_SUCCESS, records.getDownloadStatus("rn_lobby"));
        assertEquals(-1, records.getDownloadStatus("rn_none"));
        // Exactly one start event and one success event are recorded for the download.
        assertEquals(List.of("gumiho_resource_download_event_start start", "gumiho_resource_download_event_end success"), monitors());
        assertEquals("[{\"channel\":\"rn_lobby\",\"version\":\"1.2.0\"}]", GeckoListener.getAllBundleVersions());

        GeckoClientManager.getInstance().addPackagesAndUpdate(List.of("rn_guild"));
        Device.settle();
        // A second channel is appended after the first, both in the version listing and in
        // getChannels.
        assertEquals(List.of("[{channel=rn_lobby, version=1.2.0}, {channel=rn_guild, version=3.0.1}]"), versions());
        assertEquals(List.of("rn_lobby", "rn_guild"), GeckoClientManager.getChannels());
    }

    @Test
    public void aDownloadBeforeTheFirstListingStillListsTheBundlesOnDisk() throws Exception {
        // A bundle already on disk under rn/rn_bundles, with its version in bundle.json, is listed
        // ahead of the downloaded channel even though versions were never listed before the
        // download.
        File home = new File(app.getFilesDir(), "rn/rn_bundles/rn_home");
        home.mkdirs();
        Files.writeString(new File(home, "bundle.json").toPath(), "{\"version\":\"0.9.0\"}");
        GeckoClientManager.getInstance().addPackagesAndUpdate(List.of("rn_lobby"));
        Device.settle();
        assertEquals(List.of("[{channel=rn_home, version=0.9.0}, {channel=rn_lobby, version=1.2.0}]"), versions());
    }

    @Test
    public void anAppIdBeyondIntStillSendsTheCommonParameters() throws Exception {
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), so the app id has to travel as a
        // long.
        Rocket.getInstance().getSDKConfig().appId = "3000000000";
        assertTrue(GeckoClientManager.getInstance().init(List.of("rn_lobby")));
        Device.settle();
        String request = SdkServer.requests.peek();
        JSONObject custom = new JSONObject(request.substring(request.indexOf('{'))).getJSONObject("custom").getJSONObject("rn_bundles");
        assertEquals(3000000000L, custom.getLong("app_id"));
    }

    @Test
    public void aNonNumericAppIdSyncsNothing() {
        // A non-numeric app id makes init return false, with no request sent and no channel
        // directory created.
        Rocket.getInstance().getSDKConfig().appId = "wargame";
        assertFalse(GeckoClientManager.getInstance().init(List.of("rn_lobby")));
        Device.settle();
        assertTrue(SdkServer.requests.isEmpty());
        assertFalse(channel("rn_lobby").exists());
    }

    @Test
    public void syncMessagesRunCheckCleanAndDownloadUnlessStale() {
        GeckoClientManager.getInstance().addPackagesAndUpdate(List.of("rn_guild"));
        Device.settle();
        // Cleared so only the sync events below are counted.
        Proxy__ApplogService.sent.clear();
        SyncPolicy sync = SyncPolicy.inst();
        // A clean message for the channel deletes its directory.
        sync.handleCleanMsg(1, 3, System.currentTimeMillis(), Map.of("rn_guild", new com.bytedance.geckox.model.a_2()));
        assertFalse(channel("rn_guild").exists());
        // A check stamped 600_000 ms (ten minutes) in the past downloads nothing, while the same
        // check with the current time restores the channel.
        sync.checkUpdate(2, 1, System.currentTimeMillis() - 600_000, Map.of("rn_guild", new CheckRequestParamModel()), Map.of());
        Device.settle();
        assertFalse(channel("rn_guild").exists());
        sync.checkUpdate(3, 1, System.currentTimeMillis(), Map.of("rn_guild", new CheckRequestParamModel()), Map.of());
        Device.settle();
        assertTrue(channel("rn_guild").exists());
        List<String> syncEvents = new ArrayList<>();
        for (String log : events()) {
            if (log.startsWith("gecko_sync_event")) {
                // Reduces each sync event to task id:stats type. The clean gives 1:1, the stale
                // check 2:2 and the fresh check 3:1.
                syncEvents.add(log.replaceAll(".*sync_task_id\":(\\d+).*sync_stats_type\":(\\d+).*", "$1:$2"));
            }
        }
        assertEquals(List.of("1:1", "2:2", "3:1"), syncEvents);
        // The fresh download also emits gecko_activate_zip for the channel.
        assertTrue(events().toString(), events().stream().anyMatch(log -> log.startsWith("gecko_activate_zip {\"channel\":\"rn_guild\"")));
    }
}
