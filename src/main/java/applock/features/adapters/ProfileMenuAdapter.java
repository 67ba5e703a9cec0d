/*
 * A RecyclerView adapter that shows a list of profiles, each row with a name, coloured avatar,
 * description, app count, lock icon and a popup menu offering lock, add, delete and shortcut.
 * setProfiles supplies the list and redraws it all. onBindViewHolder then calls bindProfile for
 * spacing and styling, and bindProfileState for the lock icon, the count and the menu button. Row
 * taps go to the ItemClickListener and popup choices go to the ProfileActionListener, both with
 * the position the row had when it was bound. Toggling lock in the popup changes the ProfileInfo
 * held in the list directly before the listener is told.
 */
package applock.features.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applock.views.CircleView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import securitylock.fingerlock.models.ProfileInfo;

import androidx.core.content.ContextCompat;
import unnamed.PopupMenuHelper;
import unnamed.ResourceUtils;

public class ProfileMenuAdapter extends RecyclerView.Adapter<ProfileMenuAdapter.ViewHolder> {

    /**
     * Receives the holder and position of a tapped row. No call is made when no listener is set.
     */
    public interface ItemClickListener {
        void onItemClick(ViewHolder viewHolder, int i);
    }

    /**
     * Each popup action reports the row position. onLockChanged also gets the new selected flag,
     * where true is the state shown with the locked icon.
     */
    public interface ProfileActionListener {
        void onAdd(int i);

        void onDelete(int i);

        void onLockChanged(boolean z, int i);

        void onShortcut(int i);
    }

    public ProfileActionListener actionListener;
    public Context context;
    public ItemClickListener itemClickListener;
    public LayoutInflater inflater;
    /**
     * Held by reference rather than copied, so changes made to it elsewhere appear only after a
     * notify call.
     */
    public List<ProfileInfo> profiles;

    public ProfileMenuAdapter(Context context2) {
        this.context = context2;
        inflater = LayoutInflater.from(context2);
    }

    public void setActionListener(ProfileActionListener profileActionListener) {
        this.actionListener = profileActionListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener2) {
        this.itemClickListener = itemClickListener2;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position i is captured in the click lambdas. After inserts or removals without a rebind,
        // they still report the old position.
        if (this.profiles != null && this.profiles.get(i) != null) {
            ProfileInfo profileInfo = this.profiles.get(i);
            viewHolder.bindProfile(profileInfo, i);
            viewHolder.itemView.setOnClickListener(view -> dispatchItemClick(viewHolder, i, view));
            viewHolder.bindProfileState(profileInfo, i);
        }
    }

    private void dispatchItemClick(ViewHolder viewHolder, int i, View view) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(viewHolder, i);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses one layout, and the view type argument is ignored.
        View inflate = this.inflater.inflate(R.layout.item_profile_full, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, so onBindViewHolder is not reached before setProfiles has
        // given a list.
        if (this.profiles == null) {
            return 0;
        }
        return this.profiles.size();
    }

    public void setProfiles(List<ProfileInfo> list) {
        // A null argument is ignored and the previous list stays in place.
        if (list != null) {
            this.profiles = list;
            notifyDataSetChanged();
        }
    }

