/*
 * Renders FkScreenType items as grid cells showing a background image, a name and an active
 * marker. The list is replaced whole through setItems, which redraws every cell. A tap on any of a
 * cell's three child views reports the bound position to the single listener set with
 * setOnClickItemListener.
 */
package securitylock.fingerlock.features.fklockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.models.FkScreenType;

public class FkScreenApdater extends RecyclerView.Adapter<FkScreenApdater.ScreenViewHolder> {
    /**
     * The list is stored by reference, so the caller and this adapter share one instance.
     */
    public List<FkScreenType> items;
    public LayoutInflater inflater;
    public OnClickItemFkScreen listener;

    public FkScreenApdater(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnClickItemFkScreen {
        void onClick(int position);
    }

    public void setOnClickItemListener(OnClickItemFkScreen listener) {
        this.listener = listener;
    }

    @Override
    public FkScreenApdater.ScreenViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.item_fk_lock_screeen, viewGroup, false);
        return new FkScreenApdater.ScreenViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The grid stays empty until setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(FkScreenApdater.ScreenViewHolder viewHolder, final int i) {
        if (items == null) {
            return;
        } else {
            // The position is captured at bind time; every list change goes through setItems and
            // notifyDataSetChanged, so cells are rebound and the captured index stays current.
            viewHolder.bind(items.get(i), view -> {
                onItemClick(i, view);
            });
        }
    }

    private void onItemClick(int i, View view) {
        // Taps that arrive before a listener is set are dropped.
        if (listener != null){
            listener.onClick(i);
        }
    }

    public void setItems(List<FkScreenType> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ScreenViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundView;
        public TextView nameView;
        public ImageView activeIcon;

        public ScreenViewHolder(View itemView) {
            super(itemView);
            backgroundView = (ImageView) itemView.findViewById(R.id.iv_background);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            activeIcon = (ImageView) itemView.findViewById(R.id.iv_active);
        }

        public void bind(FkScreenType item, View.OnClickListener listener) {
            // On a null item, the holder keeps whatever a recycled view last showed.
            if (item == null || listener == null) {
                return;
            }
            backgroundView.setImageResource(item.getImageRes());
            // GONE frees the marker's space instead of only hiding it.
            activeIcon.setVisibility(item.isActive() ? View.VISIBLE : View.GONE);
            // The item root gets no listener, so only taps on these three views count.
            backgroundView.setOnClickListener(listener);
            nameView.setOnClickListener(listener);
            activeIcon.setOnClickListener(listener);
            nameView.setText(item.getName());
        }
    }
}
