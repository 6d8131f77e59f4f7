/*
 * Stand-in for the TikTok open SDK (not available here): a request to the TikTok app.
 */
package com.bytedance.sdk.open.tiktok.common.model;

import android.os.Bundle;

public class BaseReq {

    public Bundle extras;
}
