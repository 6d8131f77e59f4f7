/*
 * Receives RTC engine callbacks and fans them out to the package's RtcVoiceListener and to the
 * MainThreadAudioDispatcher that feeds the external AudioCallback. Some events go only to the
 * listener, some only to the dispatcher and some to both, in an order that varies by method.
 * describeError turns engine error codes into names. The missing-microphone code -5002 is swapped
 * for one of the permission codes on RtcService, chosen by its mPermissionDenyWithoutPrompt flag.
 * The listener may be null, but the dispatcher is called without a check and must be set.
 */
package gsdk.impl.rtc.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.rtc.RtcService;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import org.json.JSONObject;

class VoiceEventHandler extends IRTCEngineEventHandler {
    private static final String MODULE = "{gsdk_voice}";

    private RtcVoiceListener listener;
    private MainThreadAudioDispatcher dispatcher;

    VoiceEventHandler(RtcVoiceListener listener, MainThreadAudioDispatcher dispatcher) {
        this.listener = listener;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onJoinRoomResult(String roomId, String uid, int errorCode, int joinType, int elapsed) {
        super.onJoinRoomResult(roomId, uid, errorCode, joinType, elapsed);
        VoiceLog.logDebug(MODULE, "RtcVoice: on join room success, uid :" + uid);
        // A non-zero errorCode is a failed join and reaches the callback as an error. The
        // listener receives the split between a first join (joinType 0) and a rejoin.
        if (errorCode == 0) {
            dispatcher.dispatchJoinSuccess(roomId, uid, elapsed);
        } else {
            dispatcher.dispatchError(errorCode, describeError(errorCode));
        }
        if (listener != null) {
            if (joinType == 0) {
                listener.onJoinRoomSuccess(roomId, uid);
            } else {
                listener.onRejoinRoomSuccess(roomId, uid);
            }
        }
    }

    @Override
    public void onError(int errorType) {
        VoiceLog.logDebug(MODULE, "RtcVoice: ocur error, errorCode : " + errorType);
        // Only the listener hears of this code, through onTokenExpired; nothing reaches the
        // dispatcher.
        if (errorType == -1000) {
            VoiceLog.logDebug(MODULE, "RtcVoice: token is expire, it is need to request token again.");
            if (listener != null) {
                listener.onTokenExpired();
            }
        } else if (errorType == -1002 || errorType == -1003) {
            String info = this.describeError(errorType);
            if (listener != null) {
                listener.onError(errorType, info);
            }
            this.dispatcher.dispatchError(errorType, info);
        } else {
            VoiceLog.logDebug(MODULE, "RtcVoice: error ELSE, errorCode : " + errorType);
            // Every other code reaches the dispatcher and then onRoomError. -5002 is replaced by a
            // RtcService permission code but keeps the NO_RECORD_AUDIO_PERMISSION name, while
            // -1004 passes through as (-1004, "DUPLICATE_LOGIN") and an unlisted code gets the
            // default name.
            if (errorType == -5002) {
                if (RtcService.mPermissionDenyWithoutPrompt) {
                    this.dispatcher.dispatchError(RtcService.PERMISSION_DENY_WITHOUT_PROMPT_ERROR, describeError(errorType));
                } else {
                    // 未获取麦克风权限
                    this.dispatcher.dispatchError(RtcService.PERMISSION_DENY_ERROR, describeError(errorType));
                }
            } else {
                this.dispatcher.dispatchError(errorType, describeError(errorType));
            }

            if (listener != null) {
                listener.onRoomError();
            }
        }
    }

    @Override
    public void onLocalStreamStats(LocalStreamStats localStats) {
        super.onLocalStreamStats(localStats);
        // Only the two quality values reach the callback, under an empty uid; the listener gets
        // nothing for local stats.
        this.dispatcher.dispatchNetworkQuality(
                "", localStats.txQuality, localStats.rxQuality);
    }

    @Override
    public void onWarning(int warn) {
        super.onWarning(warn);
        VoiceLog.logDebug(MODULE, "RtcVoice: onWarning, warn : " + warn);
        // The listener sees every warning, and -5002 also reaches the callback as an error, with
        // the same permission-code choice as in onError.
        if (listener != null) {
            listener.onWarning(warn);
        }

        if (warn == -5002) { // 未获取麦克风权限
            if (RtcService.mPermissionDenyWithoutPrompt) {
                this.dispatcher.dispatchError(RtcService.PERMISSION_DENY_WITHOUT_PROMPT_ERROR, describeError(warn));
            } else {
                this.dispatcher.dispatchError(RtcService.PERMISSION_DENY_ERROR, describeError(warn));
            }
        }
    }

    @Override
    public void onLeaveRoom(RTCRoomStats state) {
        super.onLeaveRoom(state);
        VoiceLog.logDebug(MODULE, "RtcVoice: on leave room.");
        if (listener != null) {
            listener.onLeaveRoom();
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] volumeInfo, int totalVolume) {
        super.onAudioVolumeIndication(volumeInfo, totalVolume);
        // A null array is dropped before anything reaches the dispatcher.
        if (volumeInfo == null) {
            return;
        }

        // Copies the array into VolumeInfo keeping linearVolume and the array length, with null
        // entries left null; the dispatcher later converts these again into AudioVolumeInfo.
        VolumeInfo[] infos = new VolumeInfo[volumeInfo.length];
        for (int i = 0; i < volumeInfo.length; ++i) {
            if (volumeInfo[i] != null) {
                infos[i] = new VolumeInfo(volumeInfo[i].uid, volumeInfo[i].linearVolume);
            }
        }

        this.dispatcher.dispatchAudioVolume(infos, totalVolume);
    }

    @Override
    public void onUserJoined(UserInfo user, int elapsed) {
        super.onUserJoined(user, elapsed);
        VoiceLog.logDebugFormat(MODULE, "RtcVoice: onUserJoined, uid:%s.", user.getUid());
        // The dispatcher reports the join followed by a mute for the same user, while the listener
        // gets only the join.
        dispatcher.dispatchUserJoined(user.getUid(), elapsed);
        if (listener != null) {
            listener.onUserJoined(user.getUid(), elapsed);
        }
    }

    @Override
    public void onUserLeave(String uid, int reason) {
        super.onUserLeave(uid, reason);
        VoiceLog.logDebugFormat(MODULE, "RtcVoice: onUserOffline, uid:%s, reason : %d .",
                uid, reason);
        if (listener != null) {
            listener.onUserLeave(uid, reason);
        }
        dispatcher.dispatchUserOffline(uid, reason);
    }

    @Override
    public void onStreamAdd(RTCStream stream) {
        super.onStreamAdd(stream);
        VoiceLog.logDebugFormat(MODULE, "RtcVoice: onStreamAdd, stream%s.", stream);
        if (listener != null) {
            listener.onStreamAdd(stream);
        }
        // A stream being added reaches the callback as that user being unmuted; onStreamRemove
        // does the reverse.
        dispatcher.dispatchUserUnmuted(stream.userId);
    }

    @Override
    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
        super.onStreamRemove(stream, reason);
        VoiceLog.logDebugFormat(MODULE, "RtcVoice: onStreamRemove, stream:%s, removeReason:%s.",
                stream, reason);
        if (listener != null) {
            listener.onStreamRemove(stream, reason);
        }
        dispatcher.dispatchUserMuted(stream.userId);
    }

