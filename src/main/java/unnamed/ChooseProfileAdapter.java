/*
 * Shows a list of profiles for the user to pick from and reports each pick to one listener.
 * setProfiles keeps the caller's list, adds an empty ProfileInfo at the end, and redraws every
 * row. Each row is drawn by ProfileViewHolder.bind in one of three styles: the first row or an
 * "unlock_all" entry, the entry with an empty id shown as "New Profile", and all other profiles,
 * whose colour and icon come from ResourceUtils lookups. Rows show nothing until setProfiles and
 * setListener have been called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import applock.views.CircleView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import securitylock.fingerlock.models.ProfileInfo;
import securitylock.fingerlock.views.CustomFontTextView;

public class ChooseProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;

    public List<ProfileInfo> profiles;
    public ProfileSelectListener listener;

    public ChooseProfileAdapter(Context context){
        this.context = context;
        // The inflater is made once here and reused for every row built by onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false builds the row with the parent's layout params but leaves the attaching to
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_profile_reminder_choose, parent, false);
        return new ChooseProfileAdapter.ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the end of the list, or a null list, leaves the holder unbound instead
        // of throwing.
        if(profiles != null && profiles.size() > position){
            ProfileInfo info = profiles.get(position);
            ((ProfileViewHolder) holder).bind(info, position);
        }
    }

    public void setProfiles(List<ProfileInfo> list){
        // A null list is ignored, so the rows already shown stay as they are.
        if(list == null)
            return;

        // The caller's own list is kept, not copied, so it must support add and it grows by one
        // here; passing the same list twice adds two empty entries.
        profiles = list;
        // Trailing empty entry is shown as the "New Profile" item
        profiles.add(new ProfileInfo());

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setProfiles is called the list is empty, so no rows are created.
        if(profiles == null) return 0;
        return profiles.size();
    }

    public interface ProfileSelectListener{
        /**
         * isNew is true only for the row with an empty id; the first row and normal profiles both
         * report false.
         */
        void onProfileSelected(ProfileInfo info, boolean isNew);
    }

    public void setListener(ProfileSelectListener l){
        listener = l;
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder{

        public ConstraintLayout backgroundLayout;
        public CircleView backgroundImage;
        public ImageView avatar;
        public CustomFontTextView nameText;
        public View bottomLine;
        public ImageView nextIcon;

        public ProfileViewHolder(View itemView) {
            super(itemView);

            backgroundLayout = itemView.findViewById(R.id.cl_background_item);
            backgroundImage = itemView.findViewById(R.id.cv_background_image);
            avatar = itemView.findViewById(R.id.iv_profile_avatar);

            nameText = itemView.findViewById(R.id.tv_profile_name);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
            nextIcon = itemView.findViewById(R.id.iv_reminder_next);
        }

        /**
         * The checks run in order: position 0 wins even over an empty id. For example, [A, B]
         * becomes [A, B, empty], so A gets the unlock-all style, B gets its own style, and the
         * last row is "New Profile".
         */
        public void bind(ProfileInfo info, int pos){
            if(info == null) return;

            if(pos == 0 || TextUtils.equals(info.getId(), "unlock_all")) {
                backgroundImage.setBackgroundColor(context.getResources().getColor(securitylock.fingerlock.R.color.yellow));
                avatar.setBackgroundResource(R.drawable.ic_unlock_all);
                nameText.setText(info.getName());
                bottomLine.setVisibility(View.VISIBLE);
                nextIcon.setVisibility(View.GONE);

                // Each branch sets its own click listener, so a recycled row never keeps the
                // action of the item it showed before.
                backgroundLayout.setOnClickListener(view -> onUnlockAllClick(info, view));
                return;
            }

            // TextUtils.isEmpty is true for both a null id and an empty one.
            if(TextUtils.isEmpty(info.getId())){
                backgroundImage.setBackgroundColor(context.getResources().getColor(securitylock.fingerlock.R.color.ui_item_bg_color_pressed));
                avatar.setBackgroundResource(R.drawable.ic_profile_add_item);
                nameText.setText("New Profile");
                bottomLine.setVisibility(View.GONE);
                nextIcon.setVisibility(View.VISIBLE);

                backgroundLayout.setOnClickListener(view -> onNewProfileClick(info, view));
                return;
            }

            // If the style lookup throws, the error is logged and the row's colour and icon are
            // cleared so a recycled view does not show the previous row's style.
            nameText.setText(info.getNameDefault());
            // These visibilities are set again here because a recycled row may have been a "New
            // Profile" row with them swapped.
            bottomLine.setVisibility(View.VISIBLE);
            nextIcon.setVisibility(View.GONE);
            try{
                backgroundImage.setBackgroundColor(ContextCompat.getColor(context, ResourceUtils.getColorResId(context, info.getStyle().getColorMain())));
                avatar.setBackgroundResource(ResourceUtils.getDrawableResId(context, info.getStyle().getResIconName()));

            }catch (Exception e){
                e.printStackTrace();
                backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                avatar.setBackgroundResource(0);
            }

            backgroundLayout.setOnClickListener(view -> onProfileClick(info, view));
        }

        private void onNewProfileClick(ProfileInfo info, View view) {
            if(listener != null){
                listener.onProfileSelected(info, true);
            }
        }

        private void onProfileClick(ProfileInfo info, View view) {
            if(listener != null){
                listener.onProfileSelected(info, false);
            }
        }

        private void onUnlockAllClick(ProfileInfo info, View view) {
            if(listener != null){
                listener.onProfileSelected(info, false);
            }
        }
    }
}
