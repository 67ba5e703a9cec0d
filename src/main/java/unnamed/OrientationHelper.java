/*
 * Gives layout code one set of measurements that works along either axis of a
 * RecyclerView.LayoutManager. createOrientationHelper returns an anonymous subclass for
 * orientation 0 that reads left and right edges and margins, or one for orientation 1 that reads
 * top and bottom. Each is built from calls on the wrapped layout manager. Decorated sizes add the
 * child's margins to the layout manager's values, and the transformed variants pass the shared
 * tmpRect and return one of its edges. cacheTotalSpace and getTotalSpaceChange let a caller
 * measure how much the usable space changed between two points in time.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    public final RecyclerView.LayoutManager layoutManager;
    /**
     * Written only by the constructor and cacheTotalSpace.
     */
    public int lastTotalSpace;
    /**
     * Reused by every transformed-edge call, so each call overwrites the previous one's rectangle
     * and a result must be read before the next call.
     */
    public final Rect tmpRect;

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract void offsetChildren(int amount);

    public static OrientationHelper createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEnd() {
                return layoutManager.OOoOOoO();
            }

            @Override
            public int getMode() {
                return layoutManager.ooOOOoO();
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Adding the right margin makes the margin part of the child's decorated span.
                return layoutManager.oOoOooO(view) + layoutParams.rightMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.OooOOoo();
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Uses the same formula as the vertical helper's getDecoratedMeasurement, so sizes
                // across the other axis agree between the two helpers.
                return layoutManager.oooOooO(view) + layoutParams.topMargin + layoutParams.bottomMargin;
            }

            @Override
            public int getEndPadding() {
                return layoutManager.oOooOoo();
            }

            @Override
            public int getTransformedStartWithDecoration(View view) {
                // tmpRect is passed to the layout manager together with true, and its left edge is
                // read afterward.
                layoutManager.oOoOOoO(view, true, tmpRect);
                return tmpRect.left;
            }

            @Override
            public int getTotalSpace() {
                // Equals getEnd() minus getStartAfterPadding() minus getEndPadding(). For example,
                // 1080, 16 and 24 give 1040.
                return layoutManager.OOoOOoO() - layoutManager.OooOOoo() - layoutManager.oOooOoo();
            }

            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Subtracting the left margin moves the start outward so the margin falls inside
                // the decorated span.
                return layoutManager.OOOoooO(view) - layoutParams.leftMargin;
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.oOoOoOO(amount);
            }

            @Override
            public int getModeInOther() {
                // Returns the same value as the vertical helper's getMode, and the vertical
                // helper's getModeInOther returns this helper's getMode.
                return layoutManager.oOOOooO();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Example: a measured 200 with margins 8 and 12 gives 220.
                return layoutManager.OooOooO(view) + layoutParams.leftMargin + layoutParams.rightMargin;
            }

            @Override
            public int getEndAfterPadding() {
                // With the numbers above, 1080 minus 24 gives 1056.
                return layoutManager.OOoOOoO() - layoutManager.oOooOoo();
            }

            @Override
            public int getTransformedEndWithDecoration(View view) {
                layoutManager.oOoOOoO(view, true, tmpRect);
                return tmpRect.right;
            }
        };
    }

    public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEnd() {
                return layoutManager.OoOOooO();
            }

            @Override
            public int getMode() {
                return layoutManager.oOOOooO();
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.OoOoooO(view) + layoutParams.bottomMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.oooOOoo();
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Uses the same formula as the horizontal helper's getDecoratedMeasurement.
                return layoutManager.OooOooO(view) + layoutParams.leftMargin + layoutParams.rightMargin;
            }

            @Override
            public int getEndPadding() {
                return layoutManager.ooooooo();
            }

            @Override
            public int getTransformedStartWithDecoration(View view) {
                layoutManager.oOoOOoO(view, true, tmpRect);
                return tmpRect.top;
            }

            @Override
            public int getTotalSpace() {
                // Mirrors the horizontal total: getEnd() minus the start padding minus the end
                // padding.
                return layoutManager.OoOOooO() - layoutManager.oooOOoo() - layoutManager.ooooooo();
            }

            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.OOoOooO(view) - layoutParams.topMargin;
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.OOoOoOO(amount);
            }

            @Override
            public int getModeInOther() {
                return layoutManager.ooOOOoO();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutManager.oooOooO(view) + layoutParams.topMargin + layoutParams.bottomMargin;
            }

            @Override
            public int getEndAfterPadding() {
                return layoutManager.OoOOooO() - layoutManager.ooooooo();
            }

            @Override
            public int getTransformedEndWithDecoration(View view) {
                layoutManager.oOoOOoO(view, true, tmpRect);
                return tmpRect.bottom;
            }
        };
    }

    public static OrientationHelper createOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        // Only 0 and 1 are accepted; any other value reaches the exception below.
        switch(orientation) {
            case 0: {
                return OrientationHelper.createHorizontalHelper(layoutManager);
            }
            case 1: {
                return OrientationHelper.createVerticalHelper(layoutManager);
            }
        }

        throw new IllegalArgumentException("invalid orientation");
    }

    public void cacheTotalSpace() {
        this.lastTotalSpace = this.getTotalSpace();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    // Integer.MIN_VALUE marks that no total space has been cached yet.
    public int getTotalSpaceChange() {
        int space;
        // With nothing cached the change reads as 0 rather than a difference against MIN_VALUE,
        // which would overflow for any positive space.
        if(0x80000000 == this.lastTotalSpace) {
            space = 0;
        }
        else {
            // Example: a cached 1000 and a current 1040 give 40, and a shrink gives a negative
            // value.
            space = this.getTotalSpace() - this.lastTotalSpace;
        }

        return space;
    }

    public OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super();
        // Starting at the sentinel makes getTotalSpaceChange return 0 until cacheTotalSpace is
        // called.
        this.lastTotalSpace = 0x80000000;
        this.tmpRect = new Rect();
        this.layoutManager = layoutManager;
    }
}
