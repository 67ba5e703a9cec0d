/*
 * Binds one ViewAnimator to the overlay. On start it reports to the overlay and attaches a
 * one-shot OverlayUpdateListener. On end it posts cleanup that drops the animator from both
 * overlay collections and reports a reset or a finish depending on its state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

public class OverlayAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatedOverlayView animatedOverlayView;
    public final View view;

    public OverlayAnimatorListener(AnimatedOverlayView animatedOverlayView, View view) {
        this.animatedOverlayView = animatedOverlayView;
        this.view = view;
    }

    private void finishAnimation(Animator animator, View view) {
        ViewAnimator viewAnimator = (ViewAnimator) animator;
        AnimatedOverlayView.getViewAnimations(this.animatedOverlayView).remove(view);
        AnimatedOverlayView.getAnimations(this.animatedOverlayView).remove(viewAnimator);
        // State 1 is reported as a reset and state 2 as a finish; any other state is removed
        // silently.
        if (viewAnimator.getState() == 1) {
            this.animatedOverlayView.notifyAnimationReset(view);
        } else if (viewAnimator.getState() == 2) {
            this.animatedOverlayView.notifyAnimationFinished(view);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        ViewAnimator viewAnimator = (ViewAnimator) animator;
        this.animatedOverlayView.notifyAnimationStarted(this.view);
        viewAnimator.addUpdateListener(new OverlayUpdateListener(this));
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        try {
            // The Handler binds to the calling thread's looper and defers cleanup until after this
            // callback returns; if the thread has no looper, the constructor throws, the exception
            // is only printed, and the animator stays registered.
            new Handler().post(new Runnable() {
                public void run() {
                    OverlayAnimatorListener.this.finishAnimation(animator, OverlayAnimatorListener.this.view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
