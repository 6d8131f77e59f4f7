/*
 * Stand-in for the RTC engine's event handler (the engine is not available here): the events that
 * the stand-in engine sends, each doing nothing unless overridden.
 */
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.data.RemoteStreamKey;

import org.json.JSONObject;

public abstract class IRTCEngineEventHandler {

    public static class LocalStreamStats {
        public int txQuality;
        public int rxQuality;
    }

    /**
     * RTCRoomStats has no fields in this stub, unlike the engine's, which carries the room's call
     * statistics.
     */
    public static class RTCRoomStats {
    }

    public static class AudioVolumeInfo {
        public String uid;
        public int linearVolume;
    }

    /**
     * Only the unpublish reason exists here, while the engine's enum lists further reasons for
     * removing a stream.
     */
    public enum StreamRemoveReason {
        STREAM_REMOVE_REASON_UNPUBLISH
    }

    public static class RemoteStreamStats {
    }

    public void onJoinRoomResult(String roomId, String uid, int errorCode, int joinType, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onLocalStreamStats(LocalStreamStats stats) {
    }

    public void onLeaveRoom(RTCRoomStats stats) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalRemoteVolume) {
    }

    public void onUserJoined(UserInfo userInfo, int elapsed) {
    }

    public void onUserLeave(String uid, int reason) {
    }

    public void onStreamAdd(RTCStream stream) {
    }

    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
    }

    public void onUserMuteAudio(String uid, MuteState muteState) {
    }

    public void onMuteAllRemoteAudio(String uid, MuteState muteState) {
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onAudioPlaybackDeviceChanged(AudioPlaybackDevice device) {
    }

    public void onFirstRemoteAudioFrame(RemoteStreamKey key) {
    }

    public void onLogReport(String logType, JSONObject logContent) {
    }

    public void onSubscribe(String uid, boolean isReconnect) {
    }

    public void onUnSubscribe(String uid, boolean isReconnect) {
    }

    public void onRemoteStreamStats(RemoteStreamStats stats) {
    }
}
