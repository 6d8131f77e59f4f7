/*
 * Stand-in for the share SDK's panel (the SDK is not available here): it lists the channels and
 * tells its listener the one the user picks, or that the user closed it.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import com.bytedance.ug.sdk.share.api.panel.d;

import java.util.List;

public interface c {

    interface PanelListener {
        void onPick(d channel);

        void onClose();
    }

    void show(List<d> channels, PanelListener listener);

    void dismiss();
}
