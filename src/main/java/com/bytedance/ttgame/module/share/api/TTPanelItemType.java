package com.bytedance.ttgame.module.share.api;

/**
 * What an item of the share panel is.
 */
public interface TTPanelItemType {
}
