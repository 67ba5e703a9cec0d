package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives the swipes and moves reported by SwipeCallback.
 */
public interface SwipeListener {
    void onSwiped(RecyclerView.ViewHolder viewHolder, int position, int direction);

    void onMove(int fromPosition, int toPosition);
}
