/*
 * Adapter for a grid of vault media items in which items can be selected. Each thumbnail loads
 * either straight from the item's path or from its copy in the vault folder, chosen by
 * useDirectPath. Tapping a row flips the model's own selected flag and the checkbox, then reports
 * the new state through one of two listener methods depending on chooseMode. A long press reports
 * the current state without changing it. Selection state therefore lives in the list items
 * themselves, and setItems swaps the list and rebinds every row.
 */
package securitylock.fingerlock.features.mediapicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

import unnamed.VaultStorage;

public class MediaSelectAdapter extends RecyclerView.Adapter<MediaSelectAdapter.MediaSelectViewHolder> {

    public List<MediaVaultModel> items;
    public LayoutInflater inflater;
    /**
     * Decides which listener method a tap calls and whether the checkbox shows. setChooseMode
     * triggers no notify, so rows already on screen change only when they are next bound.
     */
    public boolean chooseMode;
    public OnClickMediaSelectedListener listener;
    /**
     * Read once at construction. bind uses it to build the vault file path when useDirectPath is
     * false.
     */
    public final String rootDir;
    /**
     * When true, thumbnails load from model.path instead of the file inside the vault folder.
     */
    public boolean useDirectPath;

    public MediaSelectAdapter(Context context, boolean isChooseMode, boolean shouldUseDirectPath) {
        inflater = LayoutInflater.from(context);
        chooseMode = isChooseMode;
        useDirectPath = shouldUseDirectPath;
        rootDir = VaultStorage.getRootPath();
    }

    public void setItems(List<MediaVaultModel> items) {
        // A null list is ignored and the previous one stays. Otherwise the reference is replaced
        // and every row is rebound.
        if(items == null) return;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setChooseMode(boolean isChooseMode) {
        this.chooseMode = isChooseMode;
    }

    public void setListener(OnClickMediaSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MediaSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.al_item_media_file, parent, false);
        return new MediaSelectViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaSelectViewHolder holder, int position) {
        if(items == null) return;
        MediaVaultModel info = items.get(position);
        // The tap handler captures this holder, model and position, so a tap updates both the
        // checkbox on screen and the model in the list.
        holder.bind(info, v -> onItemSelectClick(holder, info, position, v));
        holder.setItemLongClickListener(o -> onItemLongClick(position, info, o));
        // The bottom spacer shows only on the last row. With 10 items, only position 9 gets it.
        holder.bottomSpace.setVisibility(items.size() - 1 == position ? View.VISIBLE : View.GONE);
    }

    private boolean onItemLongClick(int position, MediaVaultModel info, View view) {
        if(listener != null) {
            // Passes the selection state as it stands; the long press itself never toggles it.
            listener.onLongClickMediaVault(position, info.selected);
        }
        // Consumed, so lifting the finger does not also deliver a click that would unselect it.
        return true;
    }

    private void onItemSelectClick(MediaSelectViewHolder holder, MediaVaultModel info, int position, View view) {
        if(chooseMode) {
            // The checkbox is set to the opposite of the old flag before the flag flips, so both
            // end up equal. Both branches toggle the same way and differ only in the listener
            // method they call.
            holder.checkBox.setChecked(!info.selected);
            info.selected = !info.selected;
            if(listener != null) {
                listener.onClickMediaChooseSelected(position, info.selected);
            }
        } else {
            holder.checkBox.setChecked(!info.selected);
            info.selected = !info.selected;
            if(listener != null) {
                listener.onClickMediaVaultSelected(position, info.selected);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound before setItems supplies a list.
        if(items == null) return 0;
        return items.size();
    }

    public class MediaSelectViewHolder extends RecyclerView.ViewHolder {

        public View itemContainer;
        public ImageView thumbView, playIcon;
        public AppCompatCheckBox checkBox;
        public View bottomSpace;

        public MediaSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.view_item_container);
            thumbView = itemView.findViewById(R.id.iv_avatar_thumb);
            checkBox = itemView.findViewById(R.id.cb_choose_files);
            playIcon = itemView.findViewById(R.id.iv_play_thumb);
            bottomSpace = itemView.findViewById(R.id.view_space_bot);
        }

        /**
         * The click listener is attached to the container and the thumbnail, and to the checkbox
         * only outside choose mode.
         */
        public void bind(MediaVaultModel model, View.OnClickListener listener) {
            if(model == null) return;
            // If any of these three views is missing from the layout, the whole bind is skipped.
            if(itemContainer != null && thumbView != null && checkBox != null) {
                String path = model.path;
                if(thumbView != null) {
                    try {
                        if(itemView.getContext() != null) {
                            // The vault copy sits under rootDir in one of two subfolders chosen by
                            // media type. For example, a video with vaultName "abc" loads
                            // rootDir/.applockervideo/abc.IAL.
                            if(useDirectPath) {
                                ((RequestBuilder) Glide.with(itemView.getContext())
                                        .load(model.path)
                                        .centerCrop())
                                        .into(thumbView);
                            } else {
                                // media type 1 is a video
                                if(model.mediaType == 1) {
                                    ((RequestBuilder) Glide.with(itemView.getContext())
                                            .load(new File(new File(new File(rootDir), ".applockervideo") + File.separator + model.vaultName + ".IAL"))
                                            .centerCrop())
                                            .into(thumbView);
                                } else {
                                    ((RequestBuilder) Glide.with(itemView.getContext())
                                            .load(new File(new File(new File(rootDir), ".applockerpics") + File.separator + model.vaultName + ".IAL"))
                                            .centerCrop())
                                            .into(thumbView);
                                }
                            }
                        }
                    } catch(Exception e) {
                        // A failed thumbnail request is only logged, and the rest of the binding
                        // below still runs.
                        e.printStackTrace();
                    }
                }
                try {
                    playIcon.setVisibility(model.mediaType == 1 ? View.VISIBLE : View.GONE);
                    itemContainer.setOnClickListener(listener);
                    thumbView.setOnClickListener(listener);
                    if(chooseMode) {
                        // In choose mode the checkbox is hidden and no click listener is added to
                        // it in this bind.
                        checkBox.setVisibility(View.GONE);
                    } else {
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setOnClickListener(listener);
                        // The checked state is reset from the model on every bind, so a recycled
                        // row never keeps the previous item's check.
                        checkBox.setChecked(model.selected);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void setItemLongClickListener(View.OnLongClickListener listener) {
            // The long-press handler goes on all three views, or on none if any of them is
            // missing.
            if(itemContainer == null || thumbView == null || checkBox == null) return;
            itemContainer.setOnLongClickListener(listener);
            thumbView.setOnLongClickListener(listener);
            checkBox.setOnLongClickListener(listener);
        }
    }

    /**
     * Taps report through the first method in choose mode and the second otherwise. Long presses
     * report through the third.
     */
    public interface OnClickMediaSelectedListener {
        void onClickMediaChooseSelected(int position, boolean selected);
        void onClickMediaVaultSelected(int position, boolean selected);
        void onLongClickMediaVault(int position, boolean selected);
    }
}
