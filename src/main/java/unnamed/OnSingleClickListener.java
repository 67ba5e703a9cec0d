package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores taps coming less than a second after the last handled one.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }
}
