package securitymessage.privacyprotection.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager for a list whose rows are removed while it lays out: no predictive
 * animations, and a layout pass that meets a position no longer in the adapter is dropped instead
 * of crashing ("Inconsistency detected").
 */
public class ConsistencyLayoutManager extends LinearLayoutManager {

    public ConsistencyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
