// Stand-in for eu.davidea:flexible-adapter 5 IExpandable: an item whose sub-items are listed after it.
package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface IExpandable<VH extends RecyclerView.ViewHolder, S extends IFlexible> extends IFlexible<VH> {

    List<S> getSubItems();
}
