package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * The result of an account operation: what happened (its operation type), its error (code 0 on
 * success) and the user it concerns, if any.
 */
public class TTUserInfoResult {

    private int operationType;
    private GSDKError gsdkError;
    private TTUserInfo data;

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }

    public void setGsdkError(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }

    public TTUserInfo getData() {
        return data;
    }

    public void setData(TTUserInfo data) {
        this.data = data;
    }
}
