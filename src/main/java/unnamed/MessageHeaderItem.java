/*
 * Header item for the FlexibleAdapter message list, built from a title and a previous flag that
 * never change. Its expandable sub-items are AppMessagesItem rows. Binding writes the title and
 * sets the whole row to 60% opacity when the flag is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractExpandableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import securitymessage.privacyprotection.R;

/**
 * The "new" or "previous" heading of the message list; its sub-items are the apps' rows. The
 * previous group is shown dimmed.
 */
public class MessageHeaderItem extends AbstractExpandableItem<MessageHeaderItem.ViewHolder, AppMessagesItem> implements IHeader<MessageHeaderItem.ViewHolder> {
    private final String title;
    private final boolean previous;

    public MessageHeaderItem(String title, boolean previous) {
        this.title = title;
        this.previous = previous;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_message_header;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.titleView.setText(title);
        // Alpha is set on every bind, in both directions, because a recycled view may still carry
        // the other group's opacity.
        holder.itemView.setAlpha(previous ? 0.6f : 1f);
    }

    public static class ViewHolder extends FlexibleViewHolder {
        public TextView titleView;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The title view is looked up once per holder and reused on each bind.
            titleView = view.findViewById(R.id.tv_header_title);
        }
    }
}
