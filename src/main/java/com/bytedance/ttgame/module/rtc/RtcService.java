/*
 * Puts voice chat behind IRtcService by handing each call to one RtcVoice and returning its result
 * unchanged, so the room state lives in that object and not here. The voice object is given this
 * service when it is built. getRtcAppId and getRtcConfig read the rtc section of the SDK's raw
 * config through Rocket on each call. The public monitor and the static permission flag are state
 * that other code can read or set.
 */
package com.bytedance.ttgame.module.rtc;

import android.app.Activity;

import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;

import gsdk.impl.rtc.DEFAULT.RtcVoice;

/**
 * Voice chat: one RtcVoice takes the calls. The app id and the settings are the "rtc" section of
 * assets/config.json.
 */
public class RtcService implements IRtcService {

    /** What a missing microphone permission is reported as, with and without the system prompt. */
    public static final int PERMISSION_DENY_ERROR = -5002;
    public static final int PERMISSION_DENY_WITHOUT_PROMPT_ERROR = -6004;

    /** True when the user has refused the microphone for good, so that no prompt shows. */
    public static boolean mPermissionDenyWithoutPrompt;

    /**
     * Created with the service and public, so callers reach the same monitor for as long as this
     * service lives.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Fields initialize in declaration order, so the monitor above already exists when RtcVoice
     * receives this; swapping the two would hand it a service whose monitor is still null.
     */
    private final RtcVoice voice = new RtcVoice(this);

    /**
     * Looked up again on every call, with no caching; optJSONObject yields null when rtc is absent
     * or is not an object.
     */
    private JSONObject config() {
        return Rocket.getInstance().getSDKConfig().rawConfig.optJSONObject("rtc");
    }

    public String getRtcAppId() {
        // optString gives an empty string when app_id is missing.
        return config().optString("app_id");
    }

    public RtcConfig getRtcConfig() {
        // A fresh RtcConfig wraps the section each time, so its getters read the JSON as it is
        // when they are called, with their own defaults for missing keys.
        return new RtcConfig(config());
    }

    @Override
    public int setAudioEnabled(boolean enabled) {
        return voice.setAudioEnabled(enabled);
    }

    @Override
    public void joinRoom(Activity activity, String roomId, String uid, String token, AudioCallback callback) {
        // Returns nothing: the join's outcome and the later room events reach the game through
        // callback.
        voice.joinRoom(activity, roomId, uid, token, callback);
    }

    @Override
    public int renewToken(String token) {
        return voice.renewToken(token);
    }

    @Override
    public void leaveRoom() {
        voice.leaveRoom();
    }

    @Override
    public int setClientRole(int role) {
        return voice.setClientRole(role);
    }

    @Override
    public int disableMicrophone(boolean disable) {
        return voice.disableMicrophone(disable);
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        return voice.enableLocalAudio(enable);
    }

    @Override
    public int enableRangeAudio(boolean enable) {
        return voice.enableRangeAudio(enable);
    }

    @Override
    public int muteAllUsers(boolean mute) {
        return voice.muteAllUsers(mute);
    }

    @Override
    public int muteUser(String uid, boolean mute) {
        return voice.muteUser(uid, mute);
    }

    @Override
    public void adjustRemoteAudioVolume(String uid, int volume) {
        voice.adjustRemoteAudioVolume(uid, volume);
    }

    @Override
    public void setAudioPerfProfile(AudioPerfProfile profile) {
        voice.setAudioPerfProfile(profile);
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return voice.adjustRecordingSignalVolume(volume);
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return voice.adjustPlaybackSignalVolume(volume);
    }

    @Override
    public int setTeamId(String teamId) {
        return voice.setTeamId(teamId);
    }

    @Override
    public String getTeamId() {
        return voice.getTeamId();
    }

    @Override
    public int setAudioSendMode(RangeAudioMode mode) {
        return voice.setAudioSendMode(mode);
    }

    @Override
    public int setAudioReceiveMode(RangeAudioMode mode) {
        return voice.setAudioReceiveMode(mode);
    }

    @Override
    public int updateAudioReceiveRange(int minAudibleDistance, int rollOffStartDistance) {
        // Both distances pass through unchecked, so any range rules are left to RtcVoice.
        return voice.updateAudioReceiveRange(minAudibleDistance, rollOffStartDistance);
    }

    @Override
    public int updateSelfPosition(int x, int y, int z) {
        return voice.updateSelfPosition(x, y, z);
    }
}
