package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-delete for an ItemTouchHelper: a row swiped left is reported to the listener with its
 * adapter position. Swiping stays off until enableSwipe is called.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    public SwipeListener listener;
    public boolean swipeEnabled;

    public SwipeCallback(SwipeListener listener) {
        super(0, ItemTouchHelper.LEFT);
        this.listener = listener;
    }

    public void enableSwipe() {
        swipeEnabled = true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (listener != null) {
            listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder, viewHolder.getAdapterPosition(), direction);
        }
    }
}
