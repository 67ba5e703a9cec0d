/*
 * Both methods use the same reveal circle: it is centred on the view's midpoint and its radius is
 * the distance from there to a corner, so at full size it just covers the view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal of a screen's root view from its centre: animateIn opens it, animateOut closes
 * it and then finishes the activity.
 */
public class TransitionUtil {

    /**
     * The view must already be laid out: before layout its width and height are 0, the radius is 0
     * and nothing is revealed.
     */
    public static void animateIn(Activity activity, View view, int duration) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        // Example: a 1080 by 1920 view gives centre (540, 960) and radius about 1101.4.
        float radius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, radius);
        animator.setDuration(duration);
        // The view is made visible just before the start, so it opens from an empty circle.
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    public static void animateOut(Activity activity, View view, int duration) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float radius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity finishes only after the circle has closed, and
                // overridePendingTransition(0, 0) stops a default exit animation from playing over
                // it.
                view.setVisibility(View.INVISIBLE);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        animator.start();
    }
}
