package com.bytedance.ttgame.sdk.module.account.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: the platform signed in with and the platforms bound to the account.
 */
public class TTUserInfo {

    private final String userId;
    private final String token;
    private final int userType;
    private final List<Integer> boundPlatforms = new ArrayList<>();

    public TTUserInfo(String userId, String token, int userType) {
        this.userId = userId;
        this.token = token;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public int getUserType() {
        return userType;
    }

    public List<Integer> getBoundPlatforms() {
        return boundPlatforms;
    }
}
