package com.bytedance.ttgame.module.rtc.api;

import android.app.Activity;

/**
 * Voice chat: one room at a time, joined for an activity, whose events reach the AudioCallback.
 * The int results are 0 on success, the engine's answer, or -1 when no room is being joined.
 */
public interface IRtcService {

    int setAudioEnabled(boolean enabled);

    void joinRoom(Activity activity, String roomId, String uid, String token, AudioCallback callback);

    int renewToken(String token);

    void leaveRoom();

    int setClientRole(int role);

    int disableMicrophone(boolean disable);

    int enableLocalAudio(boolean enable);

    int enableRangeAudio(boolean enable);

    int muteAllUsers(boolean mute);

    int muteUser(String uid, boolean mute);

    void adjustRemoteAudioVolume(String uid, int volume);

    void setAudioPerfProfile(AudioPerfProfile profile);

    int adjustRecordingSignalVolume(int volume);

    int adjustPlaybackSignalVolume(int volume);

    int setTeamId(String teamId);

    String getTeamId();

    int setAudioSendMode(RangeAudioMode mode);

    int setAudioReceiveMode(RangeAudioMode mode);

    int updateAudioReceiveRange(int minAudibleDistance, int rollOffStartDistance);

    int updateSelfPosition(int x, int y, int z);
}
