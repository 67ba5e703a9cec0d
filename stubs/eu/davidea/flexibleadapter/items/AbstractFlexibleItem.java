// Stand-in for eu.davidea:flexible-adapter 5 AbstractFlexibleItem: the base of an item, not
// swipeable unless set so.
package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {

    protected boolean mSwipeable = false;

    @Override
    public boolean isSwipeable() {
        return mSwipeable;
    }

    public void setSwipeable(boolean swipeable) {
        mSwipeable = swipeable;
    }
}