    /**
     * An inner, non-static class so its handlers can reach the adapter's context, list and action
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_background_image)
        public CircleView imageBackGround;
        @BindView(R.id.iv_popup_menu)
        public ImageView ivPopupMenu;
        @BindView(securitylock.fingerlock.R.id.iv_avatar)
        public ImageView ivProfileAvt;
        @BindView(R.id.iv_profile_select)
        public ImageView ivSelect;
        @BindView(R.id.view_space_bot)
        public View ivSpaceBot;
        @BindView(R.id.view_space_top)
        public View ivSpaceTop;
        @BindView(R.id.tv_profile_desc)
        public TextView tvDescription;
        @BindView(R.id.tv_profile_name)
        public TextView tvProfileName;
        @BindView(R.id.tv_profile_size)
        public TextView tvProfileSize;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void onShortcutClick(PopupMenuHelper popupMenuHelper, int i, View view) {
            // Each menu handler dismisses the popup first, so the menu closes even when no
            // listener is set.
            popupMenuHelper.dismiss();
            if (ProfileMenuAdapter.this.actionListener != null) {
                ProfileMenuAdapter.this.actionListener.onShortcut(i);
            }
        }

        private void onAddClick(PopupMenuHelper popupMenuHelper, int i, View view) {
            popupMenuHelper.dismiss();
            if (ProfileMenuAdapter.this.actionListener != null) {
                ProfileMenuAdapter.this.actionListener.onAdd(i);
            }
        }

        private void onLockClick(PopupMenuHelper popupMenuHelper, ProfileInfo profileInfo, TextView textView, int i, View view) {
            try {
                popupMenuHelper.dismiss();
                // Flips the selected flag on the shared ProfileInfo. The popup label then offers
                // the opposite action ("unlock" for a now-locked profile), and the row icon is
                // updated without a rebind. Any exception is printed and the remaining steps are
                // skipped.
                boolean selected = !profileInfo.isSelected();
                profileInfo.setSelected(selected);
                textView.setText(selected ? ProfileMenuAdapter.this.context.getString(R.string.unlock) : ProfileMenuAdapter.this.context.getString(R.string.lock));
                this.ivSelect.setImageResource(selected ? R.drawable.ic_locked_state_shadow : R.drawable.ic_unlock_state_shadow);
                if (ProfileMenuAdapter.this.actionListener != null) {
                    ProfileMenuAdapter.this.actionListener.onLockChanged(selected, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onDeleteClick(PopupMenuHelper popupMenuHelper, int i, View view) {
            popupMenuHelper.dismiss();
            if (ProfileMenuAdapter.this.actionListener != null) {
                ProfileMenuAdapter.this.actionListener.onDelete(i);
            }
        }

        public void bindProfileState(ProfileInfo profileInfo, int i) {
            try {
                this.ivSelect.setImageResource(profileInfo.isSelected() ? R.drawable.ic_locked_state_shadow : R.drawable.ic_unlock_state_shadow);
                // The count from getSize both picks the plural form and fills its placeholder. For
                // example, 1 selects the singular string and 5 selects the plural one.
                this.tvProfileSize.setText(ProfileMenuAdapter.this.context.getResources().getQuantityString(securitylock.fingerlock.R.plurals.total_app_profiles, profileInfo.getSize(ProfileMenuAdapter.this.context), new Object[]{Integer.valueOf(profileInfo.getSize(ProfileMenuAdapter.this.context))}));
                this.ivSelect.setVisibility(View.VISIBLE);
                this.tvProfileSize.setVisibility(View.VISIBLE);
                this.ivPopupMenu.setVisibility(View.VISIBLE);
                // The menu listener is replaced on each bind so that it refers to the profile and
                // position now shown in this row.
                this.ivPopupMenu.setOnClickListener(view -> onPopupMenuClick(profileInfo, i, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onPopupMenuClick(ProfileInfo profileInfo, int i, View view) {
            showPopupMenu(profileInfo, i);
        }

        public void showPopupMenu(ProfileInfo profileInfo, int i) {
            // A new popup view is inflated each time the menu opens, with no parent, and is
            // anchored to ivPopupMenu below.
            View inflate = LayoutInflater.from(ProfileMenuAdapter.this.context).inflate(R.layout.menu_popup_edit_profile, null);
            TextView textView = (TextView) inflate.findViewById(R.id.action_lock);
            TextView textView2 = (TextView) inflate.findViewById(R.id.action_add);
            TextView textView3 = (TextView) inflate.findViewById(R.id.action_delete);
            TextView textView4 = (TextView) inflate.findViewById(R.id.action_shortcut);
            textView.setText(profileInfo.isSelected() ? ProfileMenuAdapter.this.context.getString(R.string.unlock) : ProfileMenuAdapter.this.context.getString(R.string.lock));
            // The default work and home profiles cannot be deleted
            if (TextUtils.equals(profileInfo.getId(), "workdf") || TextUtils.equals(profileInfo.getId(), "homedf")) {
                textView3.setVisibility(View.GONE);
            }
            // The listeners are attached after show. They all close over the same helper, so each
            // action dismisses this popup.
            PopupMenuHelper popupMenuHelper = new PopupMenuHelper(ProfileMenuAdapter.this.context, this.ivPopupMenu, inflate);
            popupMenuHelper.show();
            textView.setOnClickListener(view -> onLockClick(popupMenuHelper, profileInfo, textView, i, view));
            textView2.setOnClickListener(view -> onAddClick(popupMenuHelper, i, view));
            textView3.setOnClickListener(view -> onDeleteClick(popupMenuHelper, i, view));
            textView4.setOnClickListener(view -> onShortcutClick(popupMenuHelper, i, view));
        }

        public void bindProfile(ProfileInfo profileInfo, int i) {
            try {
                boolean isFirst = true;
                // z marks the last row: with 3 profiles, only i = 2 gives size == i + 1. isFirst
                // stays true only for i = 0, so a list with one item shows both spacers.
                boolean z = ProfileMenuAdapter.this.profiles != null && ProfileMenuAdapter.this.profiles.size() == i + 1;
                if (ProfileMenuAdapter.this.profiles == null || i != 0) {
                    isFirst = false;
                }
                // Extra spacing above the first item and below the last one
                this.ivSpaceBot.setVisibility(z ? View.VISIBLE : View.GONE);
                this.ivSpaceTop.setVisibility(isFirst ? View.VISIBLE : View.GONE);
                // Colour, icon and description are looked up by the names stored in the profile
                // style. Any failure is printed, and the views not yet set stay cleared.
                this.tvProfileName.setText(profileInfo.getNameDefault());
                this.imageBackGround.setBackgroundColor(Color.TRANSPARENT);
                this.ivProfileAvt.setBackgroundResource(0);
                this.tvDescription.setText("");
                this.imageBackGround.setBackgroundColor(ContextCompat.getColor(ProfileMenuAdapter.this.context, ResourceUtils.getColorResId(ProfileMenuAdapter.this.context, profileInfo.getStyle().getColorMain())));
                this.ivProfileAvt.setBackgroundResource(ResourceUtils.getDrawableResId(ProfileMenuAdapter.this.context, profileInfo.getStyle().getResIconName()));
                this.tvDescription.setText(ResourceUtils.resolveString(ProfileMenuAdapter.this.context, profileInfo.getStyle().getStringDesc()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
