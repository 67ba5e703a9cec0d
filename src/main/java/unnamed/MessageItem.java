/*
 * Sectionable item whose header is the AppMessagesItem passed to the constructor. super(appItem)
 * ties it to that header, and setSwipeable lets the adapter swipe it away. Binding fills the title
 * and text, formats the post time with date and time, and copies the dimming from the header's
 * isPrevious. As a result the messages of a previous app fade together with their row.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import securitymessage.privacyprotection.R;

/**
 * One kept notification in the message list, under its app's row: title, text and post time.
 * Swiping it removes it; tapping it opens it.
 */
public class MessageItem extends AbstractSectionableItem<MessageItem.ViewHolder, AppMessagesItem> {
    /**
     * Used only to format the post time in the device's locale.
     */
    private final Context context;
    private final NotificationMessage message;

    public MessageItem(Context context, AppMessagesItem appItem, NotificationMessage message) {
        super(appItem);
        this.context = context;
        this.message = message;
        setSwipeable(true);
    }

    /**
     * The header is the AppMessagesItem given to the constructor.
     */
    public AppMessagesItem getAppItem() {
        return getHeader();
    }

    public NotificationMessage getMessage() {
        return message;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_message;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.titleView.setText(message.getTitle());
        holder.textView.setText(message.getText());
        // The post time is taken as epoch milliseconds and shown as both date and time, in the
        // locale's format.
        holder.timeView.setText(DateUtils.formatDateTime(context, message.getPostTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        // Uses the same 0.6 opacity as MessageHeaderItem. It is reset to full on every bind, since
        // recycled views keep their alpha.
        holder.itemView.setAlpha(getAppItem().isPrevious() ? 0.6f : 1f);
    }

    public static class ViewHolder extends FlexibleViewHolder {
        public TextView titleView;
        public TextView textView;
        public TextView timeView;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            titleView = view.findViewById(R.id.tv_message_title);
            textView = view.findViewById(R.id.tv_message_text);
            timeView = view.findViewById(R.id.tv_message_time);
        }
    }
}
