/*
 * Shows vault media entries as a RecyclerView list, with a search filter, selectable rows and a
 * popup menu on each row. setItems stores the full list in allItems and copies it into
 * displayedList, which is the only list the view reads; filter and resetList rebuild displayedList
 * from allItems and then refresh the view. Each bind gives the holder click and long-click lambdas
 * that flip the model's selected flag and report the new state to OnClickFileListener. Menu
 * choices go to MusicPopupMenuListener with the holder's position at click time.
 */
package securitylock.fingerlock.features.mediavault.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

import unnamed.StorageUtils;
import unnamed.VaultStorage;

public class FileVaultAdapter extends RecyclerView.Adapter<FileVaultAdapter.FileViewHolder> {
    public OnClickFileListener clickFileListener;
    public MusicPopupMenuListener popupMenuListener;

    public List<MediaVaultModel> displayedList;

    /**
     * Matching is a case-insensitive substring test on each item's name, so "MP" matches
     * "song.mp3". A null or empty keyword restores the full list. When allItems is empty,
     * displayedList and the view are left as they were.
     */
    public void filter(String keyword) {
        if (TextUtils.isEmpty(keyword))
            resetList();
        else {
            keyword = keyword.toLowerCase();
            if (allItems != null && allItems.size() > 0) {
                displayedList.clear();
                for (MediaVaultModel list : allItems) {
                    // An item with a null name throws here; the exception is printed, the item is
                    // left out and the loop goes on.
                    try {
                        if (list.name.toLowerCase().contains(keyword))
                            displayedList.add(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyDataSetChanged();
            }
        }
    }


    public void setPopupMenuListener(MusicPopupMenuListener popupMenuListener) {
        this.popupMenuListener = popupMenuListener;
    }

    /**
     * The flag is only stored: rows change checkbox and more-button visibility at their next bind,
     * because nothing here refreshes the view.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setOnClickFileListener(OnClickFileListener clickFileListener) {
        this.clickFileListener = clickFileListener;
    }

    /**
     * The full, unfiltered list. setItems stores the caller's list object itself, so outside
     * changes to that list appear at the next filter or reset.
     */
    public List<MediaVaultModel> allItems = new ArrayList<>();

    public LayoutInflater inflater;

    public Context context;
    public final String rootPath;


    public boolean selectionMode;

    public boolean internalStorage;

    /**
     * A null list is ignored. displayedList is created on the first call, and after that it is
     * refilled rather than replaced.
     */
    public void setItems(List<MediaVaultModel> datas) {
        if (datas == null) return;
        allItems = datas;

        if (displayedList == null) {
            displayedList = new ArrayList<>();
        }
        displayedList.clear();
        displayedList.addAll(allItems);
        notifyDataSetChanged();
    }

    public FileVaultAdapter(Context context, boolean selectionMode, boolean internalStorage) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectionMode = selectionMode;
        this.internalStorage = internalStorage;
        // The root is read once here, and every vault path built in bind uses this value.
        rootPath = VaultStorage.getRootPath();
    }

    /**
     * Does nothing until the first setItems call, since displayedList is still null until then.
     */
    public void resetList() {
        if (displayedList != null) {
            displayedList.clear();
            displayedList.addAll(allItems);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_file_vault, viewGroup, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        // Null guards; a null entry leaves the recycled row showing its previous content.
        if (displayedList == null || displayedList.get(position) == null || holder == null)
            return;

        final MediaVaultModel item = displayedList.get(position);
        // The bind-time position is captured, so the listeners get the position the row had when
        // it was last bound.
        holder.bind(item, view -> onItemClick(holder, item, position, view));
        holder.setLongClickListener(view -> onItemLongClick(holder, item, position, view));
        // Only the last row shows its bottom spacer: with 5 rows, position 4 shows it and
        // positions 0 to 3 hide it.
        holder.bottomSpace.setVisibility(position == displayedList.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener gets the toggled selection state. The long press is consumed, so no click
     * follows it.
     */
    private boolean onItemLongClick(FileViewHolder holder, MediaVaultModel item, int position, View view) {
        item.selected = !item.selected;
        holder.checkBox.setChecked(item.selected);
        if (clickFileListener != null) clickFileListener.onLongClickItem(item, position, item.selected);
        return true;
    }

    /**
     * The checkbox is set to the flipped value before the flag itself flips, so both end up equal,
     * and the listener gets the new state.
     */
    private void onItemClick(FileViewHolder holder, MediaVaultModel item, int position, View view) {
        holder.checkBox.setChecked(!item.selected);
        item.selected = !item.selected;
        if (clickFileListener != null) clickFileListener.onClickItem(item, position, item.selected);
    }

    @Override
    public int getItemCount() {
        return displayedList == null ? 0 : displayedList.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox checkBox;
        public ImageView thumbView;
        public ImageView moreButton;
        public ViewGroup fileContainer;
        public ViewGroup itemViewGroup;
        public TextView titleView;
        public TextView sizeView;
        public View popupAnchor;
        public View bottomSpace;

        public FileViewHolder(View itemView) {
            super(itemView);
            itemViewGroup = itemView.findViewById(R.id.item_view_group);
            fileContainer = itemView.findViewById(R.id.cl_item_file);
            thumbView = itemView.findViewById(R.id.iv_avatar_thumb);
            titleView = itemView.findViewById(R.id.tv_title);
            // Selecting the title lets it scroll when the layout gives it marquee ellipsizing.
            titleView.setSelected(true);

            sizeView = itemView.findViewById(R.id.tv_file_size);
            moreButton = itemView.findViewById(R.id.iv_more);
            checkBox = itemView.findViewById(R.id.cb_check_file);
            popupAnchor = itemView.findViewById(R.id.view_popup_position);

            bottomSpace = itemView.findViewById(R.id.view_space_bot);
        }

        /**
         * The clicked view is not used; the menu always anchors on popupAnchor.
         */
        private void onMoreClicked(MediaVaultModel model, View view) {
            showPopupMenu(model, popupAnchor);
        }

        public final void showPopupMenu(final MediaVaultModel model, View view) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            // PopupMenu.setGravity exists only from API 23, so older devices keep the default
            // gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupMenu.setGravity(Gravity.END);
            }

            Menu menu = popupMenu.getMenu();
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu, menu);

            forceShowIcons(popupMenu);
            popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(model, item));
            popupMenu.show();
        }

        private boolean onMenuItemClick(MediaVaultModel model, MenuItem item) {
            // With no listener the click is still consumed and nothing else happens.
            if (popupMenuListener == null) return true;

            int itemId = item.getItemId();
            if (itemId == R.id.menu_custom_details) {
                // getAdapterPosition is read at click time, so it can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed.
                popupMenuListener.onButtonInfoClicked(model, getAdapterPosition());
            } else if (itemId == R.id.menu_custom_unlock) {
                popupMenuListener.onButtonUnlockClicked(model, getAdapterPosition());
            } else if (itemId == R.id.menu_custom_delete) {
                popupMenuListener.onButtonDeleteClicked(model, getAdapterPosition());
            }
            return true;
        }


        /**
         * Uses reflection to find PopupMenu's private "mPopup" helper and call its
         * setForceShowIcon(true), so menu items show their icons. Any failure on the way is caught
         * and printed, and showPopupMenu still shows the menu.
         */
        public void forceShowIcons(PopupMenu popupMenu) {
            try {
                Field[] fields = popupMenu.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popupMenu);
                        Class<?> classPopupHelper = null;
                        if (menuPopupHelper != null)
                            classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = null;
                        if (classPopupHelper != null)
                            setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        if (setForceIcons != null) setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public void setLongClickListener(View.OnLongClickListener listener) {
            // The same listener goes on the checkbox and the container, so a long press on either
            // one flips selection. If any of the three is null, the old listeners stay in place.
            if (checkBox != null && fileContainer != null && listener != null) {
                checkBox.setOnLongClickListener(listener);
                fileContainer.setOnLongClickListener(listener);
            }
        }

        public void bind(final MediaVaultModel model, View.OnClickListener onClickListener) {
            // A null model or listener returns early, so the row keeps whatever it last showed.
            if (model == null || onClickListener == null) return;
            try {
                // Selection mode swaps the more button for the checkbox.
                moreButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
                checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
                moreButton.setOnClickListener(view -> onMoreClicked(model, view));

                String pathSource;
                String pathHide = model.path;
                // mediaType 2 is audio
                if (model.mediaType == 2) {
                    // The vault copy is built as rootPath/.applockeraudios/<vaultName>.IAL; a
                    // vaultName of "abc" gives rootPath + "/.applockeraudios/abc.IAL". Other media
                    // types use the .applockerfiles folder in the same way.
                    pathSource = new File(new File(rootPath), ".applockeraudios") + File.separator + model.vaultName + ".IAL";
                    thumbView.setImageResource(R.drawable.ic_mediavault_thumb_audios);
                } else {
                    pathSource = new File(new File(rootPath), ".applockerfiles") + File.separator + model.vaultName + ".IAL";
                    thumbView.setImageResource(getThumbIcon(model.fileType));
                }
                // Only in selection mode on internal storage is the file at model.path measured;
                // otherwise the vault copy is used. File.length() returns 0 for a missing file, so
                // missing and empty files both hide the row content.
                File checkEmpty = new File(selectionMode && internalStorage ? pathHide : pathSource);
                fileContainer.setVisibility(checkEmpty.length() == 0L ? View.GONE : View.VISIBLE);

                titleView.setText(model.name);
                sizeView.setText(StorageUtils.formatFileSize(new File(selectionMode && internalStorage ? pathHide : pathSource)));
                checkBox.setChecked(model.selected);
                checkBox.setOnClickListener(onClickListener);
                fileContainer.setOnClickListener(onClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only PDFs get their own icon; every other type uses the document icon. A null fileType
         * also gets the document icon.
         */
        public int getThumbIcon(String fileType) {
            if ("application/pdf".equals(fileType))
                return R.drawable.ic_mediavault_thumb_pdf;
            return R.drawable.ic_mediavault_thumb_doc;
        }

    }

    /**
     * Receives popup menu choices with the model and the holder's adapter position at click time.
     */
    public interface MusicPopupMenuListener {
        void onButtonOpenClicked(MediaVaultModel model, int position);

        void onButtonInfoClicked(MediaVaultModel model, int position);

        void onButtonDeleteClicked(MediaVaultModel model, int position);

        void onButtonUnlockClicked(MediaVaultModel model, int position);
    }

    /**
     * Both methods receive the model's selected state after the toggle.
     */
    public interface OnClickFileListener {
        void onClickItem(MediaVaultModel item, int position, boolean isSelected);

        void onLongClickItem(MediaVaultModel item, int position, boolean isSelected);
    }
}
