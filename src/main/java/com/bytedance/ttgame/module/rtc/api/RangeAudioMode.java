package com.bytedance.ttgame.module.rtc.api;

/**
 * Whom the user speaks to or hears in a team room: nobody yet, the team, or everyone in range.
 */
public enum RangeAudioMode {
    RANGE_AUDIO_MODE_UNDEFINED,
    RANGE_AUDIO_MODE_TEAM,
    RANGE_AUDIO_MODE_WORLD
}
