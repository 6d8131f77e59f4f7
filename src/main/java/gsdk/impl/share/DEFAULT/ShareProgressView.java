/*
 * Holds one Dialog, built in the constructor, whose only content is a ProgressBar; show() and
 * dismiss() toggle that same dialog.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.bytedance.ug.sdk.share.api.ui.e;

/**
 * A spinning progress while a share prepares.
 */
public class ShareProgressView implements e {

    private final Dialog dialog;

    public ShareProgressView(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Back presses and outside taps cannot close it, so it stays up until dismiss() is called.
        dialog.setCancelable(false);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
