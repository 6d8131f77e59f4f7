/*
 * Stand-in for the RTC engine's stream of a user (the engine is not available here).
 */
package com.ss.bytertc.engine;

public class RTCStream {

    public String userId;

    RTCStream(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "RTCStream{userId=" + userId + "}";
    }
}
