/*
 * Stand-in for the RTC engine's audio output route (the engine is not available here).
 */
package com.ss.bytertc.engine.data;

public enum AudioPlaybackDevice {
    SPEAKERPHONE;

    public int value() {
        return ordinal();
    }
}
