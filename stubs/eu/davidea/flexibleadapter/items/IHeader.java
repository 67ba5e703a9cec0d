// Stand-in for eu.davidea:flexible-adapter 5 IHeader: an item that heads a section.
package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

public interface IHeader<VH extends RecyclerView.ViewHolder> extends IFlexible<VH> {
}
