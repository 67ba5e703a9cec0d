package unnamed;

import android.view.View;

/**
 * Hooks AnimatedOverlayView calls while a view shatters. All of them do nothing unless overridden.
 */
public class OverlayCallback {

    public void onAnimationStarted(View view) {
    }

    /**
     * The view was hidden and its snapshot now shatters in the overlay.
     */
    public void onAnimationHidden(View view) {
    }

    public void onAnimationFinished(View view) {
    }

    public void onAnimationReset(View view) {
    }
}
