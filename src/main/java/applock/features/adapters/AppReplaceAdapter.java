/*
 * Fills a RecyclerView with selectable app entries, each row showing an icon, a name and a check
 * mark on the selected entry. setItems swaps the list and redraws; onCreateViewHolder inflates
 * item_app_replace, and onBindViewHolder fills the row and routes its click to onItemClick. A
 * click on an unselected row passes its index to the OnItemSelectListener and then redraws every
 * row, while a click on the selected row does nothing. onItemClick calls the listener without a
 * null check, so the listener must be set before any row is clicked.
 */
package applock.features.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applock.features.model.AppReplaceInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

public class AppReplaceAdapter extends RecyclerView.Adapter<AppReplaceAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; it stays null until setItems is called, and the list then
     * shows no rows.
     */
    public List<AppReplaceInfo> items;
    public LayoutInflater inflater;
    public OnItemSelectListener listener;
    public Context context;

    public AppReplaceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<AppReplaceInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (items == null)
            return;
        holder.bind(items.get(position));
        // The lambda captures the bind-time position, which stays current here because each
        // selection change calls notifyDataSetChanged and that rebinds every row.
        holder.setItemClickListener(v -> onItemClick(position, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_app_replace, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private void onItemClick(int index, View view) {
        if (items.get(index).isSelected())
            return;
        listener.onItemSelect(index);
        notifyDataSetChanged();
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_background_item)
        public ViewGroup viewGroup;
        @BindView(R.id.iv_icon_app)
        public ImageView ivIconApp;
        @BindView(R.id.iv_icon_selected)
        public ImageView ivIconSelected;
        @BindView(R.id.tv_app_name)
        public TextView tvAppName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bind(AppReplaceInfo item) {
            if (item == null)
                return;
            ivIconApp.setImageResource(item.getResIconLauncher());
            // The entry whose name equals this app's own app_name string is labelled with the
            // literal Default instead of its name.
            if (TextUtils.equals(item.getAppName(), context.getString(R.string.app_name)))
                tvAppName.setText("Default");
            else
                tvAppName.setText(item.getAppName());
            ivIconSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }

        public void setItemClickListener(View.OnClickListener listener) {
            // The listener is attached only to the row background, and only when the bound views
            // and the listener are all non-null; otherwise a recycled row keeps the listener it
            // had before.
            if (viewGroup == null)
                return;
            if (ivIconApp == null)
                return;
            if (tvAppName == null)
                return;
            if (listener == null)
                return;
            viewGroup.setOnClickListener(listener);
        }
    }
}
