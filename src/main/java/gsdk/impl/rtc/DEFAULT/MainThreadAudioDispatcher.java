/*
 * Delivers RTC room events to one AudioCallback, choosing per call how to run it: when the caller
 * is the Android main thread the callback runs immediately, otherwise the same work is submitted
 * to an executor taken from IMainInternalService. Each dispatch method does any argument
 * conversion on the calling thread and then follows this branch, handing off to a deliver method
 * that just calls the matching notify method. The notify methods are the only place the callback
 * is touched, and each one skips silently when it is null. VoiceEventHandler is the caller in this
 * package.
 */
package gsdk.impl.rtc.DEFAULT;

import android.os.Looper;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;

import java.util.concurrent.ExecutorService;

public class MainThreadAudioDispatcher {
    /**
     * May be null; every notify method checks it, so with a null callback events are dropped
     * rather than failing.
     */
    private AudioCallback callback;
    /**
     * Obtained once in the constructor and used only for calls made off the main thread; it stays
     * null when ModuleManager returns no IMainInternalService.
     */
    private ExecutorService executor;

    public MainThreadAudioDispatcher(AudioCallback callback) {
        this.callback = callback;

        IMainInternalService mainInternal = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (mainInternal != null) {
            executor = mainInternal.getExecutor(3);
        }
    }

    public void dispatchError(final int errorCode, final String msg) {
        // Off the main thread, errorCode and msg are captured and notifyError runs later on the
        // executor, so the error mapping happens at delivery time.
        if (isMainThread()) {
            notifyError(errorCode, msg);
        } else {
            executor.execute(() -> deliverError(errorCode, msg));
        }
    }

    private void deliverError(int errorCode, String msg) {
        notifyError(errorCode, msg);
    }

    void dispatchJoinSuccess(final String roomId, final String uid, final int elapsed) {
        // Built before the thread check so the same AudioResult reaches the callback on either
        // path.
        final AudioResult result = AudioResult.success(roomId, uid, elapsed);
        if (isMainThread()) {
            notifySuccess(result);
        } else {
            executor.execute(() -> deliverSuccess(result));
        }
    }

    private void deliverSuccess(final AudioResult successResult) {
        notifySuccess(successResult);
    }

    public void dispatchUserUnmuted(final String userID) {
        if (isMainThread()) {
            notifyUserMute(userID, false);
        } else {
            executor.execute(() -> deliverUserUnmuted(userID));
        }
    }

    private void deliverUserUnmuted(final String userID) {
        notifyUserMute(userID, false);
    }

    public void dispatchUserMuted(final String userID) {
        if (isMainThread()) {
            notifyUserMute(userID, true);
        } else {
            executor.execute(() -> deliverUserMuted(userID));
        }
    }

    private void deliverUserMuted(final String userID) {
        notifyUserMute(userID, true);
    }

    /**
     * When filter is true the event is dropped before any thread check or callback; otherwise mute
     * passes through unchanged, unlike the fixed values used by dispatchUserMuted and
     * dispatchUserUnmuted.
     */
    public void dispatchUserMute(boolean filter, final String userID, final boolean mute) {
        if (filter) {
            return;
        }

        if (isMainThread()) {
            notifyUserMute(userID, mute);
        } else {
            executor.execute(() -> deliverUserMute(userID, mute));
        }
    }

    private void deliverUserMute(final String userID, final boolean mute) {
        notifyUserMute(userID, mute);
    }

    public void dispatchMuteAllRemote(final String uid, final boolean mute) {
        if (isMainThread()) {
            notifyMuteAllRemote(uid, mute);
        } else {
            executor.execute(() -> deliverMuteAllRemote(uid, mute));
        }
    }

    private void deliverMuteAllRemote(final String uid, final boolean mute) {
        notifyMuteAllRemote(uid, mute);
    }

    public void dispatchUserOffline(final String uid, final int reason) {
        if (isMainThread()) {
            notifyUserOffline(uid, reason);
        } else {
            executor.execute(() -> deliverUserOffline(uid, reason));
        }
    }

    private void deliverUserOffline(final String uid, final int reason) {
        notifyUserOffline(uid, reason);
    }

    public void dispatchNetworkQuality(final String uid, final int txQuality, final int rxQuality) {
        if (isMainThread()) {
            notifyNetworkQuality(uid, txQuality, rxQuality);
        } else {
            executor.execute(() -> deliverNetworkQuality(uid, txQuality, rxQuality));
        }
    }

