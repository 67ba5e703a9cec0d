/*
 * Thin wrapper around a horizontal-bar ProgressDialog built in the constructor: callers set its
 * title and cancelability, show it, pass counts to setProgress and then dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A horizontal progress dialog for the hide and unhide tasks.
 */
public class ProgressDialogHelper {

    private final ProgressDialog dialog;

    public ProgressDialogHelper(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    public void show() {
        dialog.show();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void setProgress(int done, int total) {
        // The maximum is set before the progress, so a new total applies first; setProgress(3, 10)
        // shows 3/10.
        dialog.setMax(total);
        dialog.setProgress(done);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
