// Stand-in for eu.davidea:flexible-adapter-ui 1.0 EmptyViewHelper (its jar is Java 21 bytecode):
// shows the empty view while the adapter holds no item and tells the listener the item count.
package eu.davidea.flexibleadapter.helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class EmptyViewHelper extends RecyclerView.AdapterDataObserver {

    public interface OnEmptyViewListener {
        void onUpdateEmptyDataView(int size);

        void onUpdateEmptyFilterView(int size);
    }

    private final FlexibleAdapter adapter;
    private final View emptyDataView;
    private final OnEmptyViewListener listener;

    private EmptyViewHelper(FlexibleAdapter adapter, View emptyDataView, OnEmptyViewListener listener) {
        this.adapter = adapter;
        this.emptyDataView = emptyDataView;
        this.listener = listener;
    }

    /**
     * The filter view is not used: nothing is filtered here.
     */
    public static EmptyViewHelper create(FlexibleAdapter adapter, View emptyDataView, View emptyFilterView,
                                         OnEmptyViewListener listener) {
        EmptyViewHelper helper = new EmptyViewHelper(adapter, emptyDataView, listener);
        adapter.registerAdapterDataObserver(helper);
        helper.onChanged();
        return helper;
    }

    @Override
    public void onChanged() {
        int size = adapter.getItemCount();
        if (emptyDataView != null) {
            emptyDataView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onUpdateEmptyDataView(size);
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
