package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/**
 * What the user does with the share panel: an item clicked, the panel closed (after a share or
 * not), or closed by cancelling the share.
 */
public interface OnTTPanelActionCallback {

    void onPanelClick(ITTPanelItem item);

    void onPanelDismiss(boolean isShare);

    void onPanelDismissByShareCanel(TTShareResult result);

    /** Does nothing; override what is needed. */
    class EmptyPanelActionCallback implements OnTTPanelActionCallback {
        @Override
        public void onPanelClick(ITTPanelItem item) {
        }

        @Override
        public void onPanelDismiss(boolean isShare) {
        }

        @Override
        public void onPanelDismissByShareCanel(TTShareResult result) {
        }
    }
}
