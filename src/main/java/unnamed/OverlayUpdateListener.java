/*
 * Runs once, on the first frame of an animation: it switches the animator to linear timing, sets
 * state 2, restarts it, hides the real view behind its snapshot, and then detaches itself.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class OverlayUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final OverlayAnimatorListener overlayAnimatorListener;

    public OverlayUpdateListener(OverlayAnimatorListener overlayAnimatorListener) {
        this.overlayAnimatorListener = overlayAnimatorListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewAnimator viewAnimator = (ViewAnimator) valueAnimator;
        viewAnimator.setInterpolator(new LinearInterpolator());
        viewAnimator.setState(2);
        viewAnimator.restartAnimation();
        this.overlayAnimatorListener.animatedOverlayView.hideView(this.overlayAnimatorListener.view);
        // Detaching here stops the restart from repeating on every later frame.
        viewAnimator.removeUpdateListener(this);
    }
}
