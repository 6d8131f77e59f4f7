package com.bytedance.ttgame.sdk.module.account.api;

/**
 * Posted on EventBus when the user's sign-in state changes: the result of the operation that
 * changed it and the type its poster gives.
 */
public class LoginStatusEvent {

    private final TTUserInfoResult result;
    private final int type;

    public LoginStatusEvent(TTUserInfoResult result, int type) {
        this.result = result;
        this.type = type;
    }

    public TTUserInfoResult getResult() {
        return result;
    }

    public int getType() {
        return type;
    }
}
