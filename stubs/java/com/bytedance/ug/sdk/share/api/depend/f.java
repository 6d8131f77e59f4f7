/*
 * Stand-in for the share SDK's image source (the SDK is not available here): the host gives share
 * images by token.
 */
package com.bytedance.ug.sdk.share.api.depend;

import com.bytedance.ug.sdk.share.api.callback.c;

public interface f {

    void getImageBitmap(String tokenId, c callback);
}
