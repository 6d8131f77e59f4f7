package com.bytedance.ttgame.module.compliance.api.protocol;

import android.app.Activity;

/**
 * The game's privacy policy and user agreement, each shown in a panel over the activity.
 */
public interface IProtocolService {

    void openPrivacyPanel(Activity activity, IProtocolPanelCallback callback);

    void openProtocolPanel(Activity activity, IProtocolPanelCallback callback);
}
