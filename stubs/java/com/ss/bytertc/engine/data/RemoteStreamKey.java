/*
 * Stand-in for the RTC engine's key of a remote stream (the engine is not available here).
 */
package com.ss.bytertc.engine.data;

public class RemoteStreamKey {

    private final String userId;

    public RemoteStreamKey(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
