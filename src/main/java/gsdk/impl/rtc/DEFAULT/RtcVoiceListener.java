/*
 * Receives RTC engine events from VoiceEventHandler in a simplified form, with engine mute states
 * turned into booleans and user objects and stream keys turned into user id strings.
 * VoiceEventHandler picks onJoinRoomSuccess or onRejoinRoomSuccess by join type. It sends error
 * -1000 to onTokenExpired, -1002 and -1003 to onError, and other errors to onRoomError.
 */
package gsdk.impl.rtc.DEFAULT;

import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

public interface RtcVoiceListener {
    void onTokenExpired();

    void onWarning(int warningCode);

    void onConnectionStateChanged(int connectionState, int lastError);

    void onError(int errorCode, String msg);

    void onStreamAdd(RTCStream stream);

    void onStreamRemove(RTCStream stream, IRTCEngineEventHandler.StreamRemoveReason streamRemoveReason);

    void onRemoteStreamStats(IRTCEngineEventHandler.RemoteStreamStats remoteStreamStats);

    void onFirstRemoteAudioFrame(String userID);

    void onUserJoined(String userID, int elapsed);

    void onJoinRoomSuccess(String roomId, String userId);

    void onUserMuteAudio(String userID, boolean mute);

    void onRoomError();

    void onUserLeave(String uid, int reason);

    void onRejoinRoomSuccess(String roomId, String userId);

    void onSubscribe(String userID, boolean reconnect);

    void onLeaveRoom();

    void onUnSubscribe(String uid, boolean reconnect);

    void onMuteAllRemoteAudio(String fromId, boolean mute);

    void onUserEnableLocalAudio(String userId, boolean enable);
}
