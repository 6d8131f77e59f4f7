/*
 * Exercises UpgradeChecker's two requests against the local SdkServer: requestUpgrade posts the
 * app's versions to the update_platform endpoint, and requestForceUpdate sends a GET to the
 * forceupdate endpoint. Tests write a response body into a temporary folder laid out like the
 * server's paths and serve that folder, so each case sets its own reply; after each test the
 * stubs/server tree is served again. One Recorder implements both callback interfaces and appends
 * every answer to a shared list, which the helpers join with "; " once the device has settled.
 */
package gsdk.impl.upgrade.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

import console.Device;
import console.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private final List<String> answers = new ArrayList<>();

    private final Recorder recorder = new Recorder();

    /**
     * The two onUpgrade overloads format differently, so the answer shows which request's data
     * arrived.
     */
    private class Recorder implements UpgradeRequestCallback, UpgradeCallback {
        public void onError(int code, String message) { answers.add("error " + code + " " + message); }
        public void onNoUpgrade() { answers.add("none"); }
        public void onUpgrade(UpgradeResponse.UpgradeData data) { answers.add("upgrade " + data.url); }
        public void onUpgrade(UpgradeCheckResponse.Data data) { answers.add("upgrade " + data.text + " " + data.url); }
        public void onRetry(int code, String message, int retryCount) { answers.add("retry " + retryCount); }
    }

    @Before
    public void start() throws Exception {
        activity = Device.launch(0).get();
        // Clears recorded requests so that a test's first poll returns its own first request.
        SdkServer.requests.clear();
    }

    @After
    public void serveDefault() {
        SdkServer.serve(Path.of("stubs/server"));
    }

    private String upgrade(String channel, String json) throws Exception {
        answers.clear();
        // With json null the server keeps serving what it served before: the default tree, or the
        // last file this test wrote.
        if (json != null) {
            Path file = folder.getRoot().toPath().resolve("gsdk/update_platform/valid.json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
            SdkServer.serve(folder.getRoot().toPath());
        }
        // The tests expect these values back in the request, such as version_name 3.7.0 and
        // base_version_code 3060.
        UpgradeChecker.getInstance().requestUpgrade(activity, channel, "3070", 3070, 3060, "3.7.0", "3.6.0", "a1", "a0", recorder);
        Device.settle();
        return String.join("; ", answers);
    }

    private String forceUpdate(String channel, String json) throws Exception {
        answers.clear();
        Path file = folder.getRoot().toPath().resolve("gsdk/forceupdate/valid.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        SdkServer.serve(folder.getRoot().toPath());
        UpgradeChecker.getInstance().requestForceUpdate(channel, "3.7.0", "android", recorder);
        Device.settle();
        return String.join("; ", answers);
    }

    @Test
    public void upgradePostsTheVersionsAndAnswersTheServersUpgrade() throws Exception {
        assertEquals("upgrade http://127.0.0.1:18640/download/wargame-3.8.0.apk", upgrade("GooglePlay", null));
        String request = SdkServer.requests.poll();
        assertTrue(request, request.startsWith("POST /gsdk/update_platform/valid?aid=3070&app_name=wargame&channel=GooglePlay&device_id="));
        assertTrue(request, request.contains("\"version_name\":\"3.7.0\""));
        assertTrue(request, request.contains("\"base_version_code\":3060"));
        upgrade("SomeStore", null);
        // This poll takes the second request; its body still says GooglePlay although the call
        // passed SomeStore.
        assertTrue(SdkServer.requests.poll().contains("\"channel\":\"GooglePlay\""));
    }

    @Test
    public void upgradeAnswersForEachServerCase() throws Exception {
        // Codes 1 and 0 without data both answer none; another nonzero code becomes an error with
        // the server's message.
        assertEquals("none", upgrade("GooglePlay", "{\"code\":1}"));
        assertEquals("none", upgrade("GooglePlay", "{\"code\":0}"));
        assertEquals("error 7 busy", upgrade("GooglePlay", "{\"code\":7,\"message\":\"busy\"}"));
        // Empty url and backup_url give error -3, while a missing url beside a backup still
        // answers upgrade, with url null.
        assertEquals("error -3 error url", upgrade("GooglePlay", "{\"code\":0,\"data\":{\"url\":\"\",\"backup_url\":\"\"}}"));
        assertEquals("upgrade null", upgrade("GooglePlay", "{\"code\":0,\"data\":{\"backup_url\":\"http://b/x.apk\"}}"));
        // Deleting the file makes the server answer 404, which arrives as error -1 carrying the
        // exception's text.
        Files.delete(folder.getRoot().toPath().resolve("gsdk/update_platform/valid.json"));
        assertEquals("error -1 com.bytedance.frameworks.baselib.network.http.exception.ResponseCodeException: 404 Not Found",
                upgrade("GooglePlay", null));
    }

    @Test
    public void afterTheNoRetryCodeAFailureIsNotRetried() throws Exception {
        // After code -10, an unparsable body fails straight away with error -1; no retry entry
        // comes before it.
        assertEquals("error -10 stop", upgrade("GooglePlay", "{\"code\":-10,\"message\":\"stop\"}"));
        String failure = upgrade("GooglePlay", "not json");
        assertTrue(failure, failure.startsWith("error -1 com.google.gson.JsonSyntaxException"));
    }

    @Test
    public void forceUpdateNeedsTextAndAUrlExceptOnBsdkintl() throws Exception {
        // Outside bsdkintl both text and url are needed for an upgrade; on bsdkintl text alone is
        // enough and url reads null, but url alone still answers none.
        String both = "{\"code\":0,\"data\":{\"text\":\"Update\",\"url\":\"market://x\"}}";
        String textOnly = "{\"code\":0,\"data\":{\"text\":\"Update\"}}";
        assertEquals("upgrade Update market://x", forceUpdate("GooglePlay", both));
        assertEquals("none", forceUpdate("GooglePlay", textOnly));
        assertEquals("upgrade Update null", forceUpdate("bsdkintl", textOnly));
        assertEquals("none", forceUpdate("bsdkintl", "{\"code\":0,\"data\":{\"url\":\"market://x\"}}"));
        assertEquals("error 5 no", forceUpdate("GooglePlay", "{\"code\":5,\"message\":\"no\"}"));
        // The first request of this test is a GET carrying the channel of the first call.
        assertTrue(SdkServer.requests.poll().startsWith("GET /gsdk/forceupdate/valid?aid=3070&app_name=wargame&channel=GooglePlay&device_id="));
    }
}
