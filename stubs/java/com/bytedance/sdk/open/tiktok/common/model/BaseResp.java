/*
 * Stand-in for the TikTok open SDK (not available here): the TikTok app's answer; errorCode 0 is a success, -2 a cancel.
 */
package com.bytedance.sdk.open.tiktok.common.model;

import android.os.Bundle;

public class BaseResp {

    public int errorCode;
    public String errorMsg;
    public Bundle extras;
}
