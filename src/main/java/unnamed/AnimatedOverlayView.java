/*
 * Animates bitmap snapshots of views in an overlay drawn above them. createAndAttach adds the
 * overlay to a parent and stores the display size in ImageUtils. addAnimation snapshots a view,
 * wraps the snapshot in a ViewAnimator with an OverlayAnimatorListener, and registers it in two
 * collections. onDraw paints each registered animator. When an animator ends, the listener removes
 * it from both collections and reports to the optional callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

public class AnimatedOverlayView extends View {
    public OverlayCallback callback;
    /**
     * Per-view lookup for getAnimation; a second addAnimation for the same view replaces the entry
     * here while the list keeps both animators.
     */
    public HashMap<View, ViewAnimator> viewAnimations;
    /**
     * Keeps insertion order, which onDraw walks.
     */
    public LinkedList<ViewAnimator> animations;

    public AnimatedOverlayView(Context context) {
        this(context, null);
    }

    public AnimatedOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layer type 2 is the hardware layer, so the overlay renders into an offscreen GPU layer.
        setLayerType(2, null);
        viewAnimations = new HashMap<>();
        animations = new LinkedList<>();
    }

    // Intentionally does nothing.
    public void setEnable(boolean z) {
    }

    /**
     * The two static accessors let OverlayAnimatorListener remove finished animators from both
     * collections.
     */
    public static LinkedList getAnimations(AnimatedOverlayView animatedOverlayView) {
        return animatedOverlayView.animations;
    }

    public static HashMap getViewAnimations(AnimatedOverlayView animatedOverlayView) {
        return animatedOverlayView.viewAnimations;
    }

    /**
     * Returns null when the context or the parent is null; otherwise it returns the new view even
     * if attaching or reading the metrics threw.
     */
    public static AnimatedOverlayView createAndAttach(Context context, ViewGroup viewGroup) {
        if (context == null) return null;
        if (viewGroup != null) {
            AnimatedOverlayView animatedOverlayView = new AnimatedOverlayView(context);
            try {
                // -1 is MATCH_PARENT in both directions, so the overlay covers the whole parent.
                viewGroup.addView(animatedOverlayView, new ViewGroup.LayoutParams(-1, -1));
                DisplayMetrics outMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    try {
                        windowManager.getDefaultDisplay().getMetrics(outMetrics);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // If the window manager is null or getMetrics failed, these values come from an
                // untouched DisplayMetrics.
                ImageUtils.cachedWidth = outMetrics.widthPixels;
                ImageUtils.cachedHeight = outMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return animatedOverlayView;
        }
        return null;
    }

    public ViewAnimator getAnimation(View view) {
        ViewAnimator viewAnimator = (ViewAnimator) this.viewAnimations.get(view);
        // An animator in state 3 is reported as having no animation, just like an unknown view.
        if (viewAnimator == null || viewAnimator.getState() == 3) {
            return null;
        }
        return viewAnimator;
    }

    public ViewAnimator addAnimation(View view, Point point, AnimationOptions animationOptions) {
        Bitmap captureView = ImageUtils.captureView(view);
        // If the snapshot fails, nothing is registered and the caller gets null.
        if (captureView == null) {
            return null;
        }
        ViewAnimator viewAnimator = new ViewAnimator(this, view, captureView, point, animationOptions);
        viewAnimator.addListener(new OverlayAnimatorListener(this, view));
        this.animations.addLast(viewAnimator);
        this.viewAnimations.put(view, viewAnimator);
        return viewAnimator;
    }

    // Draws the animations from the last added to the first.
    @Override
    public void onDraw(Canvas canvas) {
        // The iterator starts past the end and walks backwards, so the earliest-added snapshot is
        // painted last and ends up on top.
        ListIterator listIterator = this.animations.listIterator(this.animations.size());
        while (listIterator.hasPrevious()) {
            ((ViewAnimator) listIterator.previous()).draw(canvas);
        }
    }

    /**
     * Called from OverlayUpdateListener to hide the real view while its snapshot animates, then
     * informs the callback.
     */
    public void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
        if (this.callback != null) {
            this.callback.onAnimationHidden(view);
        }
    }

    public void notifyAnimationStarted(View view) {
        if (this.callback != null) {
            this.callback.onAnimationStarted(view);
        }
    }

    public void notifyAnimationFinished(View view) {
        if (this.callback != null) {
            this.callback.onAnimationFinished(view);
        }
    }

    public void notifyAnimationReset(View view) {
        if (this.callback != null) {
            this.callback.onAnimationReset(view);
        }
    }

    public void setCallback(OverlayCallback overlayCallback) {
        this.callback = overlayCallback;
    }
}