    @Override
    public void onUserMuteAudio(String uid, MuteState status) {
        super.onUserMuteAudio(uid, status);
        // Any state other than MUTE_STATE_ON counts as unmuted. This event reaches only the
        // listener; the callback's per-user mute notices come from stream and join events instead.
        boolean isMuted = (status == MuteState.MUTE_STATE_ON);
        VoiceLog.logDebugFormat(MODULE, "RtcVoice: onUserMuteAudio, uid:%s, muted:%s.",
                uid, isMuted);
        if (listener != null) {
            listener.onUserMuteAudio(uid, isMuted);
        }
    }

    @Override
    public void onMuteAllRemoteAudio(String fromId, MuteState status) {
        super.onMuteAllRemoteAudio(fromId, status);
        boolean isMuted = (status == MuteState.MUTE_STATE_ON);
        VoiceLog.logDebugFormat(MODULE, "RtcVoice: onMuteAllRemoteAudio, uid:%s, muted:%s.",
                fromId, isMuted);
        if (listener != null) {
            listener.onMuteAllRemoteAudio(fromId, isMuted);
        }
        dispatcher.dispatchMuteAllRemote(fromId, isMuted);
    }

    @Override
    public void onUserEnableLocalAudio(String uid, boolean enabled) {
        super.onUserEnableLocalAudio(uid, enabled);
        VoiceLog.logDebugFormat(MODULE, "RtcVoice: onUserEnableLocalAudio, uid :%s, enabled:%s.", uid, enabled);
        if (listener != null) {
            listener.onUserEnableLocalAudio(uid, enabled);
        }
    }

