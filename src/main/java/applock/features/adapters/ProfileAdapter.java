/*
 * Shows profile entries as square cards in a horizontal-margin RecyclerView, with one extra blank
 * entry at the end that serves as the add card. setProfiles appends that blank ProfileInfo to the
 * caller's list, and onBindViewHolder chooses one of three looks for each position: add card,
 * premium overlay or normal profile card. Taps are forwarded to the OnProfileActionListener given
 * to setListener. Checking one profile's box unchecks every other selected profile with a
 * different id, then all rows are redrawn.
 */
package applock.features.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.pref.Prefs;

import unnamed.ScreenUtil;
import unnamed.ResourceUtils;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {

    public Context context;
    public List<ProfileInfo> profiles;
    public LayoutInflater inflater;
    public OnProfileActionListener listener;

    public interface OnProfileActionListener {
        void onProfileAction(int pos);

        void onSelectionChanged(ProfileInfo lastSelectedProfile, ProfileInfo currentSelectedProfile, boolean isChecked);

        void onItemClick(ProfileAdapter.ViewHolder holder, int pos);
    }

    public ProfileAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuView = inflater.inflate(R.layout.item_profile, parent, false);
        // square item, 3/11 of the screen measure
        int width = (int) (ScreenUtil.getScreenWidth(context) * 3f / 11);
        // For a 1080 px wide screen, 1080 * 3 / 11 = 294.5, which truncates to 294 px for both
        // width and height. Because the view was inflated with its parent, it already has layout
        // params to change.
        ViewGroup.LayoutParams lp = menuView.getLayoutParams();
        lp.width = width;
        lp.height = width;
        menuView.setLayoutParams(lp);
        return new ProfileAdapter.ViewHolder(menuView);
    }

    /**
     * A null list is ignored and the previous list stays. Otherwise the given list object itself
     * is kept and grows by the blank entry, so the caller sees the extra item too.
     */
    public void setProfiles(List<ProfileInfo> profiles) {
        if (null == profiles) return;
        this.profiles = profiles;
        // trailing empty entry is shown as the "add profile" item
        this.profiles.add(new ProfileInfo());
        notifyDataSetChanged();
    }

    public List<ProfileInfo> getProfiles() {
        return profiles;
    }

    @Override
    public void onBindViewHolder(ProfileAdapter.ViewHolder holder, int position) {
        // getDimension returns pixels for the current density, and the cast drops the fraction.
        int smallMargin = (int) context.getResources().getDimension(securitylock.fingerlock.R.dimen.dp12);
        int middleMargin = (int) context.getResources().getDimension(securitylock.fingerlock.R.dimen.dp16);
        int bigMargin = (int) context.getResources().getDimension(securitylock.fingerlock.R.dimen.dp24);
        // RecyclerView item params extend MarginLayoutParams, so this cast holds for rows attached
        // to a RecyclerView.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Only the first card gets a left margin. Every later card starts flush, so the space
        // between cards comes from the right margin of the card before it.
        if (position == 0) {
            lp.setMargins(bigMargin, middleMargin, smallMargin, bigMargin); // set start margin = 24
        } else {
            lp.setMargins(0, middleMargin, smallMargin, bigMargin);
        }
        // Margins are set even before any list exists. Binding only starts once profiles is set.
        if (null == profiles) return;
        holder.bindProfile(position);
        // The add card is the last row whose entry has an empty id, which is the blank entry
        // appended by setProfiles. It is checked first, so it wins even at position 2 or later.
        if (position == profiles.size() - 1 && TextUtils.isEmpty(profiles.get(profiles.size() - 1).getId())) {
            holder.clViewParent.setVisibility(View.GONE);
            holder.rlUserPremium.setVisibility(View.GONE);
            holder.rlAdd.setVisibility(View.VISIBLE);

            holder.setClickListeners(position);//Xử lý sự kiện click cho rl_Premium và rl_Add.
        } else if (!Prefs.getInstance(context).isActiveUserPremium() && position >= 2) {
            holder.clViewParent.setVisibility(View.VISIBLE);
            holder.rlUserPremium.setVisibility(View.VISIBLE);
            holder.rlAdd.setVisibility(View.GONE);
            holder.setClickListeners(position);//Xử lý sự kiện click cho rl_Premium và rl_Add.
        } else {
            holder.clViewParent.setVisibility(View.VISIBLE);
            holder.rlUserPremium.setVisibility(View.GONE);
            holder.rlAdd.setVisibility(View.GONE);
            holder.bindItemListeners(holder, position); //Xử lý sự kiện click cho Profile.
        }
    }

    public void setListener(OnProfileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is zero until setProfiles has been given a non-null list.
        return null == profiles ? 0 : profiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_onoff)
        public AppCompatCheckBox cbOnoff;
        @BindView(R.id.cv_profile_item)
        public RelativeLayout rlProfileContainer;
        @BindView(R.id.tv_profile_size)
        public TextView tvProfileSize;
        @BindView(R.id.tv_profile_name)
        public TextView tvProfileName;
        @BindView(R.id.cl_view_parent)
        public ViewGroup clViewParent;
        @BindView(R.id.rl_user_premium)
        public ViewGroup rlUserPremium;
        @BindView(R.id.rl_add)
        public ViewGroup rlAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the checkbox, app count, name and background from the entry at pos. An entry that
         * is null, or lacks a name or style, is left unfilled.
         */
        public void bindProfile(int pos) {
            ProfileInfo info;
            info = profiles.get(pos);
            if (info == null) {
                return;
            }
            if (info.getNameDefault() == null || info.getStyle() == null) {
                return;
            }

            try {
                cbOnoff.setChecked(info.isSelected());
                // getSize is passed twice: first to pick the plural form, then as the number
                // formatted into it.
                tvProfileSize.setText(context.getResources().getQuantityString(securitylock.fingerlock.R.plurals.total_app_profiles, info.getSize(context), info.getSize(context)));
                tvProfileName.setText(info.getNameDefault());
                // The drawable name is the style's small-background name plus a suffix. For
                // example, a selected profile whose style names "card" resolves the drawable
                // called "card_on", and an unselected one resolves "card_off".
                String style = info.getStyle().getResbackGroundSmall();
                style += info.isSelected() ? "_on" : "_off";
                rlProfileContainer.setBackgroundResource(ResourceUtils.getDrawableResId(context, style));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The premium and add areas both report onProfileAction with the same position. The
         * listener tells them apart only by which row it is.
         */
        public void setClickListeners(int pos) {
            if (rlAdd != null && rlUserPremium != null) {
                rlUserPremium.setOnClickListener(v -> onPremiumClick(pos, v));
                rlAdd.setOnClickListener(v -> onAddClick(pos, v));
            }
        }

        private void onPremiumClick(int pos, View v) {
            if (null != listener) {
                listener.onProfileAction(pos);
            }
        }

        private void onAddClick(int pos, View v) {
            if (null != listener) {
                listener.onProfileAction(pos);
            }
        }

        /**
         * The entry is read once, when listeners are attached. Each later tap acts on that same
         * ProfileInfo object.
         */
        public void bindItemListeners(ViewHolder holder, int pos) {
            try {
                ProfileInfo info;
                info = profiles.get(pos);
                cbOnoff.setOnClickListener(v -> {
                    // The new state comes from the model, not from the checkbox, so each tap flips
                    // the stored selection. The checkbox is then set to match.
                    boolean isChecked = !info.isSelected();
                    cbOnoff.setChecked(isChecked);
                    info.setSelected(isChecked);
                    ProfileInfo lastSelectedProfile = null;
                    // Unchecking does not touch other entries, so lastSelectedProfile stays null
                    // in that case.
                    if (isChecked) {
                        // deselect every other selected profile
                        for (ProfileInfo i : profiles) {
                            try {
                                // Entries with the same id as the tapped one, and entries that are
                                // already unselected, are skipped. An exception while checking an
                                // entry also just skips it.
                                if (TextUtils.equals(i.getId(), info.getId()) || !i.isSelected()) {
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            try {
                                i.setSelected(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If several other entries were selected, the one latest in list order
                            // is the one reported as last selected.
                            lastSelectedProfile = i;
                        }
                    }
                    // Redrawing every row refreshes the other checkboxes and their on and off
                    // backgrounds after the deselection.
                    notifyDataSetChanged();
                    if (null != listener) {
                        listener.onSelectionChanged(lastSelectedProfile, info, isChecked);
                    }
                });
                clViewParent.setOnClickListener(v -> {
                    if (null != listener) {
                        listener.onItemClick(holder, pos);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