    private void deliverNetworkQuality(final String uid, final int txQuality, final int rxQuality) {
        notifyNetworkQuality(uid, txQuality, rxQuality);
    }

    public void dispatchLeaveChannel() {
        if (isMainThread()) {
            notifyLeaveChannel();
        } else {
            executor.execute(this::deliverLeaveChannel);
        }
    }

    private void deliverLeaveChannel() {
        notifyLeaveChannel();
    }

    public void dispatchUserJoined(final String uid, final int elapsed) {
        // A joining user is reported and then announced as muted. On the main thread the two calls
        // run back to back; off it they are two separate executor tasks, so whether they stay in
        // order depends on the executor.
        if (isMainThread()) {
            notifyUserJoined(uid, elapsed);
            notifyUserMute(uid, true);
        } else {
            executor.execute(() -> deliverUserJoined(uid, elapsed));
            executor.execute(() -> deliverMuteOnJoin(uid));
        }
    }

    private void deliverUserJoined(final String uid, final int elapsed) {
        notifyUserJoined(uid, elapsed);
    }

    private void deliverMuteOnJoin(final String uid) {
        notifyUserMute(uid, true);
    }

    public void dispatchConnectionState(final int connectionState, final int lastError) {
        if (isMainThread()) {
            notifyConnectionState(connectionState, lastError);
        } else {
            executor.execute(() -> deliverConnectionState(connectionState, lastError));
        }
    }

    private void deliverConnectionState(final int connectionState, final int lastError) {
        notifyConnectionState(connectionState, lastError);
    }

    public void dispatchAudioVolume(final VolumeInfo[] volumes, final int totalVolume) {
        // Converted on the calling thread so the executor task captures a finished array of the
        // same length, with null slots left null. Example: [VolumeInfo("a", 80), null] becomes
        // [AudioVolumeInfo("a", 80), null].
        final AudioVolumeInfo[] infos = new AudioVolumeInfo[volumes.length];
        for (int i = 0; i < volumes.length; ++i) {
            if (volumes[i] != null) {
                infos[i] = new AudioVolumeInfo(volumes[i].uid, volumes[i].volume);
            }
        }

        if (isMainThread()) {
            notifyAudioVolume(infos, totalVolume);
        } else {
            executor.execute(() -> deliverAudioVolume(infos, totalVolume));
        }
    }

    private void deliverAudioVolume(AudioVolumeInfo[] infos, int totalVolume) {
        notifyAudioVolume(infos, totalVolume);
    }

    private void notifySuccess(AudioResult result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void notifyError(int errorCode, String msg) {
        if (callback != null) {
            // The raw engine code and message go through ErrorCodeMapper with an empty third
            // argument, and the callback receives the mapper's result rather than the raw code.
            callback.onError(ErrorCodeMapper.fromErrorCode(errorCode, msg, ""));
        }
    }

    private void notifyUserMute(String userId, boolean mute) {
        if (callback != null) {
            callback.onUserMuteAudio(userId, mute);
        }
    }

    private void notifyMuteAllRemote(String fromId, boolean mute) {
        if (callback != null) {
            callback.onMuteAllRemoteAudio(fromId, mute);
        }
    }

    private void notifyUserOffline(String uid, int reason) {
        if (callback != null) {
            callback.onUserOffline(uid, reason);
        }
    }

    private void notifyNetworkQuality(String uid, int txQuality, int rxQuality) {
        if (callback != null) {
            callback.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    private void notifyLeaveChannel() {
        if (callback != null) {
            callback.onLeaveChannel();
        }
    }

    private void notifyUserJoined(String uid, int elapsed) {
        if (callback != null) {
            callback.onUserJoined(uid, elapsed);
        }
    }

    /**
     * Only connectionState 1 produces a callback; other states, and lastError in every case, are
     * not passed on.
     */
    private void notifyConnectionState(int connectionState, int lastError) {
        if (callback != null) {
            // Connection state 1 is reported to the callback as a lost connection.
            if (connectionState == 1) {
                callback.onConnectionLost();
            }
        }
    }

    private void notifyAudioVolume(AudioVolumeInfo[] infos, int totalVolume) {
        if (callback != null) {
            callback.onAudioVolumeIndication(infos, totalVolume);
        }
    }

    private boolean isMainThread() {
        // True only when the current thread owns the main Looper; each dispatch method uses this
        // to choose between a direct call and an executor task.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
