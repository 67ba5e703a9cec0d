/*
 * Binds FeatureItem objects to chip views and draws selected ones with the selected background.
 * The items belong to the caller's list, so a tap changes that list's objects directly and the
 * caller sees the selection.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature chips; a tap selects or deselects one. Empty until setItems.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private List<FeatureItem> items = new ArrayList<>();

    public FeatureAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<FeatureItem> items) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_feedback_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeatureItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.name.setBackgroundResource(item.isSelected() ? R.drawable.background_item_billing_selected
                : R.drawable.background_item_billing);
        // Flips the item captured at bind time, then redraws the row at its current adapter
        // position so the background follows.
        holder.name.setOnClickListener(v -> {
            item.setSelected(!item.isSelected());
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_feature_name);
        }
    }
}
