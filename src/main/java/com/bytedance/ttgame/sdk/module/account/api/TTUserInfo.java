package com.bytedance.ttgame.sdk.module.account.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: the platform signed in with and the platforms bound to the account, and
 * the latest bind: its platform (0 before any) and status (0 bound).
 */
public class TTUserInfo {

    private final String userId;
    private final String token;
    private final int userType;
    private final List<Integer> boundPlatforms = new ArrayList<>();
    private int bindType;
    private int bindStatus;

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

    public int getBindType() {
        return bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBind(int bindType, int bindStatus) {
        this.bindType = bindType;
        this.bindStatus = bindStatus;
    }
}
