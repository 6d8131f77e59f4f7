/*
 * Shows the share channels as a single-choice AlertDialog and reports the outcome to the
 * PanelListener. A tapped item sends onPick with its channel, and a dismissal without a pick (the
 * cancel button or backing out) sends onClose. Each label is SharePanelProvider's icon text for
 * the channel, or the channel's name() when that text is null. dismiss() acts on the dialog that
 * the latest show() built.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.app.AlertDialog;

import com.bytedance.ug.sdk.share.api.panel.d;
import com.bytedance.ug.sdk.share.impl.ui.panel.c;

import java.util.List;

/**
 * The share panel: a dialog titled as the provider says, listing the channels (the save-image
 * item with its text), closed by its button or by backing out.
 */
public class SharePanel implements c {

    private final Activity activity;
    private final String title;
    private AlertDialog dialog;

    public SharePanel(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void show(List<d> channels, PanelListener listener) {
        String[] labels = new String[channels.size()];
        SharePanelProvider provider = new SharePanelProvider(title);
        for (int i = 0; i < labels.length; i++) {
            String text = provider.getShareIconText(channels.get(i));
            labels[i] = text != null ? text : channels.get(i).name();
        }
        // A one-element array so the lambdas can set it. AlertDialog dismisses itself after an
        // item tap, and this flag keeps that dismissal from also sending onClose.
        boolean[] picked = new boolean[1];
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(labels, (shown, which) -> {
                    picked[0] = true;
                    listener.onPick(channels.get(which));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(shown -> {
                    if (!picked[0]) {
                        listener.onClose();
                    }
                })
                .show();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
