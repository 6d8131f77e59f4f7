/*
 * Builds telemetry records for the local join and for remote users' subscribe, unsubscribe and
 * first audio. It logs them through VoiceLog and sends them to IMainInternalService.sendLog under
 * an event name. Every record starts with the fields from addCommonParams. reportJoinChannel
 * stores the room, the user and the join start time that later reports read, so calling it first
 * is what gives them a non-zero elapsed time and a room and user id. Per-remote-user state lives
 * in two maps keyed by remote user id: the subscribe time, and whether that user's next
 * first-audio report counts as a first join.
 */
package gsdk.impl.rtc.DEFAULT;

import static gsdk.impl.rtc.DEFAULT.VoiceLog.logDebug;
import static gsdk.impl.rtc.DEFAULT.VoiceLog.logDebugFormat;

import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcStatsReporter {
    private static final String MODULE = "{gsdk_voice}";

    /**
     * True until a join success is reported, so the first success after construction or after
     * reportLeaveRoom is flagged first_joined true and later ones false.
     */
    private volatile boolean firstJoined = true;

    /**
     * Uptime at the last reportJoinChannel; 0 means no join yet, which keeps elapsed at 0 in the
     * reports that read it.
     */
    private long joinStart = 0;
    private Map<String, Long> remoteJoinTime;
    private Map<String, Boolean> remoteFirstJoined;
    private String roomId;
    private String userId;
    private String appId;
    /**
     * Static, so report ids rise across all instances: the first record built gets 1, the next 2,
     * and so on.
     */
    private static AtomicLong reportIdCounter = new AtomicLong(1);

    /**
     * Wall-clock time of the last rtc_join_channel record actually sent, used only to throttle
     * that event.
     */
    private long lastJoinTime = 0;

    public RtcStatsReporter(String appId) {
        remoteJoinTime = new ConcurrentHashMap<>();
        remoteFirstJoined = new ConcurrentHashMap<>();
        this.appId = appId;
    }

    public void reportJoinChannel(String roomId, String userId, String token) {
        // These fields are updated on every call, even when the send below is throttled away.
        this.joinStart = SystemClock.uptimeMillis();
        this.roomId = roomId;
        this.userId = userId;

        JSONObject jsonObject = new JSONObject();
        addCommonParams(jsonObject);
        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logDebugFormat(MODULE, "[rtc_join_channel] param: %s", jsonObject);
        // The token is added after logging so it stays out of the debug log.
        try {
            jsonObject.put("rtc_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long now = System.currentTimeMillis();
        // Sends at most once per 2000 ms: a call at T sends, one at T+1500 is skipped without
        // moving lastJoinTime, and one at T+2600 sends again.
        if (lastJoinTime == 0 || now - lastJoinTime > 2000) {
            ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("rtc_join_channel", jsonObject);
            lastJoinTime = System.currentTimeMillis();
        }
    }

    /**
     * rtc_timestamp is the wall-clock time when the record is built, and report_id takes the next
     * counter value, so records from one process get distinct ids; the device id is fetched from
     * IMainInternalService on each call.
     */
    private void addCommonParams(JSONObject jsonObject) {
        try {
            jsonObject.put("rtc_app_id", appId);
            jsonObject.put("rtc_sdk_version", RTCEngine.getSdkVersion());
            jsonObject.put("rtc_timestamp", System.currentTimeMillis());
            jsonObject.put("report_id", reportIdCounter.getAndIncrement());
            jsonObject.put("os", "android");
            jsonObject.put("rtc_device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportJoinChannelSuccess(String roomId, String userId, String data) {
        long elapsed = 0;
        // Measured on the uptime clock from reportJoinChannel; with no prior join it stays 0.
        if (this.joinStart > 0) {
            elapsed = SystemClock.uptimeMillis() - this.joinStart;
        }
        JSONObject jsonObject = new JSONObject();
        addCommonParams(jsonObject);
        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("user_id", userId);
            jsonObject.put("elapsed", elapsed);
            jsonObject.put("first_joined", firstJoined);
            jsonObject.put("extra", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared only after first_joined has been written, so this record still carries the old
        // value.
        firstJoined = false;
        logDebugFormat(MODULE, "[rtc_join_channel_success] param: %s", jsonObject);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("rtc_join_channel_success", jsonObject);
    }

    /**
     * Writes to VoiceLog at debug level only; nothing goes to sendLog.
     */
    public void reportEvent(String event, String json) {
        logDebugFormat(MODULE, "[%s] %s", event, json);
    }

    /**
     * Logged at info level only, with no sendLog record.
     */
    public void reportApiCall(String method, String params) {
        VoiceLog.logInfoFormat(MODULE, "[%s] %s", method, params);
    }

    /**
     * Only logs locally; resetting firstJoined makes the next join success count as first again.
     */
    public void reportLeaveRoom() {
        logDebug(MODULE, "rtc_leave_room_success");
        firstJoined = true;
    }

    public void reportRemoteUserJoined(String remoteUser) {
        long elapsed = 0;
        if (this.joinStart > 0) {
            elapsed = SystemClock.uptimeMillis() - this.joinStart;
        }
        JSONObject jsonObject = new JSONObject();
        addCommonParams(jsonObject);
        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("elapsed", elapsed);
            jsonObject.put("user_id", userId);
            jsonObject.put("remote_user_id", remoteUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logDebugFormat(MODULE, "[rtc_remote_user_joined] param: %s", jsonObject);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("rtc_remote_user_joined", jsonObject);
    }

    public void reportRemoteUserSubscribe(String remoteUser, boolean reconnect) {
        long elapsed = 0;
        if (this.joinStart > 0) {
            elapsed = SystemClock.uptimeMillis() - this.joinStart;
        }
        // reportRemoteUserUnsubscribe and reportFirstRemoteAudio measure their elapsed time from
        // this subscribe time, and a later subscribe for the same user overwrites it.
        remoteJoinTime.put(remoteUser, SystemClock.uptimeMillis());
        // A non-reconnect subscribe marks the user's next first audio as a first join; a reconnect
        // leaves the flag as it was.
        if (!reconnect) {
            remoteFirstJoined.put(remoteUser, true);
        }

        JSONObject jsonObject = new JSONObject();
        addCommonParams(jsonObject);
        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("elapsed", elapsed);
            jsonObject.put("user_id", userId);
            jsonObject.put("remote_user_id", remoteUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logDebugFormat(MODULE, "[rtc_remote_user_subscribe] param: %s", jsonObject);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("rtc_remote_user_subscribe", jsonObject);
    }

    public void reportRemoteUserUnsubscribe(String remoteUser, boolean reconnect) {
        long subElapsed = 0;
        // This is time since the subscribe, not since the local join, and it is 0 when no
        // subscribe was recorded for this user; the stored time is not removed here.
        if (remoteJoinTime.containsKey(remoteUser)) {
            subElapsed = SystemClock.uptimeMillis() - remoteJoinTime.get(remoteUser);
        }

        if (!reconnect) {
            remoteFirstJoined.put(remoteUser, true);
        }

        JSONObject jsonObject = new JSONObject();
        addCommonParams(jsonObject);
        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("elapsed", subElapsed);
            jsonObject.put("user_id", userId);
            jsonObject.put("remote_user_id", remoteUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logDebugFormat(MODULE, "[rtc_remote_user_unsubscribe] param: %s", jsonObject);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("rtc_remote_user_unsubscribe", jsonObject);
    }

    public void reportFirstRemoteAudio(String remoteUser) {
        long elapsed = 0;
        if (remoteJoinTime.containsKey(remoteUser)) {
            elapsed = SystemClock.uptimeMillis() - remoteJoinTime.get(remoteUser);
        }
        JSONObject jsonObject = new JSONObject();
        addCommonParams(jsonObject);
        try {
            jsonObject.put("room_id", roomId);
            jsonObject.put("elapsed", elapsed);
            // A user with no flag yet counts as first-joined. The flag is then set to false, so
            // later first-audio reports for the same user say false until a non-reconnect
            // subscribe or unsubscribe sets it back.
            jsonObject.put("first_joined", remoteFirstJoined.containsKey(remoteUser) ? remoteFirstJoined.get(remoteUser) : true);
            jsonObject.put("user_id", userId);
            jsonObject.put("remote_user_id", remoteUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        remoteFirstJoined.put(remoteUser, false);

        logDebugFormat(MODULE, "[rtc_first_remote_audio] param: %s", jsonObject);
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("rtc_first_remote_audio", jsonObject);
    }

    public void reportRemoteStreamStats(IRTCEngineEventHandler.RemoteStreamStats remoteStreamStats) {
        // Only logged at debug level; the content comes from the stats object's string form.
        logDebugFormat(MODULE, "[rtc_remote_stream_stats] %s", remoteStreamStats);
    }
}
