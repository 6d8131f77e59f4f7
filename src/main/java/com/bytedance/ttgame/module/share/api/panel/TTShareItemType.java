package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.TTPanelItemType;

import java.util.Locale;

/**
 * The channels that a share can go to; a channel's name is its constant's, in lower case.
 */
public enum TTShareItemType implements TTPanelItemType {
    QZONE, QQ, WX, WX_TIMELINE, WEIBO, DOUYIN, FACEBOOK, MESSENGER, INSTAGRAM, WHATSAPP, LINE, KAKAO, TIKTOK,
    TWITTER, SYSTEM, DOUYIN_IM, VK, IMAGE_SHARE, WEIBO_SG;

    /**
     * The channel's name, "" for none.
     */
    public static String getChannel(TTShareItemType type) {
        return type == null ? "" : type.name().toLowerCase(Locale.ROOT);
    }

    /**
     * The channel of that name, in any case, or null.
     */
    public static TTShareItemType getShareItemType(String channel) {
        for (TTShareItemType type : values()) {
            if (type.name().equalsIgnoreCase(channel)) {
                return type;
            }
        }
        return null;
    }
}
