/*
 * Stand-in for the RTC engine and its room server (neither is available here): one engine at a
 * time, with no native library; the other users of the rooms and the device's microphone and
 * network are VoiceRoom's, which the console plays. Events come from the engine's own thread,
 * EVENTS. A join with a token enters at once; without one it answers -1000 and waits for
 * updateToken (an empty token answers -2). Capture needs the app's RECORD_AUDIO grant: without it
 * a room warns -5002 once and the microphone is silent. Volumes (0 to 255) are reported at each
 * interval in which they changed: a remote user's level times its volume and the playback volume,
 * none if muted or not heard; the local user's microphone level times the recording volume, none
 * if muted, not capturing or a silent audience. In local-audio mode the remote users heard are
 * the team's (TEAM) or those within the receive range of the own position (WORLD), and the range
 * calls answer 0; in general mode everyone is heard and they answer -1.
 */
package com.ss.bytertc.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.loader.RTCNativeLibraryLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class RTCEngine {

    public enum ChannelProfile { CHANNEL_PROFILE_GAME }

    public enum RtcMode { RTC_MODE_GENERAL, RTC_MODE_LOCAL_AUDIO }

    public enum ClientRole { CLIENT_ROLE_BROADCASTER, CLIENT_ROLE_SILENT_AUDIENCE }

    public enum RangeAudioMode { RANGE_AUDIO_MODE_UNDEFINED, RANGE_AUDIO_MODE_TEAM, RANGE_AUDIO_MODE_WORLD }

    private static final String TAG = "RTCEngine";

    /** The engine's event thread. */
    public static final ThreadPoolExecutor EVENTS = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    static RTCEngine engine;

    private final Context context;
    private final IRTCEngineEventHandler handler;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;

    String roomId;
    String uid;
    private boolean joined;
    private boolean waitingForToken;
    private long joinStartedAt;
    private boolean connected = true;
    private boolean warnedPermission;
    private final Set<String> heardFirst = new HashSet<>();
    private String reported = "";

    private RtcMode mode = RtcMode.RTC_MODE_GENERAL;
    private String teamId;
    private boolean rangeAudio = true;
    private RangeAudioMode receiveMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
    private int receiveRange = Integer.MAX_VALUE;
    private int[] position = new int[3];

    private ClientRole role = ClientRole.CLIENT_ROLE_BROADCASTER;
    private boolean capturing;
    private boolean microphoneFailed;
    private boolean localMuted;
    private boolean allRemoteMuted;
    private final Set<String> mutedRemote = new HashSet<>();
    private final Map<String, Integer> remoteVolume = new HashMap<>();
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private int interval;

    private RTCEngine(Context context, IRTCEngineEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * The loader is ignored in this stub, unlike the real engine, which loads its native libraries
     * through the loader given here.
     */
    public static void setRtcNativeLibraryLoader(RTCNativeLibraryLoader loader) {
    }

    /**
     * This stub only logs the JSON, unlike the real engine, which applies the parameters it names.
     */
    public static void setParameters(String json) {
        Log.d(TAG, "parameters " + json);
    }

    public static void setDeviceId(String deviceId) {
        Log.d(TAG, "device id " + deviceId);
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /**
     * The appId is ignored in this stub, unlike the real engine, which uses it to identify the
     * application.
     */
    public static synchronized RTCEngine create(Context context, String appId, IRTCEngineEventHandler handler) {
        if (engine == null) {
            engine = new RTCEngine(context, handler);
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.timer.removeCallbacks(engine.tick);
            engine = null;
        }
    }

    /** The engine that is in the room, or null. */
    static synchronized RTCEngine in(String roomId) {
        return engine != null && engine.joined && roomId.equals(engine.roomId) ? engine : null;
    }

    void post(Consumer<IRTCEngineEventHandler> event) {
        EVENTS.execute(() -> event.accept(handler));
    }

    public synchronized int joinRoom(String token, String roomId, UserInfo userInfo, ChannelProfile profile) {
        this.roomId = roomId;
        this.uid = userInfo.getUid();
        joinStartedAt = SystemClock.elapsedRealtime();
        if (TextUtils.isEmpty(token)) {
            waitingForToken = true;
            post(h -> h.onError(-1000));
        } else {
            enter(false);
        }
        return 0;
    }

    public synchronized int updateToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return -2;
        }
        if (waitingForToken) {
            enter(false);
        }
        return 0;
    }

    /** Enters the room, or enters it again after the network returned. */
    synchronized void enter(boolean again) {
        joined = true;
        waitingForToken = false;
        connected = true;
        int elapsed = (int) (SystemClock.elapsedRealtime() - joinStartedAt);
        String room = roomId, self = uid;
        post(h -> h.onJoinRoomResult(room, self, 0, again ? 1 : 0, elapsed));
        if (!again) {
            report("join_room");
        }
        for (VoiceRoom.User user : VoiceRoom.in(roomId)) {
            if (again) {
                post(h -> h.onSubscribe(user.uid, true));
            } else {
                arrived(user);
            }
        }
        checkCapture();
    }

    /** Another user in the room: joined, with its stream, subscribed. */
    synchronized void arrived(VoiceRoom.User user) {
        post(h -> h.onUserJoined(new UserInfo(user.uid, ""), 0));
        post(h -> h.onStreamAdd(new RTCStream(user.uid)));
        post(h -> h.onSubscribe(user.uid, false));
    }

    synchronized void left(VoiceRoom.User user) {
        post(h -> h.onStreamRemove(new RTCStream(user.uid), IRTCEngineEventHandler.StreamRemoveReason.STREAM_REMOVE_REASON_UNPUBLISH));
        post(h -> h.onUnSubscribe(user.uid, false));
        post(h -> h.onUserLeave(user.uid, 0));
        heardFirst.remove(user.uid);
    }

    /** A user's first sound since this engine entered the room. */
    synchronized void spoke(VoiceRoom.User user) {
        if (user.level > 0 && heardFirst.add(user.uid)) {
            post(h -> h.onFirstRemoteAudioFrame(new RemoteStreamKey(user.uid)));
        }
    }

    synchronized void connection(boolean up) {
        if (joined && up && !connected) {
            enter(true);
        } else if (joined && !up && connected) {
            connected = false;
            post(h -> h.onConnectionStateChanged(1, 0));
        }
    }

    synchronized void microphoneFailed() {
        microphoneFailed = true;
        post(h -> h.onWarning(-5003));
    }

    public synchronized void leaveRoom() {
        if (!joined && !waitingForToken) {
            return;
        }
        if (joined) {
            report("leave_room");
        }
        joined = false;
        waitingForToken = false;
        warnedPermission = false;
        heardFirst.clear();
        reported = "";
        post(h -> h.onLeaveRoom(new IRTCEngineEventHandler.RTCRoomStats()));
    }

    private void report(String event) {
        JSONObject log = new JSONObject();
        try {
            log.put("event", event).put("room_id", roomId).put("user_id", uid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(h -> h.onLogReport("rtc_room", log));
    }

    private void checkCapture() {
        if (joined && capturing && !permitted() && !warnedPermission) {
            warnedPermission = true;
            post(h -> h.onWarning(-5002));
        }
    }

    private boolean permitted() {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void SetRtcMode(RtcMode mode) {
        this.mode = mode;
    }

    public synchronized void SetTeamId(String teamId) {
        this.teamId = teamId;
    }

    public synchronized void EnableRangeAudio(boolean enable) {
        rangeAudio = enable;
    }

    /**
     * The mode argument is ignored in this stub, unlike the real engine, which sets the range
     * audio send mode from it.
     */
    public synchronized int SetAudioSendMode(RangeAudioMode mode) {
        return this.mode == RtcMode.RTC_MODE_LOCAL_AUDIO ? 0 : -1;
    }

    public synchronized int SetAudioRecvMode(RangeAudioMode mode) {
        if (this.mode != RtcMode.RTC_MODE_LOCAL_AUDIO) {
            return -1;
        }
        receiveMode = mode;
        return 0;
    }

    public synchronized int UpdateAudioRecvRange(int min, int max) {
        if (this.mode != RtcMode.RTC_MODE_LOCAL_AUDIO || min < 0 || min > max) {
            return -1;
        }
        receiveRange = max;
        return 0;
    }

    public synchronized int UpdateSelfPosition(int x, int y, int z) {
        if (this.mode != RtcMode.RTC_MODE_LOCAL_AUDIO) {
            return -1;
        }
        position = new int[]{x, y, z};
        return 0;
    }

    public synchronized void setUserRole(ClientRole role) {
        this.role = role;
    }

    public synchronized void startAudioCapture() {
        capturing = true;
        microphoneFailed = false;
        checkCapture();
    }

    public synchronized void stopAudioCapture() {
        capturing = false;
    }

    public synchronized void muteLocalAudio(MuteState state) {
        localMuted = state == MuteState.MUTE_STATE_ON;
    }

    public synchronized void muteAllRemoteAudio(MuteState state) {
        allRemoteMuted = state == MuteState.MUTE_STATE_ON;
    }

    public synchronized void muteRemoteAudio(String uid, MuteState state) {
        if (state == MuteState.MUTE_STATE_ON) {
            mutedRemote.add(uid);
        } else {
            mutedRemote.remove(uid);
        }
    }

    public synchronized void setRemoteAudioPlaybackVolume(String uid, int volume) {
        remoteVolume.put(uid, volume);
    }

    public synchronized void setRecordingVolume(int volume) {
        recordingVolume = volume;
    }

    public synchronized void setPlaybackVolume(int volume) {
        playbackVolume = volume;
    }

    public synchronized void setAudioVolumeIndicationInterval(int interval) {
        this.interval = interval;
        timer.removeCallbacks(tick);
        if (interval > 0) {
            timer.postDelayed(tick, interval);
        }
    }

    private synchronized void tick() {
        if (joined) {
            List<IRTCEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
            speakers.add(volume(uid, capturing && !microphoneFailed && permitted() && !localMuted && connected
                    && role == ClientRole.CLIENT_ROLE_BROADCASTER ? VoiceRoom.microphoneLevel * recordingVolume / 100 : 0));
            int total = 0;
            for (VoiceRoom.User user : VoiceRoom.in(roomId)) {
                boolean heard = connected && !user.muted && !allRemoteMuted && !mutedRemote.contains(user.uid) && hears(user);
                IRTCEngineEventHandler.AudioVolumeInfo speaker = volume(user.uid,
                        heard ? user.level * remoteVolume.getOrDefault(user.uid, 100) * playbackVolume / 10000 : 0);
                speakers.add(speaker);
                total += speaker.linearVolume;
            }
            StringBuilder levels = new StringBuilder();
            for (IRTCEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                levels.append(speaker.linearVolume > 0 ? speaker.uid + "=" + speaker.linearVolume + " " : "");
            }
            if (!levels.toString().equals(reported)) {
                reported = levels.toString();
                IRTCEngineEventHandler.AudioVolumeInfo[] infos = speakers.toArray(new IRTCEngineEventHandler.AudioVolumeInfo[0]);
                int totalVolume = Math.min(total, 255);
                post(h -> h.onAudioVolumeIndication(infos, totalVolume));
            }
        }
        timer.postDelayed(tick, interval);
    }

    private static IRTCEngineEventHandler.AudioVolumeInfo volume(String uid, int volume) {
        IRTCEngineEventHandler.AudioVolumeInfo info = new IRTCEngineEventHandler.AudioVolumeInfo();
        info.uid = uid;
        info.linearVolume = Math.max(0, Math.min(volume, 255));
        return info;
    }

    private boolean hears(VoiceRoom.User user) {
        if (mode == RtcMode.RTC_MODE_GENERAL) {
            return true;
        }
        switch (receiveMode) {
            case RANGE_AUDIO_MODE_TEAM:
                return teamId != null && teamId.equals(user.team);
            case RANGE_AUDIO_MODE_WORLD:
                double distance = Math.sqrt(Math.pow(user.position[0] - position[0], 2)
                        + Math.pow(user.position[1] - position[1], 2) + Math.pow(user.position[2] - position[2], 2));
                return !rangeAudio || distance <= receiveRange;
            default:
                return false;
        }
    }
}
