package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutState {

    public boolean recycleChildren = true;

    public int startLine = 0;

    public int endLine = 0;


    /**
     * Current position on the adapter to get the next item.
     */
    public int currentPosition;

    /**
     * Defines the direction in which the data adapter is traversed.
     */
    public int itemDirection;

    public int layoutDirection;

    public int available;

    public boolean infinite;

    public boolean stopped;

    public View nextViewFromRecycler(RecyclerView.Recycler recycler) {
        View view = recycler.getViewForPosition(currentPosition);
        // Advance after fetching: position 5 with direction -1 returns item 5 now and item 4 on
        // the next call.
        currentPosition += itemDirection;
        return view;
    }


    /**
     * Checks if this layout state defines a valid pos
     */
    public boolean isPositionValid(RecyclerView.State recycle) {
        // The valid range is 0 to itemCount - 1, so an empty adapter has no valid position.
        return currentPosition >= 0 && currentPosition < recycle.getItemCount();
    }

    @Override public String toString() {
        return "LayoutState{" +
                "mAvailable=" + available +
                ", mCurrentPosition=" + currentPosition +
                ", mItemDirection=" + itemDirection +
                ", mLayoutDirection=" + layoutDirection +
                ", mStartLine=" + startLine +
                ", mEndLine=" + endLine +
                '}';
    }

}
