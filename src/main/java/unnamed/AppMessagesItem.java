/*
 * Builds one expandable app row for a FlexibleAdapter list: the constructor resolves the app's
 * label and icon once through PackageManager, and bindViewHolder only copies those cached values
 * and the previous flag into the ViewHolder's views. The parent header is held in a plain field,
 * written only through setHeader and returned unchanged by getHeader.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractExpandableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import securitymessage.privacyprotection.R;

/**
 * One app's row in the message list, under a MessageHeaderItem; its sub-items are the app's
 * messages. Swiping it removes the app's messages.
 */
public class AppMessagesItem extends AbstractExpandableItem<AppMessagesItem.ViewHolder, MessageItem>
        implements IHeader<AppMessagesItem.ViewHolder>, ISectionable<AppMessagesItem.ViewHolder, MessageHeaderItem> {
    private final String packageName;
    /**
     * Rows with previous set are drawn at 0.6 alpha; all others are fully opaque.
     */
    private final boolean previous;
    private CharSequence appName;
    private Drawable appIcon;
    private MessageHeaderItem header;

    /**
     * An app that is no longer installed is shown by its package name.
     */
    public AppMessagesItem(Context context, String packageName, boolean previous) {
        this.packageName = packageName;
        this.previous = previous;
        // The package name is stored first as the label so a failed lookup still leaves text; in
        // that case appIcon stays null and binding clears the icon view.
        this.appName = packageName;
        setSwipeable(true);
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            appName = pm.getApplicationLabel(info);
            appIcon = pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isPrevious() {
        return previous;
    }

    @Override
    public MessageHeaderItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(MessageHeaderItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_message_app_group;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Binding does no PackageManager work and ignores payloads, so a changed label or icon
        // only shows once a new item is built.
        holder.iconView.setImageDrawable(appIcon);
        holder.nameView.setText(appName);
        holder.itemView.setAlpha(previous ? 0.6f : 1f);
    }

    public static class ViewHolder extends FlexibleViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Both views come from item_message_app_group, the layout returned by getLayoutRes.
            iconView = view.findViewById(R.id.iv_app_icon);
            nameView = view.findViewById(R.id.tv_app_name);
        }
    }
}
