/*
 * Drives the game's JSON message entry points on a Robolectric device and checks the replies that
 * reach Unity. Each test launches the activity through Device.launch(0), then empties the Unity
 * sent queue and the captured log. The send helper feeds one message through either the activity's
 * UnityMsg or the BlitzSDK singleton's UnityMsg, settles queued work, and drains every reply from
 * the sent queue as parsed JSON. The reply helper takes the same path but requires exactly one
 * reply. Some tests also read the AppLog tag of the captured log to see the events that messages
 * reported.
 */
package com.lorvonia.wargame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.bytedance.pipo.game.GameBilling;
import com.bytedance.ttgame.module.pay.Proxy__PayService;
import com.lanbetec.sdk.BlitzSDK;
import com.unity3d.player.UnityPlayer;

import console.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class UnityMsgTest {

    private MainActicity activity;

    /**
     * The queue and log are cleared after launching, so anything the launch itself sent or logged
     * never counts toward a test's assertions.
     */
    @Before
    public void start() throws Exception {
        activity = (MainActicity) Device.launch(0).get();
        UnityPlayer.sent.clear();
        ShadowLog.clear();
    }

    /**
     * The replies that one message gives, as JSON.
     */
    private List<JSONObject> send(Consumer<String> entry, String msg) throws Exception {
        // Settling after the call lets replies posted to queued work arrive before the queue is
        // drained; without it an asynchronous reply would be missed here.
        entry.accept(msg);
        Device.settle();
        List<JSONObject> replies = new ArrayList<>();
        for (String sent; (sent = UnityPlayer.sent.poll()) != null; ) {
            // Each sent entry is the listener call name and a space followed by the JSON payload,
            // so that prefix is cut off before parsing; for example 'BlitzSDKListiner.AndroidMsg
            // {"func":"Logout"}' yields {"func":"Logout"}.
            replies.add(new JSONObject(sent.substring("BlitzSDKListiner.AndroidMsg ".length())));
        }
        return replies;
    }

    private JSONObject reply(Consumer<String> entry, String msg) throws Exception {
        List<JSONObject> replies = send(entry, msg);
        // The message is the assertion text, so a code that gives zero or several replies is named
        // in the failure.
        assertEquals(msg, 1, replies.size());
        return replies.get(0);
    }

    @Test
    public void everyCodeGivesItsOneReplyFromBothEntryPoints() throws Exception {
        // Row order matters. Codes 5 and 13 answer with their own func only after row 0 or row 3
        // has signed in, because before login they reply ErrorMsgWithCode. Logout is last. Code 8
        // expects ErrorMsgWithCode because pay is unpaid by default. Codes 3, 5, 8 and 15 carry
        // the extra key they need; the silent-codes test shows that codes 3, 5 and 15 give no
        // reply without theirs.
        String[][] cases = {
                {"{\"funcType\":0}", "LoginResult"},
                {"{\"funcType\":3,\"platformType\":1}", "LoginResult"},
                {"{\"funcType\":5,\"platformType\":2}", "BlindAccount"},
                {"{\"funcType\":4}", "GetAccountInfo"},
                {"{\"funcType\":6}", "GetServerGoodsList"},
                {"{\"funcType\":7}", "GetClientGoodsList"},
                {"{\"funcType\":8,\"productId\":\"wargame.gold.100\"}", "ErrorMsgWithCode"},
                {"{\"funcType\":9}", "Patch"},
                {"{\"funcType\":13}", "GetFaceBookFriends"},
                {"{\"funcType\":15,\"logType\":\"level_up\"}", "SendGameEvent"},
                {"{\"funcType\":16}", "GotoRating"},
                {"{\"funcType\":17}", "CalRatingTimes"},
                {"{\"funcType\":18}", "GetSDKVersion"},
                {"{\"funcType\":25}", "CallGCM"},
                {"{\"funcType\":26}", "FCMessagingToken"},
                {"{\"funcType\":27}", "GetDeviceId"},
                {"{\"funcType\":2}", "ClearToken"},
                {"{\"funcType\":1}", "Logout"},
        };
        // Both entry points run the same rows against the same shared state. The second pass
        // therefore relies on row 0 signing in again after the first pass ended with Logout.
        List<Consumer<String>> entries = List.of(activity::UnityMsg, msg -> BlitzSDK.getInstance().UnityMsg(msg));
        for (Consumer<String> entry : entries) {
            for (String[] c : cases) {
                assertEquals(c[0], c[1], reply(entry, c[0]).getString("func"));
            }
        }
        // The loops ended signed out, so this login starts a new session. Its firebaseType equals
        // the requested platformType, 1.
        JSONObject login = reply(activity::UnityMsg, "{\"funcType\":3,\"platformType\":1}");
        assertEquals(1, login.getInt("firebaseType"));
        assertEquals(2, reply(activity::UnityMsg, "{\"funcType\":6}").getJSONArray("goods").length());
        // The device id reply must equal the value stored under device_id in the
        // gsdk_main_internal preferences.
        assertEquals(activity.getSharedPreferences("gsdk_main_internal", 0).getString("device_id", null),
                reply(activity::UnityMsg, "{\"funcType\":27}").getString("deviceId"));
        // Code 15 is expected to log its logType, a space and its payload under the AppLog tag.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(log -> log.msg.startsWith("level_up ")));
    }

    @Test
    public void asyEntryReturnsTheQueryRepliesAndHandlesTheRest() throws Exception {
        BlitzSDK sdk = BlitzSDK.getInstance();
        // UnityMsgAsy returns the reply JSON as a string for query codes 4, 18 and 27.
        assertEquals("GetAccountInfo", new JSONObject(sdk.UnityMsgAsy("{\"funcType\":4}")).getString("func"));
        assertEquals("1.0.0.0", new JSONObject(sdk.UnityMsgAsy("{\"funcType\":18}")).getString("version"));
        assertEquals("GetDeviceId", new JSONObject(sdk.UnityMsgAsy("{\"funcType\":27}")).getString("func"));
        // A no-op entry only drains the sent queue, which proves that the three answers above
        // posted nothing to Unity.
        assertTrue(send(msg -> { }, "").isEmpty());

        List<String> answers = new ArrayList<>();
        // For code 26 the reply is posted to Unity instead, and the returned string collected in
        // answers is empty.
        assertEquals("FCMessagingToken", reply(msg -> answers.add(sdk.UnityMsgAsy(msg)), "{\"funcType\":26}").getString("func"));
        // Malformed JSON also returns an empty string rather than throwing.
        assertEquals("", sdk.UnityMsgAsy("{bad"));
        assertEquals(List.of(""), answers);
    }

    @Test
    public void missingKeysAndCodesWithoutACaseGiveNoReply() throws Exception {
        // The inputs are codes 3, 5 and 15 without their platformType or logType key, unparseable
        // text, an empty object, and codes 10, 11, 12 and 14. Both entry points must drop every
        // one of them silently.
        for (String msg : new String[]{"{\"funcType\":3}", "{\"funcType\":5}", "{\"funcType\":15}", "{bad", "{}",
                "{\"funcType\":10}", "{\"funcType\":11}", "{\"funcType\":12}", "{\"funcType\":14}"}) {
            assertTrue(msg, send(activity::UnityMsg, msg).isEmpty());
            assertTrue(msg, send(m -> BlitzSDK.getInstance().UnityMsg(m), msg).isEmpty());
        }
    }

    /**
     * Before any sign-in, account info still replies but with loggedIn false. Binding and friends
     * fail with ErrorMsgWithCode, and binding's errorType is its own code as a string, "5". An
     * unknown platform 9 answers ErrorMsg with errorType "3", the login code.
     */
    @Test
    public void accountCallsBeforeLoginAndUnknownPlatformsAreErrors() throws Exception {
        assertEquals(false, reply(activity::UnityMsg, "{\"funcType\":4}").getBoolean("loggedIn"));
        JSONObject bind = reply(activity::UnityMsg, "{\"funcType\":5,\"platformType\":1}");
        assertEquals("ErrorMsgWithCode", bind.getString("func"));
        assertEquals("5", bind.getString("errorType"));
        assertEquals("ErrorMsgWithCode", reply(activity::UnityMsg, "{\"funcType\":13}").getString("func"));
        JSONObject unknown = reply(activity::UnityMsg, "{\"funcType\":3,\"platformType\":9}");
        assertEquals("ErrorMsg", unknown.getString("func"));
        assertEquals("3", unknown.getString("errorType"));
    }

    @Test
    public void loginResumesTheLastPlatformUntilTheTokenIsCleared() throws Exception {
        // Code 0 resumes whichever platform last signed in, giving the same id and firebaseType 2
        // after a platform 2 login. Once code 2 clears the token, code 0 falls back to
        // firebaseType 3. Code 1 then leaves account info at loggedIn false.
        String google = reply(activity::UnityMsg, "{\"funcType\":3,\"platformType\":2}").getString("id");
        JSONObject again = reply(activity::UnityMsg, "{\"funcType\":0}");
        assertEquals(google, again.getString("id"));
        assertEquals(2, again.getInt("firebaseType"));
        reply(activity::UnityMsg, "{\"funcType\":2}");
        assertEquals(3, reply(activity::UnityMsg, "{\"funcType\":0}").getInt("firebaseType"));
        reply(activity::UnityMsg, "{\"funcType\":1}");
        assertEquals(false, reply(activity::UnityMsg, "{\"funcType\":4}").getBoolean("loggedIn"));
    }

    @Test
    public void payIsUnpaidUnlessATestSetsItPaid() throws Exception {
        JSONObject unpaid = reply(activity::UnityMsg, "{\"funcType\":8,\"productId\":\"wargame.gold.100\"}");
        // Unpaid, code 8 replies errorCode ERROR_NOT_PAID as a string and errorType "8".
        assertEquals(String.valueOf(Proxy__PayService.ERROR_NOT_PAID), unpaid.getString("errorCode"));
        assertEquals("8", unpaid.getString("errorType"));

        // GameBilling keeps a static private paid flag that is false here. Reflection sets it so
        // the same message yields a Pay reply carrying the product id, and finally resets it so
        // later tests see the unpaid default.
        Field paid = GameBilling.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            JSONObject order = reply(activity::UnityMsg, "{\"funcType\":8,\"productId\":\"wargame.gold.100\"}");
            assertEquals("Pay", order.getString("func"));
            assertEquals("wargame.gold.100", order.getString("productId"));
        } finally {
            paid.set(null, false);
        }
    }

    @Test
    public void ratingDialogReportsItsEventsAndOpensStoreOrFeedback() throws Exception {
        assertTrue(reply(activity::UnityMsg, "{\"funcType\":16}").getBoolean("shown"));
        // A positive click starts the store's details page for this package, with the intent's
        // package set to the store app.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.lorvonia.wargame", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        reply(activity::UnityMsg, "{\"funcType\":16}");
        // A negative click starts the feedback page instead; the null check shows that each click
        // starts exactly one activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertEquals("http://127.0.0.1:18640/feedback?package=com.lorvonia.wargame",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Code 16 was sent twice, so code 17 reports times as 2. The AppLog events show each
        // dialog display followed by its result: good for the positive button, bad for the
        // negative one.
        assertEquals(2, reply(activity::UnityMsg, "{\"funcType\":17}").getInt("times"));
        List<String> events = new ArrayList<>();
        ShadowLog.getLogsForTag("AppLog").forEach(log -> events.add(log.msg));
        assertEquals(List.of("evaluate_pop_show {}", "evaluate_pop_result {\"result\":\"good\"}",
                "evaluate_pop_show {}", "evaluate_pop_result {\"result\":\"bad\"}"), events);
    }
}
