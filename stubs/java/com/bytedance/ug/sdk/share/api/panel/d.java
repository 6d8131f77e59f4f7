/*
 * Stand-in for the share SDK's panel item types (the SDK is not available here): the channels a
 * panel lists.
 */
package com.bytedance.ug.sdk.share.api.panel;

public enum d {
    QZONE, QQ, WX, WX_TIMELINE, WEIBO, DOUYIN, FACEBOOK, MESSENGER, INSTAGRAM, WHATSAPP, LINE, KAKAO, TIKTOK,
    TWITTER, SYSTEM, DOUYIN_IM, VK, IMAGE_SHARE, WEIBO_SG
}
