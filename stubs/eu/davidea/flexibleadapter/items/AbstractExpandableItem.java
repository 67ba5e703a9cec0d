// Stand-in for eu.davidea:flexible-adapter 5 AbstractExpandableItem: an item that keeps the list
// of its sub-items.
package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<VH extends RecyclerView.ViewHolder, S extends IFlexible>
        extends AbstractFlexibleItem<VH> implements IExpandable<VH, S> {

    protected List<S> mSubItems = new ArrayList<>();

    @Override
    public final List<S> getSubItems() {
        return mSubItems;
    }

    public final int getSubItemsCount() {
        return mSubItems.size();
    }

    public AbstractExpandableItem<VH, S> addSubItem(S subItem) {
        mSubItems.add(subItem);
        return this;
    }

    public boolean removeSubItem(S item) {
        return mSubItems.remove(item);
    }
}
