/*
 * Drives the voice service end to end under Robolectric: each test launches an activity, fetches
 * IRtcService from ModuleManager and changes the room through VoiceRoom's static controls for
 * remote users, the microphone and the network. Results are read three ways: the Recorder's
 * ordered call list, the per-uid volumes it last received, and the analytics events gathered in
 * Proxy__ApplogService.sent. Device.settle runs after service and VoiceRoom calls so that queued
 * callbacks reach the Recorder before assertions. The After method leaves the room after every
 * test.
 */
package gsdk.impl.rtc.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.applog.Proxy__ApplogService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.ss.bytertc.engine.VoiceRoom;

import console.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Voice chat from the program's start: IRtcService through RtcVoice on the stand-in engine, with
 * VoiceRoom playing the others in the room and the device. Each test has its own room.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcVoiceTest {

    /**
     * Turns each callback into one short string in arrival order, so a test can compare the whole
     * sequence with one list; volume indications go into a separate map instead of the list.
     */
    static class Recorder implements AudioCallback {
        final List<String> calls = new ArrayList<>();
        /**
         * Latest volume per uid: each indication overwrites only the uids it names, so a uid
         * missing from later reports keeps its earlier value.
         */
        final Map<String, Integer> volumes = new HashMap<>();

        @Override
        public void onSuccess(AudioResult result) {
            calls.add("success " + result.roomId + " " + result.uid);
        }

        @Override
        public void onError(GSDKError error) {
            calls.add("error " + error.getCode());
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            calls.add("joined " + uid);
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            calls.add("offline " + uid);
        }

        @Override
        public void onUserMuteAudio(String uid, boolean mute) {
            calls.add("mute " + uid + " " + mute);
        }

        @Override
        public void onMuteAllRemoteAudio(String fromId, boolean mute) {
            calls.add("muteAll " + fromId + " " + mute);
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            calls.add("quality " + txQuality + " " + rxQuality);
        }

        @Override
        public void onConnectionLost() {
            calls.add("lost");
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            for (AudioVolumeInfo speaker : speakers) {
                volumes.put(speaker.uid, speaker.volume);
            }
        }

        @Override
        public void onLeaveChannel() {
            calls.add("left");
        }
    }

    private ActivityController<? extends Activity> controller;
    private IRtcService rtc;
    /**
     * Two recorders let a test tell the room's own callback apart from one passed to a later,
     * refused join.
     */
    private final Recorder first = new Recorder();
    private final Recorder second = new Recorder();

    @Before
    public void start() throws Exception {
        // A fresh activity for each test; the room is bound to it through controller.get(), and
        // pausing, stopping or destroying it changes the room.
        controller = Device.launch(0);
        rtc = ModuleManager.INSTANCE.getService(IRtcService.class);
        // Clears the captured analytics events so that events() only shows this test's events.
        Proxy__ApplogService.sent.clear();
    }

    @After
    public void leave() {
        // Runs even when the test has already left; the leaving test shows that a repeat leave
        // only adds another "left" to the callback.
        rtc.leaveRoom();
        Device.settle();
    }

    private static void grant() {
        // Grants RECORD_AUDIO on the application's shadow; when this runs after joining, the room
        // picks up the grant by the next volume interval without rejoining.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private void join(String room, Recorder callback) {
        // Every join uses user "alice" and token "tok", so a success entry reads "success <room>
        // alice".
        rtc.joinRoom(controller.get(), room, "alice", "tok", callback);
        Device.settle();
    }

    private static void settle() {
        Device.settle();
    }

    /** The volumes that the room's callback last got, after one more interval of the config's 500 ms. */
    private String volumes(String... uids) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Device.settle();
        StringBuilder shown = new StringBuilder();
        for (String uid : uids) {
            // Reads only the first recorder; a uid never reported shows as 0, the same as a silent
            // one.
            shown.append(uid).append('=').append(first.volumes.getOrDefault(uid, 0)).append(' ');
        }
        return shown.toString().trim();
    }

    private static String events() {
        // Joined with newlines, so a contains check can match text inside any single event.
        return String.join("\n", Proxy__ApplogService.sent);
    }

    @Test
    public void joinAnswersTheRoomOnceAndOnlyWithARoomAndUser() {
        grant();
        // An empty room id gets no callback at all, neither success nor error; the later valid
        // join then yields exactly one success.
        rtc.joinRoom(controller.get(), "", "alice", "tok", first);
        settle();
        assertEquals(List.of(), first.calls);
        join("join", first);
        assertEquals(List.of("success join alice"), first.calls);
    }

    @Test
    public void aSecondJoinIsRefusedOnItsOwnCallbackAndTheRoomKeepsItsLifecycle() {
        grant();
        join("again", first);
        // Sets the level the local microphone picks up; 80 is read back as alice=80 once the next
        // interval has passed.
        VoiceRoom.microphone(80);
        assertEquals("alice=80", volumes("alice"));
        // The refused join answers only on its own callback with -360001; the room's callback gets
        // nothing from it, as the later check on first shows.
        rtc.joinRoom(controller.get(), "other", "alice", "tok", second);
        settle();
        assertEquals(List.of("error -360001"), second.calls);
        // Pausing the activity silences the local microphone without leaving: the next reading is
        // alice=0 and first gets no new call.
        controller.pause();
        assertEquals("alice=0", volumes("alice"));
        rtc.leaveRoom();
        settle();
        assertEquals(List.of("success again alice", "left"), first.calls);
        assertEquals(List.of("error -360001"), second.calls);
    }

    @Test
    public void withoutTheMicrophoneGrantTheRoomWarnsOnceAndStays() {
        VoiceRoom.microphone(80);
        // Without the grant the join still succeeds, then one -360005 error follows; the
        // microphone reads 0 until grant() is called, after which the next interval shows 80.
        join("nogrant", first);
        assertEquals(List.of("success nogrant alice", "error -360005"), first.calls);
        assertEquals("alice=0", volumes("alice"));
        grant();
        assertEquals("alice=80", volumes("alice"));
    }

    @Test
    public void anEmptyTokenWaitsForRenewalAndTheRoomRejoinsAfterTheNetwork() {
        // renewToken answers -1 when no room is joined.
        assertEquals(-1, rtc.renewToken("tok"));
        grant();
        // An empty token gives -360000 instead of success and the join waits; an empty renewal is
        // refused with a negative value, and a non-empty one returns 0 and completes the join as
        // "success token alice".
        rtc.joinRoom(controller.get(), "token", "alice", "", first);
        settle();
        assertEquals(List.of("error -360000"), first.calls);
        assertTrue(rtc.renewToken("") < 0);
        assertEquals(0, rtc.renewToken("tok"));
        settle();
        assertEquals(List.of("error -360000", "success token alice"), first.calls);
        // A drop reports "lost" and the return rejoins by itself, adding a second success and an
        // applog event whose extra is "rejoin".
        VoiceRoom.networkDrops();
        VoiceRoom.networkReturns();
        settle();
        assertEquals(List.of("error -360000", "success token alice", "lost", "success token alice"), first.calls);
        assertTrue(events().contains("\"extra\":\"rejoin\""));
    }

    @Test
    public void leavingEndsTheEngineAndTheFragmentAndASecondSignInLeaves() {
        grant();
        join("leave", first);
        // Joining attaches a fragment tagged empty_fragment to the activity; leaving removes it,
        // and renewToken is back to -1.
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("empty_fragment"));
        rtc.leaveRoom();
        settle();
        assertEquals(List.of("success leave alice", "left"), first.calls);
        assertEquals(-1, rtc.renewToken("tok"));
        assertNull(controller.get().getFragmentManager().findFragmentByTag("empty_fragment"));
        // A leave with no room still calls back "left" on the last callback.
        rtc.leaveRoom();
        settle();
        assertEquals(List.of("success leave alice", "left", "left"), first.calls);

        join("leave", second);
        // A remote join under the same uid "alice" ends the local session: second gets -360004 and
        // then "left".
        VoiceRoom.join("leave", "alice");
        settle();
        assertEquals(List.of("success leave alice", "error -360004", "left"), second.calls);
    }

    @Test
    public void theMicrophoneFollowsMuteCaptureRoleAndFailure() {
        // Microphone calls before any join return -1.
        assertEquals(-1, rtc.disableMicrophone(true));
        assertEquals(-1, rtc.enableLocalAudio(true));
        grant();
        VoiceRoom.microphone(80);
        // Turning audio off before the join starts the room with capture off, so the microphone
        // reads 0 until enableLocalAudio(true) returns 0 and brings it to 80.
        rtc.setAudioEnabled(false);
        join("mic", first);
        assertEquals("alice=0", volumes("alice"));
        assertEquals(0, rtc.enableLocalAudio(true));
        assertEquals("alice=80", volumes("alice"));
        assertEquals(0, rtc.disableMicrophone(true));
        assertEquals("alice=0", volumes("alice"));
        rtc.disableMicrophone(false);
        assertEquals("alice=80", volumes("alice"));
        // setClientRole returns the role it set; roles 2 and 3 both silence the microphone and
        // role 1 restores it.
        assertEquals(2, rtc.setClientRole(2));
        assertEquals("alice=0", volumes("alice"));
        rtc.setClientRole(1);
        assertEquals("alice=80", volumes("alice"));
        rtc.setClientRole(3);
        assertEquals("alice=0", volumes("alice"));
        rtc.setClientRole(1);
        assertEquals("alice=80", volumes("alice"));
        // A microphone failure drops the reading to 0; disableMicrophone(false) brings it back to
        // 80.
        VoiceRoom.microphoneFails();
        assertEquals("alice=0", volumes("alice"));
        rtc.disableMicrophone(false);
        assertEquals("alice=80", volumes("alice"));
    }

    @Test
    public void remoteAudioAndGainsShowInTheVolumes() {
        // Remote-audio and gain calls return -1 before joining.
        assertEquals(-1, rtc.muteAllUsers(true));
        assertEquals(-1, rtc.muteUser("bob", true));
        assertEquals(-1, rtc.adjustRecordingSignalVolume(50));
        assertEquals(-1, rtc.adjustPlaybackSignalVolume(50));
        grant();
        // bob is in the room before alice joins; both then speak at 100.
        VoiceRoom.join("gain", "bob");
        join("gain", first);
        VoiceRoom.speak("bob", 100);
        VoiceRoom.microphone(100);
        assertEquals("alice=100 bob=100", volumes("alice", "bob"));
        // muteUser and muteAllUsers each zero bob's reading; each is undone before the next step
        // so they are checked separately.
        rtc.muteUser("bob", true);
        assertEquals("bob=0", volumes("bob"));
        rtc.muteUser("bob", false);
        rtc.muteAllUsers(true);
        assertEquals("bob=0", volumes("bob"));
        rtc.muteAllUsers(false);
        rtc.adjustRemoteAudioVolume("bob", 50);
        assertEquals("bob=50", volumes("bob"));
        // Remote volume scales bob's level by the given percent: 50 gives bob=50, while 150 still
        // reads bob=100.
        rtc.adjustRemoteAudioVolume("bob", 150);
        assertEquals("bob=100", volumes("bob"));
        // Both gains return 0 once in a room; recording gain 50 halves alice's 100 to 50, and bob
        // reads 200 after playback gain 250.
        assertEquals(0, rtc.adjustPlaybackSignalVolume(250));
        assertEquals(0, rtc.adjustRecordingSignalVolume(50));
        assertEquals("alice=50 bob=200", volumes("alice", "bob"));
        // In this room, where enableRangeAudio was never called, the send mode and position calls
        // return -1.
        assertEquals(-1, rtc.setAudioSendMode(RangeAudioMode.RANGE_AUDIO_MODE_TEAM));
        assertEquals(-1, rtc.updateSelfPosition(1, 2, 3));
    }

    @Test
    public void aTeamRoomHearsItsTeamOrThoseInRange() {
        // Team id and range audio are accepted only before joining: both return 0 here and -1 once
        // in the room, and getTeamId still reads "red".
        assertEquals(0, rtc.setTeamId("red"));
        assertEquals(0, rtc.enableRangeAudio(true));
        grant();
        VoiceRoom.join("team", "bob");
        VoiceRoom.join("team", "dan");
        // bob is on team red and dan stands 50 units along x; both speak at 100.
        VoiceRoom.team("bob", "red");
        VoiceRoom.position("dan", 50, 0, 0);
        VoiceRoom.speak("bob", 100);
        VoiceRoom.speak("dan", 100);
        join("team", first);
        assertEquals(-1, rtc.setTeamId("blue"));
        assertEquals(-1, rtc.enableRangeAudio(false));
        assertEquals("red", rtc.getTeamId());
        // With no send or receive mode set yet, neither remote user is heard.
        assertEquals("bob=0 dan=0", volumes("bob", "dan"));

        assertEquals(0, rtc.setAudioSendMode(RangeAudioMode.RANGE_AUDIO_MODE_TEAM));
        assertEquals(0, rtc.setAudioReceiveMode(RangeAudioMode.RANGE_AUDIO_MODE_TEAM));
        // The pause and resume before reading show that the modes outlast the lifecycle's mute and
        // restore.
        controller.pause();
        controller.resume();
        // Team receive mode hears teammate bob but not dan.
        assertEquals("bob=100 dan=0", volumes("bob", "dan"));
        // World mode hears by distance: range (10, 5) is refused with -1; with range 0 to 40, dan
        // at x=50 is still out of reach, and moving self to x=20 puts him 30 away, inside 40, so
        // he reads 100.
        assertEquals(0, rtc.setAudioReceiveMode(RangeAudioMode.RANGE_AUDIO_MODE_WORLD));
        assertEquals(-1, rtc.updateAudioReceiveRange(10, 5));
        assertEquals(0, rtc.updateAudioReceiveRange(0, 40));
        assertEquals("bob=100 dan=0", volumes("bob", "dan"));
        assertEquals(0, rtc.updateSelfPosition(20, 0, 0));
        assertEquals("bob=100 dan=100", volumes("bob", "dan"));

        first.calls.clear();
        // Muting dan in this room adds nothing to first's call list.
        VoiceRoom.mute("dan", true);
        settle();
        assertEquals(List.of(), first.calls);
    }

    @Test
    public void theOthersInTheRoomAndTheNetworkReachTheCallback() {
        grant();
        join("events", first);
        first.calls.clear();
        VoiceRoom.join("events", "bob");
        VoiceRoom.mute("bob", true);
        VoiceRoom.muteAll("bob", true);
        VoiceRoom.quality(1, 2);
        VoiceRoom.networkDrops();
        VoiceRoom.leave("bob");
        settle();
        // The expected list is the exact arrival order: one VoiceRoom.mute call yields three mute
        // entries before muteAll, and after the drop bob's mute state is reported again before he
        // goes offline.
        assertEquals(List.of("joined bob", "mute bob true", "mute bob false", "mute bob true", "muteAll bob true",
                "quality 1 2", "lost", "mute bob true", "offline bob"), first.calls);
    }

    @Test
    public void theActivityLifecycleMutesAndRestoresTheRoom() {
        grant();
        VoiceRoom.join("life", "bob");
        join("life", first);
        VoiceRoom.speak("bob", 100);
        VoiceRoom.microphone(100);
        rtc.muteUser("bob", true);
        assertEquals("alice=100 bob=0", volumes("alice", "bob"));
        // The shadow AudioManager records the focus request made on resume.
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        controller.pause();
        // Pausing zeroes both readings; resume restores alice to 100 but bob stays 0 because the
        // earlier muteUser still holds.
        assertEquals("alice=0 bob=0", volumes("alice", "bob"));
        controller.resume();
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        assertEquals("alice=100 bob=0", volumes("alice", "bob"));
        // Stopping and restarting acts like pause and resume.
        controller.pause().stop();
        assertEquals("alice=0", volumes("alice"));
        controller.restart().resume();
        assertEquals("alice=100", volumes("alice"));
        // Destroying the activity leaves the room, so first ends with "left" without a leaveRoom
        // call.
        controller.pause().stop().destroy();
        settle();
        assertEquals(List.of("success life alice", "joined bob", "mute bob true", "mute bob false", "left"), first.calls);
    }

    @Test
    public void theRoomIsReportedAndLogged() {
        grant();
        VoiceRoom.join("log", "bob");
        join("log", first);
        VoiceRoom.speak("bob", 100);
        VoiceRoom.leave("bob");
        settle();
        for (String event : new String[]{"rtc_join_channel", "rtc_join_channel_success", "rtc_remote_user_joined",
                "rtc_remote_user_subscribe", "rtc_first_remote_audio", "rtc_remote_user_unsubscribe"}) {
            // Each listed event must be logged with rtc_app_id as its first JSON field; the check
            // is a substring, so other fields may follow.
            assertTrue(event, events().contains(event + " {\"rtc_app_id\":\"61f2a0c4d3e5b7a8\""));
        }
        // SdkMonitor output goes to the Android log under that tag, where ShadowLog captures it.
        String monitor = ShadowLog.getLogsForTag("SdkMonitor").toString();
        assertTrue(monitor.contains("game_debug_monitor {\"logType\":\"DEBUG\",\"module\":\"gsdk_voice\""));
        assertTrue(monitor.contains("rtc_room {\"event\":\"join_room\",\"room_id\":\"log\",\"user_id\":\"alice\"}"));
    }
}
