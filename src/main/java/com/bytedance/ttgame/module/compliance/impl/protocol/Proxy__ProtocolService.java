package com.bytedance.ttgame.module.compliance.impl.protocol;

import android.app.Activity;
import android.app.AlertDialog;

import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolPanelCallback;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.impl.R;

/**
 * The protocol service under the name that __GSDKServiceMap__ gives it: each panel is a dialog
 * with the text and a Close button; the callback hears when it closes, by the button or back.
 */
public class Proxy__ProtocolService implements IProtocolService {

    @Override
    public void openPrivacyPanel(Activity activity, IProtocolPanelCallback callback) {
        show(activity, R.string.gsdk_privacy_policy, R.string.gsdk_privacy_policy_text, callback);
    }

    @Override
    public void openProtocolPanel(Activity activity, IProtocolPanelCallback callback) {
        show(activity, R.string.gsdk_user_agreement, R.string.gsdk_user_agreement_text, callback);
    }

    private static void show(Activity activity, int title, int text, IProtocolPanelCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.gsdk_close, null)
                .setOnDismissListener(dialog -> {
                    if (callback != null) {
                        callback.onPanelClosed();
                    }
                })
                .show();
    }
}
