/*
 * Adapter for a RecyclerView list of albums. Each row shows a center-cropped Glide thumbnail
 * loaded from the item's path, the item's name, its album size, and a type icon that appears only
 * for videos. The adapter keeps the list it was given by reference rather than copying it. A tap
 * on any of the row's five views reaches OnClickItemListener through onItemClick, and only the
 * row's position is passed on.
 */
package securitylock.fingerlock.features.mediapicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

public class AlbumViewMediaAdapter extends RecyclerView.Adapter<AlbumViewMediaAdapter.AlbumViewHolder> {
    public List<MediaVaultModel> items;
    public LayoutInflater inflater;
    public OnClickItemListener listener;

    public AlbumViewMediaAdapter(Context context, List<MediaVaultModel> items, OnClickItemListener listener) {
        // The inflater comes from the constructor's context and is reused for every row that
        // onCreateViewHolder builds.
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The attachToRoot argument is false because RecyclerView adds the row to the parent
        // itself.
        View root = inflater.inflate(R.layout.al_item_album_media, parent, false);
        return new AlbumViewHolder(root);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so items must be non-null whenever RecyclerView asks for
        // the count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        if(holder == null || items == null) return;
        MediaVaultModel item = items.get(position);
        holder.bind(item);
        // A fresh click listener is set on every bind, and it captures the position at bind time,
        // so a recycled holder reports its newest position.
        holder.setItemClickListener(o -> onItemClick(position, o));
    }

    private void onItemClick(int position, View o) {
        // The clicked view is ignored and the listener gets only the position. With a null
        // listener, clicks do nothing.
        if(listener != null) listener.onClick(position);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public ImageView avatarView, typeIcon;
        public TextView nameText, countText;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each view is looked up once per holder and kept, so binding never searches the
            // layout again.
            itemContainer = itemView.findViewById(R.id.view_item_container);
            avatarView = itemView.findViewById(R.id.iv_folder_avatar);
            typeIcon = itemView.findViewById(R.id.iv_type_media);
            nameText = itemView.findViewById(R.id.tv_folder_name);
            countText = itemView.findViewById(R.id.tv_number_file);
        }

        public void bind(MediaVaultModel item) {
            // A null item leaves the row with whatever a recycled holder last showed. Otherwise
            // the thumbnail loads from item.path and is cropped to fill avatarView.
            if(item == null) return;
            ((RequestBuilder) Glide.with(itemView.getContext()).load(item.path).centerCrop()).into(avatarView);
            nameText.setText(item.name);
            // albumSize is written as a plain decimal, so 12 shows as "12".
            countText.setText(String.format("%d", item.albumSize));
            // media type 1 is a video
            if(item.mediaType == 1) {
                typeIcon.setVisibility(View.VISIBLE);
            } else {
                typeIcon.setVisibility(View.GONE);
            }
        }

        public void setItemClickListener(View.OnClickListener o) {
            // Unless all five views and the listener are non-null, none of the views gets a click
            // handler, and taps on that row do nothing.
            if(itemContainer == null || avatarView == null
                    || typeIcon == null || nameText == null || countText == null
                    || o == null) return;
            itemContainer.setOnClickListener(o);
            avatarView.setOnClickListener(o);
            typeIcon.setOnClickListener(o);
            nameText.setOnClickListener(o);
            countText.setOnClickListener(o);
        }
    }

    /**
     * Receives the adapter position of the album row that was clicked.
     */
    public interface OnClickItemListener {
        void onClick(int position);
    }
}
