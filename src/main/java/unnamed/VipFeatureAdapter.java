/*
 * Each row repeats an entry by position modulo the list size and binds its first integer as an
 * image resource and its second as a string resource. setData replaces the whole list and rebinds;
 * rows exist only while the list is non-empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless carousel of premium features. Each entry is a drawable id followed by a string id; the
 * entries repeat, so the list can scroll from the middle either way.
 */
public class VipFeatureAdapter extends RecyclerView.Adapter<VipFeatureAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * setData copies the caller's entries into this list, so later changes to the caller's outer
     * list do not reach the adapter.
     */
    private final List<List<Integer>> items = new ArrayList<>();

    public VipFeatureAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<? extends List<Integer>> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_vip_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example with 3 entries: position 7 binds entry 1. An empty list never gets here, because
        // getItemCount is then 0, so the modulo cannot divide by zero.
        List<Integer> item = items.get(position % items.size());
        // Each entry needs at least two elements, or get(0) or get(1) throws.
        holder.icon.setImageResource(item.get(0));
        holder.name.setText(item.get(1));
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the carousel scroll a very long way either way from a start near
        // the middle.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_vip_feature);
            name = itemView.findViewById(R.id.tv_vip_feature);
        }
    }
}
