/*
 * Each IRtcService method here follows one sequence. It reports entry to the wrapped service's
 * moduleApiMonitor with a fixed module tag, the interface and implementation class names, the
 * method name, the parameter type names and the return type name. It then calls the same method on
 * the wrapped service with the same arguments, reports exit with the same descriptors, and returns
 * the result unchanged. An exception from the wrapped call propagates before the exit report.
 */
package com.bytedance.ttgame.module.rtc;

import android.app.Activity;

import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;

/**
 * Wrapper that delegates to one RtcService. Each call is surrounded by
 * onProxyApiEnter/onProxyApiExit on the wrapped service's monitor.
 */
public class Proxy__RtcService implements IRtcService {

    /**
     * One RtcService is created per wrapper and every call goes to it, so all state from joining,
     * muting and positioning lives in that single instance.
     */
    private RtcService proxy = new RtcService();

    @Override
    public int setAudioEnabled(boolean enabled) {
        // The descriptor for setAudioEnabled(true) is the parameter list ["boolean"] with return
        // type "int"; the same strings go to both enter and exit.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setAudioEnabled", new String[]{"boolean"}, "int");
        // The result is held in a local so that the exit report can be made before it is returned.
        int result = this.proxy.setAudioEnabled(enabled);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setAudioEnabled", new String[]{"boolean"}, "int");
        return result;
    }

    @Override
    public void joinRoom(Activity activity, String roomId, String uid, String token, AudioCallback callback) {
        // The five parameter type names follow the signature's order: the Activity, three Strings
        // for room, uid and token, then the AudioCallback.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "joinRoom", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.rtc.api.AudioCallback"}, "void");
        // The callback object is passed through, so any room events come from the wrapped service;
        // the exit report follows as soon as this call returns.
        this.proxy.joinRoom(activity, roomId, uid, token, callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "joinRoom", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.rtc.api.AudioCallback"}, "void");
    }

    @Override
    public int renewToken(String token) {
        // The new token string is forwarded unchanged; the int result is the wrapped service's own
        // status value.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "renewToken", new String[]{"java.lang.String"}, "int");
        int result = this.proxy.renewToken(token);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "renewToken", new String[]{"java.lang.String"}, "int");
        return result;
    }

