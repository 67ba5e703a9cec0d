// Stand-in for eu.davidea:flexible-adapter 5 FlexibleAdapter (its jar is Java 21 bytecode): lists
// items with the sub-items of expandable ones after them, reports clicks and swipes, removes items.
package eu.davidea.flexibleadapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

@SuppressWarnings({"unchecked", "rawtypes"})
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position);
    }

    public interface OnActionStateListener {
        void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
    }

    public interface OnItemSwipeListener extends OnActionStateListener {
        void onItemSwipe(int position, int direction);
    }

    public OnItemClickListener mItemClickListener;
    protected OnItemSwipeListener mItemSwipeListener;
    private final List<T> mItems = new ArrayList<>();
    // One item per view type (its layout), to create the view holders of that type.
    private final SparseArray<T> mTypeInstances = new SparseArray<>();

    public FlexibleAdapter(List<T> items, Object listeners, boolean stableIds) {
        setHasStableIds(stableIds);
        addListener(listeners);
        if (items != null) {
            updateDataSet(items);
        }
    }

    public FlexibleAdapter<T> addListener(Object listener) {
        if (listener instanceof OnItemClickListener) {
            mItemClickListener = (OnItemClickListener) listener;
        }
        if (listener instanceof OnItemSwipeListener) {
            mItemSwipeListener = (OnItemSwipeListener) listener;
        }
        return this;
    }

    // Sub-items are always listed expanded and rows are not animated here, so these change nothing.
    public FlexibleAdapter<T> expandItemsAtStartUp() {
        return this;
    }

    public FlexibleAdapter<T> setAutoCollapseOnExpand(boolean collapseOnExpand) {
        return this;
    }

    public FlexibleAdapter<T> setAutoScrollOnExpand(boolean scrollOnExpand) {
        return this;
    }

    public FlexibleAdapter<T> setOnlyEntryAnimation(boolean enabled) {
        return this;
    }

    public FlexibleAdapter<T> setAnimationOnForwardScrolling(boolean enabled) {
        return this;
    }

    public void updateDataSet(List<T> items) {
        mItems.clear();
        addExpanded(items);
        notifyDataSetChanged();
    }

    private void addExpanded(List<? extends IFlexible> items) {
        for (IFlexible item : items) {
            mItems.add((T) item);
            if (item instanceof IExpandable) {
                addExpanded(((IExpandable) item).getSubItems());
            }
        }
    }

    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public final List<T> getCurrentItems() {
        return Collections.unmodifiableList(mItems);
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).hashCode();
    }

    public void removeItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void removeRange(int positionStart, int itemCount) {
        mItems.subList(positionStart, positionStart + itemCount).clear();
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Removes the header and the items right after it that belong to it.
     */
    public void removeSection(IHeader header) {
        int start = mItems.indexOf(header);
        if (start < 0) {
            return;
        }
        int end = start + 1;
        while (end < mItems.size() && mItems.get(end) instanceof ISectionable
                && ((ISectionable) mItems.get(end)).getHeader() == header) {
            end++;
        }
        removeRange(start, end - start);
    }

    @Override
    public int getItemViewType(int position) {
        T item = mItems.get(position);
        mTypeInstances.put(item.getLayoutRes(), item);
        return item.getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        T item = mTypeInstances.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
        return item.createViewHolder(view, (FlexibleAdapter) this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mItems.get(position).bindViewHolder((FlexibleAdapter) this, holder, position, Collections.emptyList());
    }

    /**
     * With a swipe listener, swipeable rows can be swiped left or right; the listener removes them.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mItemSwipeListener == null) {
            return;
        }
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public int getSwipeDirs(RecyclerView view, RecyclerView.ViewHolder holder) {
                T item = getItem(holder.getBindingAdapterPosition());
                return item != null && item.isSwipeable() ? super.getSwipeDirs(view, holder) : 0;
            }

            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                mItemSwipeListener.onItemSwipe(holder.getBindingAdapterPosition(), direction);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
                super.onSelectedChanged(holder, actionState);
                mItemSwipeListener.onActionStateChanged(holder, actionState);
            }
        }).attachToRecyclerView(recyclerView);
    }
}
