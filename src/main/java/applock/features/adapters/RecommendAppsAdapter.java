/*
 * A RecyclerView adapter that lists apps, each with an icon, a name, optional type text and a lock
 * icon, and keeps a set of protected package names alongside. setApps supplies the list and
 * redraws it. protectAll and unprotectAll change the protected flag on the AppInfo objects in that
 * list, update the package set to match, and redraw once. The set is exposed directly, so callers
 * can read or edit it. setProtectedPackages replaces the set and turns null into an empty set.
 */
package applock.features.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.models.AppInfo;

public class RecommendAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<AppInfo> apps;
    /**
     * Package names added by protectAll and removed by unprotectAll. Starts empty.
     */
    public HashSet<String> protectedPackages = new HashSet<>();
    /**
     * Read only during binding, so a change takes effect at the next refresh or rebind.
     */
    public boolean showFooterSpace;
    public LayoutInflater inflater;

    public RecommendAppsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public HashSet<String> getProtectedPackages() {
        return this.protectedPackages;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // apps is non-null here because getItemCount returns 0 until setApps is called. The cast
        // holds because onCreateViewHolder only creates ViewHolderItem.
        AppInfo appInfo = this.apps.get(i);
        ViewHolderItem viewHolderItem = (ViewHolderItem) viewHolder;
        viewHolderItem.ivAppIcon.setImageDrawable(appInfo.getAppIcon());
        viewHolderItem.tvAppName.setText(appInfo.getAppName());
        viewHolderItem.ivProtect.setImageResource(appInfo.isProtected() ? R.drawable.ic_locked_state_shadow : R.drawable.ic_unlock_state_shadow);
        // A null or empty app type hides the description line instead of leaving a blank gap.
        if (TextUtils.isEmpty(appInfo.getAppType())) {
            viewHolderItem.tvAppDesc.setVisibility(View.GONE);
        } else {
            viewHolderItem.tvAppDesc.setVisibility(View.VISIBLE);
            viewHolderItem.tvAppDesc.setText(appInfo.getAppType());
        }
        // With 5 apps, only i = 4 can show the bottom space, and only when showFooterSpace is
        // true. The divider is hidden on that same row whatever the flag is.
        boolean isLast = this.apps.size() - 1 == i && this.showFooterSpace;
        viewHolderItem.viewSpace.setVisibility(isLast ? View.VISIBLE : View.GONE);
        // No divider below the last item
        viewHolderItem.indicator.setVisibility(this.apps.size() - 1 != i ? View.VISIBLE : View.GONE);
    }

    public void setProtectedPackages(HashSet<String> hashSet) {
        // Null becomes a new empty set so that protectAll and unprotectAll always have a set to
        // add to and remove from.
        if (hashSet == null) {
            this.protectedPackages = new HashSet<>();
        } else if (this.protectedPackages != null) {
            this.protectedPackages = hashSet;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.item_apps_select, viewGroup, false);
        return new ViewHolderItem(inflate);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setShowFooterSpace(boolean z) {
        this.showFooterSpace = z;
    }

    public List<AppInfo> getApps() {
        return this.apps;
    }

    public void protectAll() {
        if (this.apps != null && this.apps.size() != 0) {
            // Only apps not yet protected are changed and added. Apps that were already protected
            // are not added to the set here.
            for (AppInfo appInfo : this.apps) {
                if (!appInfo.isProtected()) {
                    appInfo.setProtected(true);
                    this.protectedPackages.add(appInfo.getPackageName());
                }
            }
            notifyDataSetChanged();
        }
    }

    public void unprotectAll() {
        // With a null or empty list, nothing changes and no redraw happens.
        if (this.apps != null && this.apps.size() != 0) {
            for (AppInfo appInfo : this.apps) {
                if (appInfo.isProtected()) {
                    appInfo.setProtected(false);
                    this.protectedPackages.remove(appInfo.getPackageName());
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (this.apps == null) {
            return 0;
        }
        return this.apps.size();
    }

    public void setApps(List<AppInfo> list) {
        if (list != null) {
            this.apps = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row views, which ButterKnife.bind fills in the constructor.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        @BindView(R.id.view_indicator)
        public View indicator;
        @BindView(R.id.iv_app_icon)
        public ImageView ivAppIcon;
        @BindView(R.id.iv_profile_select)
        public ImageView ivProtect;
        @BindView(R.id.tv_app_desc)
        public TextView tvAppDesc;
        @BindView(R.id.tv_app_name)
        public TextView tvAppName;
        @BindView(R.id.viewForeground)
        public ViewGroup viewForeground;
        @BindView(R.id.view_space_bot)
        public View viewSpace;

        public ViewHolderItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
