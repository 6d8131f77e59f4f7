/*
 * Checks what Gumiho gets from the SDK's start and how the KV config loads from the served files.
 * A fresh GumihoManager is built in start after Device.launch, and the static KV state is reset
 * first. Tests then call RnActivityManager's loaders, wait with Device.settle, and read the
 * booleans that the callback collected. After each test, the standard file directory is served
 * again, because some tests point the server at other directories.
 */
package com.bytedance.ttgame.rn.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.gumiho.GumihoManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import console.Device;
import console.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Gumiho's host as the SDK's start sets it up, and the KV config from the Gumiho server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GumihoKvConfigTest {

    private GumihoManager gumiho;
    /**
     * Each callback result is appended in arrival order, so a test can compare the whole sequence
     * with one assertEquals.
     */
    private final List<Boolean> results = new ArrayList<>();

    /** The KV config is kept once per process: each test starts without one. */
    @Before
    public void start() throws Exception {
        ReflectionHelpers.setStaticField(RnActivityManager.class, "kvConfig", new HashMap<String, Object>());
        ReflectionHelpers.setStaticField(RnActivityManager.class, "kvStringCache", null);
        // Launch runs before newInstance, and theStartGivesGumihoItsHost expects the new manager
        // to already carry the server URL, a logger and app ID "3070".
        Device.launch(0);
        gumiho = GumihoManager.newInstance();
    }

    @After
    public void serveTheStandardFiles() {
        // Also called in the middle of aRefused…Loads to bring back the normal answers before its
        // last load.
        SdkServer.serve(Path.of("stubs/server"));
    }

    /**
     * results::add is the callback, and settle runs before any assertion reads results or the
     * loaded config.
     */
    private void loadKvConfig() {
        RnActivityManager.getKVConfigWithCallback(results::add);
        Device.settle();
    }

    @Test
    public void theStartGivesGumihoItsHost() {
        // Compared against the URL's value when the test runs, not a fixed string.
        assertEquals(ChannelConstants.GSDK_SERVER_URL, gumiho.getGumihoHost());
        assertNotNull(gumiho.getLogger());
        assertEquals("3070", gumiho.getAppID());
    }

    @Test
    public void theHostAnswersForGumiho() {
        assertEquals("com.lorvonia.wargame", gumiho.getCommonParams().get("app_package"));
        // An empty input encrypts to an empty string, while "gold=5" gives a non-empty result.
        assertEquals("", gumiho.encrypt(""));
        assertTrue(gumiho.encrypt("gold=5").length() > 0);
        gumiho.setRegexpRule("rn_lobby", "#(\\d+)#");
        assertEquals("#(\\d+)#", gumiho.getRegexpRule("rn_lobby"));
        gumiho.setBundleMode(2);
        assertEquals(2, gumiho.getBundleMode());

        Context app = RuntimeEnvironment.getApplication();
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("invite", "join #AB12CD#"));
        // With a clip already set, the text reads as empty until the KV config has loaded; after
        // the load the same clip comes back in full.
        assertEquals("", gumiho.getClipboardText());
        loadKvConfig();
        // The log is cleared after loading, so the SdkMonitor entry checked below comes from the
        // clipboard read and not from the load.
        ShadowLog.clear();
        assertEquals("join #AB12CD#", gumiho.getClipboardText());
        assertTrue(ShadowLog.getLogsForTag("SdkMonitor").get(0).msg.startsWith("acv_clipboard_call"));
    }

    @Test
    public void theKvConfigLoadsAndApplies() {
        loadKvConfig();
        assertEquals(Arrays.asList(true), results);
        assertEquals("siege_week", RnActivityManager.getCPConfigByKey("guild_banner"));
        assertEquals("https://lorvonia.com/api/guilds", RnActivityManager.getPrefetchData().get(0).get("url"));
        // The loaded config sets bundle mode 1; parseKVData then puts it back to 1 after it was
        // changed to 2, so it re-applies the stored config.
        assertEquals(1, gumiho.getBundleMode());
        gumiho.setBundleMode(2);
        RnActivityManager.parseKVData();
        assertEquals(1, gumiho.getBundleMode());
        // Parsing a new JSON string replaces cpConfig, turning guild_banner from "siege_week" into
        // "winter".
        RnActivityManager.parseKVConfig("{\"tags\":[\"guild\",\"siege\"],\"cpConfig\":{\"guild_banner\":\"winter\"}}");
        assertEquals("winter", RnActivityManager.getCPConfigByKey("guild_banner"));
    }

    @Test
    public void aRefusedMissingOrUnreachableKvConfigAnswersFalseAndTheNextCallLoads() throws Exception {
        // A directory whose only file, gumiho/api/v1/config/get.json, answers code 1 with a
        // message, so the server refuses the config.
        Path refusing = Files.createTempDirectory("gumiho");
        Files.createDirectories(refusing.resolve("gumiho/api/v1/config"));
        Files.writeString(refusing.resolve("gumiho/api/v1/config/get.json"), "{\"code\": 1, \"message\": \"no config\"}");
        SdkServer.serve(refusing);
        loadKvConfig();
        // An empty directory has no config file to serve.
        SdkServer.serve(Files.createTempDirectory("empty"));
        loadKvConfig();
        String server = ChannelConstants.GSDK_SERVER_URL;
        // Port 1 on loopback makes the request unreachable; the URL is restored before the
        // assertions so later loads use the real one.
        ChannelConstants.GSDK_SERVER_URL = "http://127.0.0.1:1/";
        loadKvConfig();
        ChannelConstants.GSDK_SERVER_URL = server;
        // Each of the three failures appends false, and cpConfig stays null.
        assertEquals(Arrays.asList(false, false, false), results);
        assertEquals(null, RnActivityManager.getConfigByKey("cpConfig"));
        serveTheStandardFiles();
        // Loading with the standard files now appends true, so earlier failures do not block a
        // later load.
        loadKvConfig();
        assertEquals(Arrays.asList(false, false, false, true), results);
    }
}