    @Override
    public void onConnectionStateChanged(int connectionState, int lastError) {
        super.onConnectionStateChanged(connectionState, lastError);
        VoiceLog.logDebug(MODULE, "RtcVoice: onConnectionStateChanged, state: " + connectionState + " reason: " + lastError);
        if (listener != null) {
            listener.onConnectionStateChanged(connectionState, lastError);
        }
        // Passed on in full; the dispatcher keeps only the lost-connection case.
        this.dispatcher.dispatchConnectionState(connectionState, lastError);
    }

    @Override
    public void onAudioPlaybackDeviceChanged(AudioPlaybackDevice routing) {
        super.onAudioPlaybackDeviceChanged(routing);
        VoiceLog.logVerboseFormat(MODULE, "RtcVoice: onAudioRouteChanged, routing:%d.", routing.value());
    }

    @Override
    public void onFirstRemoteAudioFrame(RemoteStreamKey streamKey) {
        super.onFirstRemoteAudioFrame(streamKey);
        if (listener != null) {
            listener.onFirstRemoteAudioFrame(streamKey.getUserId());
        }
    }

    @Override
    public void onLogReport(String log_type, JSONObject log_content) {
        super.onLogReport(log_type, log_content);
        // Null content is dropped; otherwise the record goes to the SDK monitor under the engine's
        // own log type.
        if (log_content == null) {
            return;
        }
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog(log_type, log_content);
    }

    @Override
    public void onSubscribe(String uid, boolean isReconnect) {
        super.onSubscribe(uid, isReconnect);
        if (listener != null) {
            listener.onSubscribe(uid, isReconnect);
        }
    }

    @Override
    public void onUnSubscribe(String uid, boolean isReconnect) {
        super.onUnSubscribe(uid, isReconnect);
        VoiceLog.logDebugFormat(MODULE, "[onUnSubscribe] uid: %s, isReconnect: %s", uid, isReconnect);
        if (listener != null) {
            listener.onUnSubscribe(uid, isReconnect);
        }
    }

    @Override
    public void onRemoteStreamStats(RemoteStreamStats info) {
        // Like onError, this override does not call super, and null stats are dropped before
        // reaching the listener.
        if (info == null) {
            return;
        }

        if (listener != null) {
            listener.onRemoteStreamStats(info);
        }

    }

    /**
     * Names the codes used above. -1001 and -1004 have no branch of their own in onError and reach
     * the dispatcher through its general case, and any unlisted code gets the default name.
     */
    private String describeError(int type) {
        String info;
        switch (type) {
            case -5002:
                info = "NO_RECORD_AUDIO_PERMISSION";
                break;
            case -1004:
                info = "DUPLICATE_LOGIN";
                break;
            case -1003:
                info = "NO_SUBSCRIBE_PERMISSION";
                break;
            case -1002:
                info = "NO_PUBLISH_PERMISSION";
                break;
            case -1001:
                info = "JOIN_ROOM_ERROR";
                break;
            case -1000:
                info = "INVALID_TOKEN";
                break;
            default:
                info = "UNKOWN";
        }

        return info;
    }
}
