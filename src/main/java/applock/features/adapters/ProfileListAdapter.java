/*
 * Lists ProfileStyle entries as rows, each showing a colored circle, an icon, a name and a
 * description. setStyles stores the list and redraws it. onBindViewHolder fills each row and makes
 * a tap on the whole row report its position to the OnStyleClickListener set through setListener.
 * Spacer views appear above the first row and below the last row only.
 */
package applock.features.adapters;

import android.content.Context;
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

import securitylock.fingerlock.models.ProfileStyle;

import androidx.core.content.ContextCompat;
import unnamed.ResourceUtils;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<ProfileStyle> styles;
    public OnStyleClickListener listener;

    public interface OnStyleClickListener {
        void onClickItem(int pos);
    }

    public ProfileListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuView = inflater.inflate(R.layout.item_profile_style, parent, false);
        return new ViewHolder(menuView);
    }

    /**
     * A null list is ignored and the old one stays. The given list object is kept as is, with no
     * blank entry added.
     */
    public void setStyles(List<ProfileStyle> profiles) {
        if (null == profiles) return;
        this.styles = profiles;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProfileListAdapter.ViewHolder v, int position) {
        if (styles == null) return;
        // A null entry is not bound and gets no new tap listener.
        if (styles.get(position) == null) return;
        v.bind(styles.get(position), position);

        // The position is captured when the row is bound, and it is what the listener receives on
        // a tap.
        v.itemView.setOnClickListener(view -> handleStyleClick(position, view));
    }

    private void handleStyleClick(int pos, View view) {
        if (null != listener) {
            listener.onClickItem(pos);
        }
    }

    public void setListener(OnStyleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return null == styles ? 0 : styles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_background_image)
        public CircleView imageBackGround;
        @BindView(securitylock.fingerlock.R.id.iv_avatar)
        public ImageView ivProfileAvt;
        @BindView(R.id.tv_profile_name)
        public TextView tvProfileName;
        @BindView(R.id.tv_profile_desc)
        public TextView tvDescription;
        @BindView(R.id.view_space_bot)
        public View ivSpaceBot;
        @BindView(R.id.view_space_top)
        public View ivSpaceTop;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ProfileStyle profileInfo, int pos) {
            // With three styles, position 0 shows only the top spacer and position 2 only the
            // bottom one. A single style shows both spacers.
            boolean isBottom = styles != null && styles.size() == pos + 1;
            boolean isTop = styles != null && pos == 0;
            ivSpaceBot.setVisibility(isBottom ? View.VISIBLE : View.GONE);
            ivSpaceTop.setVisibility(isTop ? View.VISIBLE : View.GONE);
            // The color and the icon are looked up by resource name through ResourceUtils. The
            // color resource id is then turned into an actual color value.
            imageBackGround.setBackgroundColor(ContextCompat.getColor(context, ResourceUtils.getColorResId(context, profileInfo.getColorMain())));
            ivProfileAvt.setBackgroundResource(ResourceUtils.getDrawableResId(context, profileInfo.getResIconName()));
            tvProfileName.setText(profileInfo.getNameDefault());
            // The description is stored as a string name and resolved to text at bind time.
            tvDescription.setText(ResourceUtils.resolveString(context, profileInfo.getStringDesc()));
        }
    }
}
