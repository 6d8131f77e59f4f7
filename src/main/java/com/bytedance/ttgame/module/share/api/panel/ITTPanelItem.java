package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.TTPanelItemType;

/**
 * An item of the share panel.
 */
public interface ITTPanelItem {

    TTPanelItemType getItemType();
}
