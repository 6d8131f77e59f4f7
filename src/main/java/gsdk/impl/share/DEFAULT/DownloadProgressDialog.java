package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.bytedance.ug.sdk.share.api.ui.b;

/**
 * A bar of a shared file's download, in percent.
 */
public class DownloadProgressDialog implements b {

    private final Dialog dialog;
    private final ProgressBar bar;

    public DownloadProgressDialog(Activity activity) {
        bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        dialog = new Dialog(activity);
        dialog.setContentView(bar);
        dialog.setCancelable(false);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void setProgress(int percent) {
        bar.setProgress(percent);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
