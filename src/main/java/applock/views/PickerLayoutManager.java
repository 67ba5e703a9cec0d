/*
 * LinearLayoutManager that fades each child by its distance from the list's centre along the
 * scroll axis. Alpha is recomputed after every scroll and after every layout pass, so it stays in
 * step with child positions. With smoothScroll set, smoothScrollToPosition uses a slower scroller.
 * getCenterPosition reports the adapter position of the child closest to the centre.
 */
package applock.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class PickerLayoutManager extends LinearLayoutManager {
    public boolean alphaEnabled = true;
    public Context context;
    /**
     * Fraction of half the list size over which the fade grows; distances beyond it are clamped.
     */
    public float falloffRatio = 0.5f;
    public boolean smoothScroll = false;
    /**
     * Largest drop in the fade factor, so the factor never goes below 1 - 0.35 = 0.65.
     */
    public float shrinkFactor = 0.35f;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    // Fades children by their horizontal distance from the center.
    public final void scaleItemsHorizontal() {
        float center = getWidth() / 2.0f;
        float f = this.falloffRatio * center;
        for (int i = 0; i < getChildCount(); i++) {
            try {
                View child = getChildAt(i);
                float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
                // Example: width 1000 gives centre 500 and f 250. A child centred at 625 is 125
                // away, so f2 = 1 - 0.35*125/250 = 0.825. A child at 800 is clamped to 250, so f2
                // = 0.65.
                float f2 = 1.0f + ((((-1.0f) * this.shrinkFactor) * Math.min(f, Math.abs(center - childCenter))) / f);
                if (this.alphaEnabled) {
                    // Factors under 0.8 are multiplied by 0.2, so the clamped 0.65 gives alpha
                    // 0.13. Alpha drops sharply to about 0.16 once a child is past roughly 57% of
                    // f.
                    if (f2 < 0.8d) {
                        child.setAlpha(f2 * 2.0f * 0.1f);
                    } else {
                        child.setAlpha(f2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (!this.smoothScroll) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        LinearSmoothScroller speedSmoothScroller = new LinearSmoothScroller(this.context) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel, so a larger value scrolls more slowly. At
                // 420 dpi this is about 8.3 ms per pixel.
                return 3500.0f / displayMetrics.densityDpi;
            }
        };
        speedSmoothScroller.setTargetPosition(position);
        startSmoothScroll(speedSmoothScroller);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Orientation 0 is horizontal. A vertical manager consumes no horizontal scroll and
        // returns 0.
        if (getOrientation() == 0) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            // The fade runs after the scroll so it uses the children's new positions.
            scaleItemsHorizontal();
            return scrolled;
        }
        return 0;
    }

    // Fades children by their vertical distance from the center.
    public final void scaleItemsVertical() {
        float center = getHeight() / 2.0f;
        float f = this.falloffRatio * center;
        for (int i = 0; i < getChildCount(); i++) {
            try {
                View child = getChildAt(i);
                float childCenter = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
                float f2 = 1.0f + ((((-1.0f) * this.shrinkFactor) * Math.min(f, Math.abs(center - childCenter))) / f);
                if (this.alphaEnabled) {
                    if (f2 < 0.8d) {
                        child.setAlpha(f2 * 2.0f * 0.1f);
                    } else {
                        child.setAlpha(f2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == 1) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            scaleItemsVertical();
            return scrolled;
        }
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Fading after the base layout gives the first frame correct alpha before any scroll
        // happens.
        super.onLayoutChildren(recycler, state);
        int orientation = getOrientation();
        if (orientation != 0) {
            if (orientation != 1) {
                return;
            }
            scaleItemsVertical();
            return;
        }
        scaleItemsHorizontal();
    }

    // Adapter position of the child whose centre is nearest the centre of the list; -1 with no
    // children.
    public int getCenterPosition() {
        boolean horizontal = getOrientation() == 0;
        float center = (horizontal ? getWidth() : getHeight()) / 2.0f;
        int position = RecyclerView.NO_POSITION;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
            // The strict comparison keeps the earlier child when two are equally close.
            if (Math.abs(center - childCenter) < nearest) {
                nearest = Math.abs(center - childCenter);
                position = getPosition(child);
            }
        }
        return position;
    }

    /**
     * The orientation and reverseLayout arguments go to LinearLayoutManager; the two flags replace
     * the field defaults.
     */
    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout, boolean alphaEnabled, boolean smoothScroll) {
        this(context, orientation, reverseLayout);
        this.alphaEnabled = alphaEnabled;
        this.smoothScroll = smoothScroll;
    }
}
