package com.bytedance.ttgame.module.rtc.api;

/**
 * A joined room: its id, the user's id and the time that the join took, in milliseconds.
 */
public class AudioResult {

    public String roomId;
    public String uid;
    public int elapsed;

    public static AudioResult success(String roomId, String uid, int elapsed) {
        AudioResult result = new AudioResult();
        result.roomId = roomId;
        result.uid = uid;
        result.elapsed = elapsed;
        return result;
    }
}
