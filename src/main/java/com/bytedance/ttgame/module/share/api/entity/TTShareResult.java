package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/**
 * A share's result: its error (code 0 on success, else the share SDK's code underneath), the
 * channel, and the share SDK's detail code.
 */
public class TTShareResult {

    public GSDKError error;
    public TTShareItemType shareType;
    public int detailErrorCode;
}