    @Override
    public void leaveRoom() {
        // A method with no parameters reports an empty type array and "void" as its return type
        // name.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "leaveRoom", new String[]{}, "void");
        this.proxy.leaveRoom();
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "leaveRoom", new String[]{}, "void");
    }

    @Override
    public int setClientRole(int role) {
        // The int role is passed straight through, with no check of its range.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setClientRole", new String[]{"int"}, "int");
        int result = this.proxy.setClientRole(role);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setClientRole", new String[]{"int"}, "int");
        return result;
    }

    @Override
    public int disableMicrophone(boolean disable) {
        // The descriptor is ["boolean"] and "int", the same as setAudioEnabled and
        // enableLocalAudio; only the method name tells these reports apart.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "disableMicrophone", new String[]{"boolean"}, "int");
        int result = this.proxy.disableMicrophone(disable);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "disableMicrophone", new String[]{"boolean"}, "int");
        return result;
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        // Reported under its own method name "enableLocalAudio", so the monitor can tell it apart
        // from disableMicrophone although both take a boolean.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "enableLocalAudio", new String[]{"boolean"}, "int");
        int result = this.proxy.enableLocalAudio(enable);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "enableLocalAudio", new String[]{"boolean"}, "int");
        return result;
    }

    @Override
    public int enableRangeAudio(boolean enable) {
        // Range audio is switched by the wrapped service; the later range and position calls in
        // this class reach the same instance.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "enableRangeAudio", new String[]{"boolean"}, "int");
        int result = this.proxy.enableRangeAudio(enable);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "enableRangeAudio", new String[]{"boolean"}, "int");
        return result;
    }

    @Override
    public int muteAllUsers(boolean mute) {
        // A boolean for all users, returning the wrapped service's int.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "muteAllUsers", new String[]{"boolean"}, "int");
        int result = this.proxy.muteAllUsers(mute);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "muteAllUsers", new String[]{"boolean"}, "int");
        return result;
    }

    @Override
    public int muteUser(String uid, boolean mute) {
        // muteUser("u1", true) reports the parameter list ["java.lang.String", "boolean"] and
        // returns the wrapped service's int.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "muteUser", new String[]{"java.lang.String", "boolean"}, "int");
        int result = this.proxy.muteUser(uid, mute);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "muteUser", new String[]{"java.lang.String", "boolean"}, "int");
        return result;
    }

    @Override
    public void adjustRemoteAudioVolume(String uid, int volume) {
        // This returns void, so no result is held between the call and the exit report; the volume
        // int is passed through without clamping.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "adjustRemoteAudioVolume", new String[]{"java.lang.String", "int"}, "void");
        this.proxy.adjustRemoteAudioVolume(uid, volume);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "adjustRemoteAudioVolume", new String[]{"java.lang.String", "int"}, "void");
    }

    @Override
    public void setAudioPerfProfile(AudioPerfProfile profile) {
        // Object parameters are named by their fully qualified class, here the AudioPerfProfile
        // type in the rtc api package.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setAudioPerfProfile", new String[]{"com.bytedance.ttgame.module.rtc.api.AudioPerfProfile"}, "void");
        this.proxy.setAudioPerfProfile(profile);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setAudioPerfProfile", new String[]{"com.bytedance.ttgame.module.rtc.api.AudioPerfProfile"}, "void");
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        // The volume is forwarded as given, and the int the wrapped service returns comes back
        // unchanged.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "adjustRecordingSignalVolume", new String[]{"int"}, "int");
        int result = this.proxy.adjustRecordingSignalVolume(volume);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "adjustRecordingSignalVolume", new String[]{"int"}, "int");
        return result;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        // The same shape as adjustRecordingSignalVolume, reported under the name
        // "adjustPlaybackSignalVolume".
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "adjustPlaybackSignalVolume", new String[]{"int"}, "int");
        int result = this.proxy.adjustPlaybackSignalVolume(volume);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "adjustPlaybackSignalVolume", new String[]{"int"}, "int");
        return result;
    }

    @Override
    public int setTeamId(String teamId) {
        // The team id string goes to the same RtcService that getTeamId below reads from.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setTeamId", new String[]{"java.lang.String"}, "int");
        int result = this.proxy.setTeamId(teamId);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setTeamId", new String[]{"java.lang.String"}, "int");
        return result;
    }

    @Override
    public String getTeamId() {
        // The only method here whose return type name is "java.lang.String"; the value comes
        // straight from the wrapped service.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "getTeamId", new String[]{}, "java.lang.String");
        String result = this.proxy.getTeamId();
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "getTeamId", new String[]{}, "java.lang.String");
        return result;
    }

    @Override
    public int setAudioSendMode(RangeAudioMode mode) {
        // The enum parameter is named by its full class name; the send mode is passed through
        // unchanged.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setAudioSendMode", new String[]{"com.bytedance.ttgame.module.rtc.api.RangeAudioMode"}, "int");
        int result = this.proxy.setAudioSendMode(mode);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setAudioSendMode", new String[]{"com.bytedance.ttgame.module.rtc.api.RangeAudioMode"}, "int");
        return result;
    }

    @Override
    public int setAudioReceiveMode(RangeAudioMode mode) {
        // This mirrors setAudioSendMode with the same RangeAudioMode descriptor, for the receive
        // side.
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setAudioReceiveMode", new String[]{"com.bytedance.ttgame.module.rtc.api.RangeAudioMode"}, "int");
        int result = this.proxy.setAudioReceiveMode(mode);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "setAudioReceiveMode", new String[]{"com.bytedance.ttgame.module.rtc.api.RangeAudioMode"}, "int");
        return result;
    }

    @Override
    public int updateAudioReceiveRange(int minAudibleDistance, int rollOffStartDistance) {
        // Both distances are passed in order, minAudibleDistance then rollOffStartDistance, and
        // the descriptor lists ["int", "int"].
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "updateAudioReceiveRange", new String[]{"int", "int"}, "int");
        int result = this.proxy.updateAudioReceiveRange(minAudibleDistance, rollOffStartDistance);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "updateAudioReceiveRange", new String[]{"int", "int"}, "int");
        return result;
    }

    @Override
    public int updateSelfPosition(int x, int y, int z) {
        // updateSelfPosition(1, 2, 3) forwards x=1, y=2, z=3 in that order and reports ["int",
        // "int", "int"] with return type "int".
        this.proxy.moduleApiMonitor.onProxyApiEnter("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "updateSelfPosition", new String[]{"int", "int", "int"}, "int");
        int result = this.proxy.updateSelfPosition(x, y, z);
        this.proxy.moduleApiMonitor.onProxyApiExit("voice:impl:rtc", "com.bytedance.ttgame.module.rtc.api.IRtcService", "com.bytedance.ttgame.module.rtc.RtcService", "updateSelfPosition", new String[]{"int", "int", "int"}, "int");
        return result;
    }
}
