/*
 * Shows installed apps as a RecyclerView list whose check boxes mark each app as protected. Three
 * pieces of shared state drive it: allApps is the full list, filteredApps holds the rows on
 * screen, and protectedPackages holds the checked package names. A row tap flips the app's flag,
 * updates the set, mirrors the flag into allApps and tells the listener whether everything is
 * protected. Outside selection mode it also posts a ProtectionChangeEvent on the default EventBus.
 * Call setAppList first; filter and resetFilter rebuild the visible rows from allApps.
 */
package securitylock.fingerlock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.models.AppInfo;

import org.greenrobot.eventbus.EventBus;
import unnamed.ProtectionChangeEvent;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

    public LayoutInflater inflater;
    public boolean selectionMode;
    public List<AppInfo> allApps = new ArrayList<>();
    /**
     * Package names of protected apps; onBindViewHolder sets each check box from this set, not
     * from the AppInfo flag, so the two must be kept in step.
     */
    public HashSet<String> protectedPackages = new HashSet<>();
    /**
     * Rows actually shown; every adapter position indexes into this list, never into allApps.
     */
    public List<AppInfo> filteredApps = new ArrayList<>();
    /**
     * When true, only the last row shows its bottom spacer.
     */
    public boolean showFooter;
    public AddCheckProtectedAll protectedListener;

    public AppsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Flips protection for the row at position, then updates the set and the check box, posts the
     * event and syncs allApps. Example: with 5 apps and 4 protected, protecting the fifth makes
     * the set size 5 equal to allApps size 5, so the listener gets true. Unprotecting any app
     * always sends false.
     */
    private void toggleProtected(int position, AppViewHolder viewHolder, View view) {
        AppInfo appInfo = filteredApps.get(position);
        boolean isProtected = !appInfo.isProtected();
        appInfo.setProtected(isProtected);
        if (isProtected) {
            protectedPackages.add(appInfo.getPackageName());
            if (protectedPackages.size() == allApps.size()) {
                if (protectedListener != null) {
                    protectedListener.onProtectedStatus(true);
                }
            }
        } else {
            protectedPackages.remove(appInfo.getPackageName());
            if (protectedListener != null) {
                protectedListener.onProtectedStatus(false);
            }
        }
        viewHolder.checkBox.setChecked(isProtected);
        // In selection mode the change stays local to the adapter and no event is posted.
        if (!selectionMode) {
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new ProtectionChangeEvent(appInfo.getPackageName(), isProtected));
        }
        // keep the full list in sync with the filtered entry
        for (AppInfo info : allApps) {
            if (info.getPackageName().equals(appInfo.getPackageName())) {
                info.setProtected(isProtected);
                return;
            }
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Keeps apps whose lowercased name contains the lowercased query, so "cam" matches "Camera"
     * and "Webcam". A null or empty query, or an empty allApps, leaves filteredApps and the screen
     * unchanged.
     */
    public void filter(String query) {
        if (!TextUtils.isEmpty(query)) {
            query = query.toLowerCase();
            if (allApps != null && allApps.size() > 0) {
                filteredApps.clear();
                for (AppInfo appInfo : allApps) {
                    try {
                        if (appInfo.getAppName().toLowerCase().contains(query)) {
                            filteredApps.add(appInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes the caller's set by reference and ignores null; it does not refresh, so rows keep
     * their old check state until the next notify.
     */
    public void setProtectedPackages(HashSet<String> protectedPackages) {
        if (protectedPackages != null) {
            this.protectedPackages = protectedPackages;
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_apps, parent, false);
        return new AppViewHolder(inflate);
    }

    /**
     * Clears the flag and the set entry of every protected app in allApps and redraws, but does
     * not call the listener.
     */
    public void unprotectAll() {
        if (allApps != null && allApps.size() != 0) {
            for (AppInfo allApp : allApps) {
                if (allApp.isProtected()) {
                    allApp.setProtected(false);
                    protectedPackages.remove(allApp.getPackageName());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * This function returns all the protected packages
     */
    public HashSet<String> getProtectedPackages() {
        return protectedPackages;
    }

    public void setProtectedListener(AddCheckProtectedAll protectedListener) {
        this.protectedListener = protectedListener;
    }

    /**
     * Shows the full list again, sorting both lists by AppInfo's natural order.
     */
    public void resetFilter() {
        if (filteredApps != null) {
            filteredApps.clear();
            filteredApps.addAll(allApps);
            Collections.sort(allApps);
            Collections.sort(filteredApps);
            notifyDataSetChanged();
        }
    }

    /**
     * This function sorts the all apps and filtered apps data using comparable function of {@link AppInfo}
     */
    public void sortApps() {
        if (allApps != null && allApps.size() > 0) {
            Collections.sort(allApps);
            Collections.sort(filteredApps);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false for a null or empty list, and true only if every app in allApps is flagged.
     */
    public boolean isAllProtected() {
        if (allApps != null && allApps.size() != 0) {
            for (AppInfo allApp : allApps) {
                if (!allApp.isProtected()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Flags every app in allApps and adds it to the set, then redraws; the listener is not called.
     */
    public void protectAll() {
        if (allApps != null && allApps.size() != 0) {
            for (AppInfo allApp : allApps) {
                if (!allApp.isProtected()) {
                    allApp.setProtected(true);
                    protectedPackages.add(allApp.getPackageName());
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppInfo appInfo = filteredApps.get(position);
        try {
            holder.appIcon.setImageDrawable(appInfo.getAppIcon());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectionMode) {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector_app);
        }
        if (TextUtils.isEmpty(appInfo.getAppType())) {
            holder.appDesc.setVisibility(View.GONE);
        } else {
            holder.appDesc.setVisibility(View.VISIBLE);
            holder.appDesc.setText(appInfo.getAppType());
        }
        // Example: with 10 visible rows and showFooter set, only position 9 shows the spacer.
        boolean showSpace = filteredApps.size() - 1 == position && showFooter;
        holder.spaceBottom.setVisibility(showSpace ? View.VISIBLE : View.GONE);
        holder.appName.setText(appInfo.getAppName());
        holder.checkBox.setChecked(protectedPackages.contains(appInfo.getPackageName()));
        holder.indicator.setVisibility(View.VISIBLE);
        // The lambda keeps the position from bind time and passes it to toggleProtected.
        holder.itemLayout.setOnClickListener(view -> toggleProtected(position, holder, view));
    }

    @Override
    public int getItemCount() {
        return filteredApps == null ? 0 : filteredApps.size();
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public List<AppInfo> getAllApps() {
        return allApps;
    }

    /**
     * A null list leaves both lists as they were, but sortApps still runs. Both lists get the same
     * AppInfo objects.
     */
    public void setAppList(List<AppInfo> allApps) {
        if (allApps != null) {
            this.allApps.clear();
            this.filteredApps.clear();
            this.allApps.addAll(allApps);
            this.filteredApps.addAll(allApps);
            notifyDataSetChanged();
        }
        // sort the apps list
        sortApps();
    }

    /**
     * Told true when the set size reaches the full list size, and false on any unprotect.
     */
    public interface AddCheckProtectedAll {
        void onProtectedStatus(boolean isProtectedAll);
    }

    /**
     * Looks up each row's views once, so binding only sets their values.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appName, appDesc;
        public AppCompatCheckBox checkBox;
        public ViewGroup itemLayout;
        public View indicator, spaceBottom;

        public AppViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            appName = (TextView) itemView.findViewById(R.id.tv_app_name);
            appDesc = (TextView) itemView.findViewById(R.id.tv_app_desc);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_item_check);
            indicator = itemView.findViewById(R.id.view_indicator);
            spaceBottom = itemView.findViewById(R.id.view_space_bot);
            itemLayout = (ViewGroup) itemView.findViewById(R.id.rl_view_item);
        }
    }
}
