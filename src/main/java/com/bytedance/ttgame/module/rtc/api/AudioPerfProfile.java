package com.bytedance.ttgame.module.rtc.api;

/**
 * An audio performance profile that the game may set before joining.
 */
public class AudioPerfProfile {
}
