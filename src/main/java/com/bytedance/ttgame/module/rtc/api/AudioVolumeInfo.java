/*
 * Pairs a speaker's uid with a volume in public fields that the constructor fills.
 */
package com.bytedance.ttgame.module.rtc.api;

/**
 * One speaker's volume, 0 to 255.
 */
public class AudioVolumeInfo {

    public String uid;
    public int volume;

    public AudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
