package com.bytedance.ttgame.module.rtc.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The game's listener for one voice room: the join result, errors, the others in the room and the
 * volumes.
 */
public interface AudioCallback {

    void onSuccess(AudioResult result);

    void onError(GSDKError error);

    void onUserJoined(String uid, int elapsed);

    void onUserOffline(String uid, int reason);

    void onUserMuteAudio(String uid, boolean mute);

    void onMuteAllRemoteAudio(String fromId, boolean mute);

    void onNetworkQuality(String uid, int txQuality, int rxQuality);

    void onConnectionLost();

    void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);

    void onLeaveChannel();
}
