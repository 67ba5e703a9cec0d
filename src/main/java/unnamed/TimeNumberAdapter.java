/*
 * Binds each row of a RecyclerView to a zero-padded number worked out from its adapter position
 * and reports clicks by that raw position. setNumberOfHeader must be called before any row
 * appears: until then the count is zero and nothing is bound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.R;

/**
 * Endless wheel of two-digit numbers 0 to numberOfHeader - 1 (hours or minutes). Position p shows
 * (p - 1) mod numberOfHeader, the mapping TimePickerDialog reads back from the centre row.
 */
public class TimeNumberAdapter extends RecyclerView.Adapter<TimeNumberAdapter.ViewHolder> {
    public LayoutInflater inflater;
    /**
     * Number of distinct values on the wheel; 0 means an empty list.
     */
    public int numberOfHeader;
    public OnItemClickListener listener;

    public TimeNumberAdapter(Context context, boolean isHour) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Every row's value depends on this number, so changing it rebinds all rows.
     */
    public void setNumberOfHeader(int numberOfHeader) {
        this.numberOfHeader = numberOfHeader;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_time_number, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example with numberOfHeader 60: position 0 gives k 0 and shows 59, position 1 shows 00,
        // and position 61 shows 00 again. While numberOfHeader is 0 nothing is bound, so the
        // modulo never divides by zero.
        int k = position % numberOfHeader;
        int value = k == 0 ? numberOfHeader - 1 : k - 1;
        holder.tvNumber.setText(String.format("%02d", value));
        // The listener gets the adapter position, not the number shown, so it must apply the same
        // mapping.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE rows make the wheel practically endless in both directions once the
        // list starts away from the ends.
        return numberOfHeader == 0 ? 0 : Integer.MAX_VALUE;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_time_number);
        }
    }
}
