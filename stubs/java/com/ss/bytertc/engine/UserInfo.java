/*
 * Stand-in for the RTC engine's user of a room (the engine is not available here).
 */
package com.ss.bytertc.engine;

public class UserInfo {

    private final String uid;
    private final String extraInfo;

    public UserInfo(String uid, String extraInfo) {
        this.uid = uid;
        this.extraInfo = extraInfo;
    }

    public String getUid() {
        return uid;
    }
}
