/*
 * Stand-in for the RTC engine's mute state (the engine is not available here).
 */
package com.ss.bytertc.engine.data;

public enum MuteState {
    MUTE_STATE_OFF,
    MUTE_STATE_ON
}
