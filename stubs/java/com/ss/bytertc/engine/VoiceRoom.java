/*
 * Stand-in for what is around the RTC engine (not available here), played from the console: the
 * other users of the rooms on the room server, and the device's microphone and network. Each call
 * reaches the engine when it is in that room.
 */
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VoiceRoom {

    static final class User {
        final String room;
        final String uid;
        int level;
        boolean muted;
        String team;
        int[] position = new int[3];

        User(String room, String uid) {
            this.room = room;
            this.uid = uid;
        }
    }

    private static final Map<String, User> users = new LinkedHashMap<>();

    private VoiceRoom() {
    }

    static synchronized List<User> in(String room) {
        List<User> found = new ArrayList<>();
        for (User user : users.values()) {
            if (user.room.equals(room)) {
                found.add(user);
            }
        }
        return found;
    }

    private static synchronized User user(String uid) {
        User user = users.get(uid);
        if (user == null) {
            throw new IllegalArgumentException("no user " + uid + " is in a room");
        }
        return user;
    }

    /** Another user joins the room; one with the engine's own uid signs it out (-1004). */
    public static void join(String room, String uid) {
        RTCEngine engine = RTCEngine.in(room);
        if (engine != null && uid.equals(engine.uid)) {
            engine.post(h -> h.onError(-1004));
            return;
        }
        User user = new User(room, uid);
        synchronized (VoiceRoom.class) {
            users.put(uid, user);
        }
        if (engine != null) {
            engine.arrived(user);
        }
    }

    public static void leave(String uid) {
        User user = user(uid);
        synchronized (VoiceRoom.class) {
            users.remove(uid);
        }
        RTCEngine engine = RTCEngine.in(user.room);
        if (engine != null) {
            engine.left(user);
        }
    }

    public static void mute(String uid, boolean mute) {
        User user = user(uid);
        user.muted = mute;
        RTCEngine engine = RTCEngine.in(user.room);
        if (engine != null) {
            engine.post(h -> h.onUserMuteAudio(uid, mute ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF));
        }
    }

    /** The user mutes everyone else in the room. */
    public static void muteAll(String uid, boolean mute) {
        RTCEngine engine = RTCEngine.in(user(uid).room);
        if (engine != null) {
            engine.post(h -> h.onMuteAllRemoteAudio(uid, mute ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF));
        }
    }

    /** The user speaks at a level from 0 (silent) to 255. */
    public static void speak(String uid, int level) {
        User user = user(uid);
        user.level = level;
        RTCEngine engine = RTCEngine.in(user.room);
        if (engine != null) {
            engine.spoke(user);
        }
    }

    public static void team(String uid, String teamId) {
        user(uid).team = teamId;
    }

    public static void position(String uid, int x, int y, int z) {
        user(uid).position = new int[]{x, y, z};
    }

    /** What the device's microphone hears of the local user, 0 to 255. */
    static volatile int microphoneLevel;

    public static void microphone(int level) {
        microphoneLevel = level;
    }

    /** The microphone stops recording (-5003) until capture starts again. */
    public static void microphoneFails() {
        RTCEngine engine = RTCEngine.engine;
        if (engine != null) {
            engine.microphoneFailed();
        }
    }

    public static void networkDrops() {
        if (RTCEngine.engine != null) {
            RTCEngine.engine.connection(false);
        }
    }

    /** The network is back: the engine enters its room again and subscribes again. */
    public static void networkReturns() {
        if (RTCEngine.engine != null) {
            RTCEngine.engine.connection(true);
        }
    }

    /** The network's quality for sending and receiving, as the engine's local stream stats. */
    public static void quality(int tx, int rx) {
        if (RTCEngine.engine != null) {
            IRTCEngineEventHandler.LocalStreamStats stats = new IRTCEngineEventHandler.LocalStreamStats();
            stats.txQuality = tx;
            stats.rxQuality = rx;
            RTCEngine.engine.post(h -> h.onLocalStreamStats(stats));
        }
    }
}
