/*
 * Wraps a single RTC engine for in-game voice. joinRoom makes a fresh join token, attaches a
 * lifecycle fragment to the activity, creates and configures the engine if needed, and then joins.
 * Public setters act on the engine only while it exists and return -1 otherwise. Mute and
 * microphone state is mirrored in fields so the fragment callbacks can reapply it on resume and
 * silence audio on pause or stop. Engine events arrive through RtcVoiceListener, go to the stats
 * reporter, and some are passed to the game's AudioCallback; the engine is destroyed and nulled
 * only in onLeaveRoom, which may run later on an executor.
 */
package gsdk.impl.rtc.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.gameprotect.api.ISecureEmulatorCallback;
import com.bytedance.ttgame.module.gameprotect.api.ISecureService;
import com.bytedance.ttgame.module.rtc.RtcService;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.loader.RTCNativeLibraryLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcVoice implements RtcVoiceListener {
    private Activity activity;
    /**
     * Read only when the engine is created with a team id; enableRangeAudio can change it only
     * before that creation.
     */
    private boolean rangeAudioEnabled = true;
    /**
     * Last mode given to setAudioReceiveMode. In team mode, onResume unmutes all remote audio only
     * when this is not UNDEFINED. leaveRoom resets it.
     */
    private RangeAudioMode audioReceiveMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
    /**
     * Remote uids muted through muteUser. onResume mutes each of them again after setting the
     * mute-all state. leaveRoom clears the set.
     */
    private Set<String> mutedUids = new HashSet<>();

    /**
     * Non-null from a successful create in initRtcEngineIfNull until onLeaveRoom destroys it. Most
     * public methods check it and return -1 while it is null.
     */
    private RTCEngine rtcEngine;
    private VoiceEventHandler engineHandler;
    private AudioPerfProfile perfProfile;
    /**
     * Last value passed to disableMicrophone; onResume reapplies it and leaveRoom resets it to
     * false.
     */
    private boolean microphoneDisabled;
    /**
     * Last value passed to muteAllUsers; onResume reapplies it only when no team id is set.
     */
    private boolean allRemoteMuted;
    /**
     * Identifies the current join: a new UUID for each joinRoom, and null after leaveRoom. Each
     * fragment listener compares its own copy with it, so late callbacks from an earlier join's
     * fragment are ignored.
     */
    private volatile String token;
    /**
     * Can be changed only while no engine exists. A non-empty value at creation selects
     * local-audio mode with range audio; otherwise general mode and the configured client role are
     * used.
     */
    private String teamId;
    /**
     * Capture state applied when the engine is created. setAudioEnabled only stores it, so a
     * change made after creation takes effect at the next creation.
     */
    private boolean audioEnabled = true;
    /**
     * Capture state that FragmentLifecycleListener.onStart restores. It is updated alongside every
     * enableLocalAudioInternal call, except the one made in onStop.
     */
    private boolean localAudioEnabled = true;
    private MainThreadAudioDispatcher callbackHolder;
    private RtcStatsReporter logger;
    /**
     * Set by the recording-start warning in onWarning. While it is set, disableMicrophone(false)
     * and a team or world send mode restart capture first. leaveRoom clears it.
     */
    private volatile boolean recordingFailed;

    /**
     * The service supplies the app id and the RtcConfig read at engine creation; the reporter is
     * keyed to the same app id.
     */
    public RtcVoice(RtcService rtcService) {
        this.rtcService = rtcService;
        this.logger = new RtcStatsReporter(rtcService.getRtcAppId());
    }

    private RtcService rtcService;

    public RtcStatsReporter getLogger() {
        return this.logger;
    }

    /**
     * Only stores the flag, which is read by initRtcEngineIfNull; it always returns 0.
     */
    public int setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
        return 0;
    }

    /**
     * A second call while an engine exists is rejected with error -3 on its own callback; the
     * room's token and callbackHolder stay.
     */
    public void joinRoom(Activity activity, String roomId, String uid, String joinToken, AudioCallback callback) {
        if (rtcEngine != null) {
            VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: rtcEngine isn't null.");
            new MainThreadAudioDispatcher(callback).dispatchError(-3, "you are already in room.");
            return;
        }
        // The token is created before the fragment so that this join's listener captures it.
        token = UUID.randomUUID().toString();
        this.activity = activity;
        // Must be set before performJoinRoom, because initRtcEngineIfNull hands it to
        // VoiceEventHandler and the create-failure path dispatches on it.
        callbackHolder = new MainThreadAudioDispatcher(callback);

        // The fragment ties voice to the activity lifecycle through FragmentLifecycleListener,
        // which carries this join's token.
        FragmentHelper.showEmptyFragment(activity, new FragmentLifecycleListener(token));

        logger.reportJoinChannel(roomId, uid, joinToken);

        // If roomId or uid is empty, this returns without a callback, and the token and fragment
        // set above stay in place.
        performJoinRoom(roomId, uid, joinToken);
    }

    /**
     * Passes the engine's own result through, or returns -1 when there is no engine.
     */
    public synchronized int renewToken(String newToken) {
        logger.reportApiCall("renewToken", "token:"+newToken+" engine:"+rtcEngine);
        if (rtcEngine != null) {
            return rtcEngine.updateToken(newToken);
        }
        return -1;
    }

    private synchronized void performJoinRoom(String roomId, String uid, String joinToken) {
        // Nothing is dispatched to the game here, so the caller gets no error for an empty room id
        // or uid.
        if ((TextUtils.isEmpty(roomId) || TextUtils.isEmpty(uid))) {
            VoiceLog.logDebug("{gsdk_voice}", "RtcVoice: perfrom join room, but roomId == null || uid = null.");
            return;
        }

        VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: perform join room.");

        logger.reportApiCall("performJoinRoom", "room_id:"+roomId+" uid:"+uid+" token:"+joinToken);

        // Uses the activity stored by joinRoom as the context for loading libraries, reading
        // assets and reading package info.
        initRtcEngineIfNull(activity);
        // A null engine after init means RTCEngine.create returned null; the game is told through
        // error -3.
        if (rtcEngine == null) {
            callbackHolder.dispatchError(-3, "rtc engine create failed.");
            return;
        }

        // The uid is given with an empty second field, and the room is joined with the game
        // channel profile.
        UserInfo info = new UserInfo(uid, "");
        rtcEngine.joinRoom(joinToken, roomId, info, RTCEngine.ChannelProfile.CHANNEL_PROFILE_GAME);
    }

    /**
     * Static settings (library loader, parameters, device id) are all applied before
     * RTCEngine.create, so they are in place when the engine is built.
     */
    private void initRtcEngineIfNull(Context context) {
        if (rtcEngine != null) {
            VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: init RtcEngine, rtcEngine isn't null.");
            return;
        }

        logger.reportApiCall("initRtcEngineIfNull", "context:"+context);

        engineHandler = new VoiceEventHandler(this, callbackHolder);
        VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: RtcEngine create");

        // The loader tries System.loadLibrary first and falls back to the module loader. It
        // returns false only when both throw.
        RTCEngine.setRtcNativeLibraryLoader(new RTCNativeLibraryLoader() {
            @Override
            public boolean load(String libraryName) {
                try {
                    System.loadLibrary(libraryName);
                } catch (Throwable e) {
                    try {
                        com.bytedance.librarian.b.loadLibraryForModule(libraryName, context);
                    } catch (Throwable tt) {
                        VoiceLog.logError("{gsdk_voice}", "load so error:" + tt.getLocalizedMessage());
                        return false;
                    }
                }
                return true;
            }
        });

        // International flavor only: config hosts, access hosts and the log websocket URL are sent
        // as engine parameters. If a put throws, whatever was already added is still sent.
        if (FlavorUtilKt.isI18nFlavor()) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray configHosts = new JSONArray(Arrays.asList("rtcg.bytevcloud.com"));
                JSONArray accessHosts = new JSONArray(Arrays.asList("rtcg-access.bytevcloud.com", "rtcg-access-va.bytevcloud.com", "rtcg-access-sg.bytevcloud.com"));
                jsonObject.put("config_hosts", configHosts);
                jsonObject.put("access_hosts", accessHosts);
                jsonObject.put("rtc.log_sdk_websocket_url", "wss://rtc-logger.bytevcloud.com/report");
            } catch (Exception e) {
                VoiceLog.logError("{gsdk_voice}", "getParameters catch exception , e : " + e.getMessage());
            }
            RTCEngine.setParameters(jsonObject.toString());
        }

        JSONObject commonEngineParams = new JSONObject();

        // set aid
        String AidString = readAppId(context.getApplicationContext());
        VoiceLog.logDebug("{gsdk_voice}", "aid :" + AidString);
        try {
            commonEngineParams.put("rtc.aid", AidString);
        } catch (Exception e) {
            VoiceLog.logError("{gsdk_voice}", "getAid catch exception , e : " + e.getMessage());
        }

        // Set did
        String did = ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
        RTCEngine.setDeviceId(did);
        VoiceLog.logError("{gsdk_voice}", "setDeviceId:" + did);

        // Get app version
        PackageInfo packageInfo = null;
        // Reads this app's own package info to send its versionName as extra engine info.
        try {
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            VoiceLog.logError("{gsdk_voice}", "getPackageInfo catch exception , e : " + e.getMessage());
        }
        String versionName = packageInfo.versionName;
        VoiceLog.logDebug("{gsdk_voice}", "app_version :" + versionName);
        JSONObject commonExtraParams = new JSONObject();
        try {
            commonExtraParams.put("app_version", versionName);
            // The extra info is a JSON string nested inside the JSON parameters, for example
            // {"rtc.common_extra_info":"{\"app_version\":\"1.2\"}"}.
            commonEngineParams.put("rtc.common_extra_info", commonExtraParams.toString());
        } catch (Exception e) {
            VoiceLog.logError("{gsdk_voice}", "getAppVersion catch exception , e : " + e.getMessage());
        }

        RTCEngine.setParameters(commonEngineParams.toString());
        VoiceLog.logDebug("{gsdk_voice}", "engine parameter :" + commonEngineParams.toString());

        RtcConfig rtcConfig = rtcService.getRtcConfig();
        // Built with the application context, so the engine does not hold the activity. On a null
        // result rtcEngine stays null, and performJoinRoom reports -3.
        rtcEngine = RTCEngine.create(context.getApplicationContext(), rtcService.getRtcAppId(), engineHandler);
        if (rtcEngine == null) {
            VoiceLog.logError("{gsdk_voice}", "RtcVoice: RtcEngine create return null");
            return;
        }

        // With no team id, general mode uses the configured client role. With a team id,
        // local-audio mode uses the team and the stored range-audio flag.
        if (TextUtils.isEmpty(teamId)) {
            rtcEngine.SetRtcMode(RTCEngine.RtcMode.RTC_MODE_GENERAL);
            applyClientRole(rtcConfig.getClientRole());
        } else {
            rtcEngine.SetRtcMode(RTCEngine.RtcMode.RTC_MODE_LOCAL_AUDIO);
            rtcEngine.SetTeamId(teamId);
            rtcEngine.EnableRangeAudio(rangeAudioEnabled);
            VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: EnableRangeAudio has executed.");
        }

        // The volume indication interval and the default mute-all state come from RtcConfig.
        rtcEngine.setAudioVolumeIndicationInterval(rtcConfig.getVolumeIndicationInternal());
        rtcEngine.muteAllRemoteAudio(rtcConfig.isDefaultMuteAllRemote() ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);

        // add is simulator info
        ISecureService service = ModuleManager.INSTANCE.getService(ISecureService.class);
        if (service != null) {
            service.isEmulatorBackUp(new ISecureEmulatorCallback() {
                @Override
                public void OnSuccess(boolean isEmulator, String msg) {
                    VoiceLog.logDebug("{gsdk_voice}", "fetch Emulator Info success, isEmulator: " + isEmulator + ", msg: " + msg);

                    if (isEmulator) {
                        if (rtcEngine != null) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("simulator_type", msg);
                                RTCEngine.setParameters(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            VoiceLog.logDebug("{gsdk_voice}", "fetch Emulator Info success, but rtcEngine is null");
                        }
                    }
                }

                @Override
                public void OnFailed(GSDKError gsdkError) {
                    VoiceLog.logDebug("{gsdk_voice}", "fetch Emulator Info fail, error: " + gsdkError.toString());
                }
            });
        }

        // Applies the stored initial capture state and keeps localAudioEnabled in step, so a later
        // onStart restores the same state.
        enableLocalAudioInternal("initRtcEngineIfNull", audioEnabled);
        localAudioEnabled = audioEnabled;
    }

    /**
     * Reads assets/config.json fully and returns root.app.app_id; for {"app":{"app_id":"abc"}} it
     * returns "abc". It returns "" on an IOException, and the stream is closed in every case.
     */
    private String readAppId(Context context) {
        String appId = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("config.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String str = new String(buffer, "UTF-8");
            JsonObject root = (JsonObject) new JsonParser().parse(str);
            JsonObject app = root.getAsJsonObject("app");
            appId = (String) new Gson().fromJson(app, Map.class).get("app_id");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appId;
    }

    /**
     * Role 2 mutes the microphone and stops capture; role 3 becomes a silent audience; role 1 and
     * any other value become a broadcaster, start capture and unmute. It does nothing without an
     * engine.
     */
    private synchronized void applyClientRole(int currentRole) {
        if (rtcEngine == null) return;
        switch (currentRole) {
            case 2:
                rtcEngine.muteLocalAudio(MuteState.MUTE_STATE_ON);
                rtcEngine.stopAudioCapture();
                break;
            case 3:
                rtcEngine.setUserRole(RTCEngine.ClientRole.CLIENT_ROLE_SILENT_AUDIENCE);
                break;
            case 1:
            default:
                rtcEngine.setUserRole(RTCEngine.ClientRole.CLIENT_ROLE_BROADCASTER);
                rtcEngine.startAudioCapture();
                rtcEngine.muteLocalAudio(MuteState.MUTE_STATE_OFF);
                break;
        }
    }

    /**
     * Only asks the engine to leave. Teardown and nulling of rtcEngine happen in onLeaveRoom when
     * the engine reports the leave.
     */
    private synchronized void leaveChannel() {
        if (rtcEngine != null) {
            VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: leaveChannel and destroy RtcEngine.");
            rtcEngine.leaveRoom();
            // Please note here that rtcEngine may be set to null with a delayed call,
            // so when you call joinRoom again immediately,
            // the rtc sdk needs to check it
        }
    }

    /**
     * Returns the role it was given, not an engine result, or -1 when there is no engine.
     */
    public synchronized int setClientRole(int currentRole) {
        logger.reportApiCall("setClientRole", "clientRole:"+currentRole+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            applyClientRole(currentRole);
            return currentRole;
        } else {
            return -1;
        }
    }

    public synchronized int disableMicrophone(boolean disable) {
        logger.reportApiCall("disableMicrophone", "disable:"+disable+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // After a recording failure, enabling the microphone restarts capture before unmuting,
            // so the unmute has audio to send.
            if (!disable && recordingFailed) {
                VoiceLog.logInfo("{gsdk_voice}", "need enable local audio, becase of enable micophone and recording failed once.");
                enableLocalAudioInternal("disableMicrophone", true);
                localAudioEnabled = true;
            }
            rtcEngine.muteLocalAudio(disable ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);
            // Stored so that onResume can restore the mute state after onPause forced it on.
            microphoneDisabled = disable;
            return 0;
        } else {
            return -1;
        }
    }

    public String getTeamId() {
        return teamId;
    }

    /**
     * Returns 0 regardless of the engine outcome, and keeps localAudioEnabled in step for onStart.
     */
    public synchronized int enableLocalAudio(boolean enable) {
        logger.reportApiCall("enableLocalAudio", "ennable:"+enable+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            enableLocalAudioInternal("enableLocalAudio", enable);
            localAudioEnabled = enable;
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Enable or disable the mode of receiving audio within a set range
     */
    public synchronized int enableRangeAudio(boolean enable) {
        logger.reportApiCall("enableRangeAudio", "enable:"+enable+" engine:"+rtcEngine);
        // Accepted only before the engine exists, because the flag is read once at creation.
        // Afterwards it returns -1 and the value is ignored.
        if (rtcEngine == null) {
            rangeAudioEnabled = enable;
            return 0;
        } else {
            return -1;
        }
    }

    public synchronized int muteAllUsers(boolean mute) {
        logger.reportApiCall("muteAllUsers", "mute:"+mute+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // The flag is saved for onResume, which uses it only when no team id is set.
            rtcEngine.muteAllRemoteAudio(mute ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);
            allRemoteMuted = mute;
            return 0;
        } else {
            return -1;
        }
    }

    public synchronized int muteUser(String remoteUid, boolean mute) {
        logger.reportApiCall("muteUser", "uid:"+remoteUid+" mute:"+mute+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // The set keeps each uid once; unmuting removes it, so onResume will not mute that uid
            // again.
            rtcEngine.muteRemoteAudio(remoteUid, mute ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);
            if (mute) {
                mutedUids.add(remoteUid);
            } else {
                mutedUids.remove(remoteUid);
            }
            return 0;
        } else {
            return -1;
        }
    }

    public synchronized void leaveRoom() {
        logger.reportApiCall("leaveRoom", "lastToken:"+token);

        // A non-null token means a join is active. Otherwise only the leave callback is sent, if
        // joinRoom was ever called, so repeated calls keep reporting the leave.
        if (null != token) {
            // reset as invalid token
            token = null;

            VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: perfrom leave room.");
            microphoneDisabled = false;
            allRemoteMuted = false;
            audioReceiveMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
            mutedUids.clear();
            // Must come before teamId and activity are cleared. The engine itself is released only
            // when onLeaveRoom runs.
            leaveChannel();
            // The next join uses general mode unless setTeamId is called again before it.
            teamId = null;
            recordingFailed = false;
            FragmentHelper.hideEmptyFragment(activity);
            activity = null;
            logger.reportLeaveRoom();
        } else {
            if (null == callbackHolder) {
                VoiceLog.logVerbose("{gsdk_voice}","RtcVoice: rtcEngine has been released.( joinRoom has not been invoked )");
            } else {
                VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: rtcEngine has been released.");
                callbackHolder.dispatchLeaveChannel();
            }
        }
    }

    /**
     * This and the following engine callbacks up to onConnectionStateChanged only forward their
     * data to the stats reporter.
     */
    @Override
    public void onJoinRoomSuccess(String roomId, String uid) {
        logger.reportJoinChannelSuccess(roomId, uid, "join");
    }

    @Override
    public void onRejoinRoomSuccess(String roomId, String uid) {
        logger.reportJoinChannelSuccess(roomId, uid, "rejoin");
    }

    @Override
    public void onUserJoined(String uid, int elapsed) {
        logger.reportRemoteUserJoined(uid);
    }

    @Override
    public void onSubscribe(String uid, boolean reconnect) {
        logger.reportRemoteUserSubscribe(uid, reconnect);
    }

    @Override
    public void onUnSubscribe(String uid, boolean reconnect) {
        logger.reportRemoteUserUnsubscribe(uid, reconnect);
    }

    @Override
    public void onRemoteStreamStats(IRTCEngineEventHandler.RemoteStreamStats remoteStreamStats) {
        logger.reportRemoteStreamStats(remoteStreamStats);
    }

    @Override
    public void onFirstRemoteAudioFrame(String uid) {
        logger.reportFirstRemoteAudio(uid);
    }

    @Override
    public void onUserLeave(String uid, int reason) {
        // Reported under the event name onUserOffline.
        logger.reportEvent("onUserOffline", "uid:"+uid+" reason:"+reason);
    }

    @Override
    public void onStreamAdd(RTCStream rStream) {
        logger.reportEvent("onStreamAdd", "stream:"+rStream);
    }

    @Override
    public void onStreamRemove(RTCStream rStream, IRTCEngineEventHandler.StreamRemoveReason reason) {
        logger.reportEvent("onStreamRemove", "stream: "+rStream+" removeReason: "+reason);
    }

    @Override
    public void onMuteAllRemoteAudio(String roomId, boolean mute) {
        logger.reportEvent("onMuteAllRemoteAudio", "uid:"+roomId+" muted:"+mute);
    }

    @Override
    public void onUserEnableLocalAudio(String uid, boolean enabled){
        logger.reportEvent("onUserEnableLocalAudio", "uid:"+uid+" enable:"+enabled);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason){
        logger.reportEvent("onConnectionStateChanged", "state: "+state+"reason: "+reason);
    }

    @Override
    public void onUserMuteAudio(String uid, boolean muted) {
        // The team flag reflects whether a team id is currently set, and it is passed to the game
        // with the mute change.
        boolean isTeam = !TextUtils.isEmpty(teamId);
        logger.reportEvent("onUserMuteAudio", "isTeam:"+isTeam+" uid:"+uid+" muted:"+muted);
        callbackHolder.dispatchUserMute(isTeam, uid, muted);
    }

    @Override
    public void onTokenExpired() {
        logger.reportEvent("onRoomTokenExpire", "token is expired.");
        // The game receives -1000 and can respond with renewToken while the engine exists.
        callbackHolder.dispatchError(-1000, "token is expired.");
    }

    @Override
    public void onWarning(int warn) {
        logger.reportEvent("onWarning", "code:"+warn+" engine:"+rtcEngine);

        // Turn off local audio when the microphone fails to be turned on
        if (warn == -5003) {
            recordingFailed = true;
            if (rtcEngine != null) {
                VoiceLog.logInfo("{gsdk_voice}", "onWarning: BRWARN_ADM_RECORDING_START_FAIL, disable local audio.");
                enableLocalAudioInternal("onWarning", false);
                localAudioEnabled = false;
            }
        }
    }

    @Override
    public void onError(int errorCode, String description) {
        logger.reportEvent("onError", "errorCode:"+errorCode+" desc:"+description);
    }

    @Override
    public void onRoomError() {
        logger.reportEvent("onErrorAndLeaveRoom", "");
        // The field is copied to a local first, because leaveRoom nulls it. If no activity
        // remains, the room is not left here.
        Activity currentActivity = activity;
        if (currentActivity != null) {
            // leaveRoom runs on the activity's UI thread, not on the engine callback thread.
            currentActivity.runOnUiThread(this::leaveRoom);
        }
    }

    @Override
    public synchronized void onLeaveRoom() {
        logger.reportEvent("onLeaveChannel", "");

        // The game learns of the leave before the engine is torn down.
        callbackHolder.dispatchLeaveChannel();

        engineHandler = null;

        // On the main thread the engine is destroyed at once; otherwise it is destroyed on
        // executor 3. Until that runs, rtcEngine stays non-null, so joinRoom is rejected with -3.
        if (isMainThread()) {
            RTCEngine.destroy();
            rtcEngine = null;
        } else {
            ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).execute(new Runnable() {
                @Override
                public void run() {
                    // Holding the monitor keeps destruction from overlapping the synchronized
                    // setters that use rtcEngine.
                    synchronized (RtcVoice.this) {
                        RTCEngine.destroy();
                        rtcEngine = null;
                    }
                }
            });
        }
    }

    private boolean isMainThread() {
        // True only on the thread owned by the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public synchronized void adjustRemoteAudioVolume(String uid, int volume) {
        logger.reportApiCall("adjustRemoteAudioVolume", "uid:"+uid+" volume:"+volume+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // Clamped to 0..100; for example, 150 becomes 100 and -5 becomes 0. No result is
            // returned.
            volume = volume < 0 ? 0 : (volume > 100 ? 100 : volume);
            rtcEngine.setRemoteAudioPlaybackVolume(uid, volume);
        }
    }

    public void setAudioPerfProfile(AudioPerfProfile profile) {
        logger.reportApiCall("setAudioPerfProfile", "profile:"+profile+" engine:"+rtcEngine);

        // Stored only while no engine exists; once the engine exists the call is silently ignored.
        // It is also not synchronized.
        if (rtcEngine == null) {
            perfProfile = profile;
        }
    }


    public synchronized int adjustRecordingSignalVolume(int volume) {
        logger.reportApiCall("adjustRecordingSignalVolume", "volume:"+volume+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // The volume is passed to the engine unclamped, unlike the playback and remote
            // volumes.
            rtcEngine.setRecordingVolume(volume);
            return 0;
        } else {
            return -1;
        }
    }

    public synchronized int adjustPlaybackSignalVolume(int volume) {
        logger.reportApiCall("adjustPlaybackSignalVolume", "volume:"+volume+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // Clamped to 0..200; for example, 250 becomes 200 and -1 becomes 0.
            volume = volume < 0 ? 0 : (volume > 200 ? 200 : volume);
            rtcEngine.setPlaybackVolume(volume);
            return 0;
        } else {
            return -1;
        }
    }

    public int setTeamId(String teamId) {
        // Must be called before joinRoom creates the engine, because the team id picks the engine
        // mode at creation; afterwards it returns -1.
        if (rtcEngine != null) {
            return -1;
        }
        this.teamId = teamId;
        return 0;
    }

    public synchronized int setAudioSendMode(RangeAudioMode mode) {
        logger.reportApiCall("setAudioSendMode", "mode:"+mode+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // Turn on local audio when enabling the microphone fails
            boolean isTeamWorld = (mode == RangeAudioMode.RANGE_AUDIO_MODE_TEAM ||
                    mode == RangeAudioMode.RANGE_AUDIO_MODE_WORLD);
            // Only team and world send modes need capture, so a recording failure restarts it just
            // for them.
            if (isTeamWorld && recordingFailed) {
                VoiceLog.logInfo("{gsdk_voice}", "need enable local audio, becase of AudioSendMode is team_world and recording failed once.");
                enableLocalAudioInternal("setAudioSendMode", true);
                localAudioEnabled = true;
            }
            return rtcEngine.SetAudioSendMode(toEngineRangeAudioMode(mode));
        } else {
            return -1;
        }
    }

    private RTCEngine.RangeAudioMode toEngineRangeAudioMode(RangeAudioMode mode) {
        // Team and world map to the engine's matching values; every other value maps to the
        // engine's UNDEFINED.
        switch (mode) {
            case RANGE_AUDIO_MODE_TEAM:
                return RTCEngine.RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
            case RANGE_AUDIO_MODE_WORLD:
                return RTCEngine.RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
            default:
                return RTCEngine.RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
        }
    }

    public synchronized int setAudioReceiveMode(RangeAudioMode mode) {
        logger.reportApiCall("setAudioReceiveMode", "mode:"+mode+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // Stored before the engine call, so onResume uses the new mode even if the engine
            // returns an error.
            audioReceiveMode = mode;
            return rtcEngine.SetAudioRecvMode(toEngineRangeAudioMode(mode));
        } else {
            return -1;
        }
    }

    public synchronized int updateAudioReceiveRange(int minAudibleDistance, int rollOffStartDistance) {
        logger.reportApiCall("updateAudioReceiveRange", "minRange:"+minAudibleDistance+" maxRange"+rollOffStartDistance+" engine:"+rtcEngine);

        if (rtcEngine != null) {
            // Both distances go to the engine as given, and its result is returned.
            return rtcEngine.UpdateAudioRecvRange(minAudibleDistance, rollOffStartDistance);
        } else {
            return -1;
        }
    }

    public synchronized int updateSelfPosition(int posX, int posY, int posZ) {
        logger.reportApiCall("updateSelfPosition", "x:"+posX+" y:"+posY+" z:"+posZ+" engine:"+rtcEngine);
        if (rtcEngine != null) {
            // Coordinates go to the engine unchanged, and its result is returned.
            return rtcEngine.UpdateSelfPosition(posX, posY, posZ);
        } else {
            return -1;
        }
    }

    /**
     * Starts or stops engine capture only. It does not touch localAudioEnabled, so each caller
     * updates that itself where needed.
     */
    private synchronized void enableLocalAudioInternal(String methodName, boolean enable) {
        VoiceLog.logDebug("{gsdk_voice}", "RtcVoice: RTCEngine enableLocalAudio methodName: " + methodName + " enable: " + enable);
        if (rtcEngine != null) {
            if (enable) {
                rtcEngine.startAudioCapture();
            } else {
                rtcEngine.stopAudioCapture();
            }
        }
    }

    /**
     * One instance per join, holding that join's token so its callbacks can tell whether they
     * still belong to the current room.
     */
    class FragmentLifecycleListener implements EmptyFragment.FragmentLifecycleCallback {
        private String token;

        public FragmentLifecycleListener(String token) {
            this.token = token;
        }

        @Override
        public void onStart(Activity activity) {
            VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: fragment onStart, rtc enableAudio.");
            logger.reportEvent("onStart", "engine:"+rtcEngine);
            if (rtcEngine != null) {
                // Open listening/microphone
                rtcEngine.muteLocalAudio(MuteState.MUTE_STATE_OFF);
                rtcEngine.muteAllRemoteAudio(MuteState.MUTE_STATE_OFF);
                enableLocalAudioInternal("FragmentLifecycleListener.onStart", localAudioEnabled);
            }
        }

        @Override
        public void onResume(Activity activity) {
            // rtcEngine is copied once so the checks and calls below all use the same engine even
            // if onLeaveRoom nulls the field.
            RTCEngine engine = rtcEngine;
            logger.reportEvent("onResume", "engine:"+engine);

            if (engine != null) {
                VoiceLog.logVerboseFormat("{gsdk_voice}", "RtcVoice: Fragment onResume, mDisableMicrophone=%s, mMuteAllUids=%s, mMuteUids=%s", microphoneDisabled, allRemoteMuted, mutedUids.toString());

                engine.muteLocalAudio(microphoneDisabled ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);
                // Without a team the mute-all flag is used. With a team, all remote audio stays
                // muted while the receive mode is UNDEFINED.
                if (TextUtils.isEmpty(teamId)) {
                    engine.muteAllRemoteAudio(allRemoteMuted ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);
                } else {
                    engine.muteAllRemoteAudio(audioReceiveMode == RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED
                            ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);
                }
                // Per-uid mutes come after the mute-all call so they override it. For example,
                // with team mode WORLD and {a}, everyone is unmuted and then a is muted again.
                for (String uid : mutedUids) {
                    engine.muteRemoteAudio(uid, MuteState.MUTE_STATE_ON);
                }
            }
            // Audio focus is requested even when no engine exists.
            requestAudioFocus(activity);
        }

        @Override
        public void onPause(Activity activity) {
            logger.reportEvent("onPause", "token equals:"+token.equals(RtcVoice.this.token)+" engine:"+rtcEngine);

            // Ignored when the token no longer matches, for example after leaveRoom or a newer
            // joinRoom.
            if (!token.equals(RtcVoice.this.token)) {
                VoiceLog.logInfo("{gsdk_voice}", "RtcVoice: ignore onPause, because mToken isn't lastest token.");
                return;
            }

            RTCEngine engine = rtcEngine;
            if (engine != null) {
                VoiceLog.logVerbose("{gsdk_voice}", "RtcVoice: fragment onPause, rtc muteLocalStream and muteAllRemoteStream.");

                // Capture keeps running here; only the mute states change, and onResume restores
                // them from the mirrored fields.
                engine.muteLocalAudio(MuteState.MUTE_STATE_ON);
                engine.muteAllRemoteAudio(MuteState.MUTE_STATE_ON);
            }
            // Focus is released with the activity's own context.
            abandonAudioFocus(activity);
        }

        @Override
        public void onStop(Activity activity) {
            logger.reportEvent("onStop", "token equals:"+token.equals(RtcVoice.this.token)+" engine:"+rtcEngine);

            if (!token.equals(RtcVoice.this.token)) {
                VoiceLog.logInfo("{gsdk_voice}", "RtcVoice: ignore onStop, because mToken isn't lastest token.");
                return;
            }

            VoiceLog.logDebug("{gsdk_voice}", "RtcVoice: fragment onStop, rtc disableAudio.");
            if (rtcEngine != null) {
                // Turn off recording/listening
                rtcEngine.muteLocalAudio(MuteState.MUTE_STATE_ON);
                rtcEngine.muteAllRemoteAudio(MuteState.MUTE_STATE_ON);

                enableLocalAudioInternal("FragmentLifecycleListener.onStop", false);
            }
        }

        @Override
        public void onDestroy(Activity activity) {
            logger.reportEvent("onDestroy", "token equals:"+token.equals(RtcVoice.this.token)+" engine:"+rtcEngine);
            // Only the current join's fragment ends the room, so destroying an earlier fragment
            // leaves a newer room running.
            if (token.equals(RtcVoice.this.token)) {
                VoiceLog.logDebug("{gsdk_voice}", "RtcVoice: fragment onDestory, perform to leaveRoom.");
                leaveRoom();
            }
        }

        private void abandonAudioFocus(Context context) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                // Below Android O the deprecated listener-based call is used; from O on, a focus
                // request for gain is built.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    am.abandonAudioFocus(null);
                } else {
                    am.abandonAudioFocusRequest(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build());
                }
            }
        }

        private void requestAudioFocus(Context context) {
            // Uses the application context. Below Android O it requests gain on the music stream
            // with no listener.
            AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                } else {
                    am.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build());
                }
            }
        }
    }

}
