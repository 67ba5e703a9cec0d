package unnamed;

import android.view.View;

/**
 * Click listener that lets one click through per frame: further clicks before the next frame,
 * on any view using this class, are dropped.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    private static boolean enabled = true;
    private static final Runnable ENABLE_AGAIN = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            onViewClicked(v);
        }
    }

    public abstract void onViewClicked(View view);
}
