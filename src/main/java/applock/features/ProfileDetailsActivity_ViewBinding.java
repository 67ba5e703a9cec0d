/*
 * Binds the views of a ProfileDetailsActivity layout into the activity's fields and wires the
 * add-profile button to its onViewClicked handler. The constructor must run after the layout under
 * source is inflated, since each lookup fails hard when an id is absent. unbind reverses this
 * once, clearing the fields and the click listener so the activity and its views can be released.
 */
package applock.features;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import securitylock.fingerlock.views.CustomFontTextView;

public class ProfileDetailsActivity_ViewBinding implements Unbinder {
    public ProfileDetailsActivity target;

    /**
     * Kept so unbind can detach the click listener; it is the only bound view this class holds
     * itself.
     */
    public View addProfileView;

    public ProfileDetailsActivity_ViewBinding(final ProfileDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source. The AsType form also
        // throws if the view is not of the given class, and the message names the field.
        target.ivBackground = Utils.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
        target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivProfileImage'", ImageView.class);
        target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", CustomFontTextView.class);
        target.tvProfileSize = Utils.findRequiredViewAsType(source, R.id.tv_profile_size, "field 'tvProfileSize'", CustomFontTextView.class);
        target.cbProfileLockState = Utils.findRequiredViewAsType(source, R.id.cb_profile_select, "field 'cbProfileLockState'", AppCompatCheckBox.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.rvListAppinfo = Utils.findRequiredViewAsType(source, R.id.rv_list_appinfo, "field 'rvListAppinfo'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.layoutAppBar = Utils.findRequiredViewAsType(source, R.id.layout_app_bar, "field 'layoutAppBar'", AppBarLayout.class);
        target.pgLoading = Utils.findRequiredViewAsType(source, R.id.pg_loading, "field 'pgLoading'", ProgressBar.class);
        target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", ConstraintLayout.class);
        target.bannerProfileDetails = Utils.findRequiredViewAsType(source, R.id.native_profile_details, "field 'bannerProfileDetails'", RelativeLayout.class);
        // The button is only given a click handler and is not stored on the activity. The
        // anonymous listener captures target, so target stays reachable until unbind clears the
        // listener.
        view = Utils.findRequiredView(source, R.id.fb_add_profile, "method 'onViewClicked'");
        addProfileView = view;
        // Debouncing drops repeat clicks that arrive in quick succession, so one tap cannot open
        // the add flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ProfileDetailsActivity target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackground = null;
        target.ivProfileImage = null;
        target.tvProfileName = null;
        target.tvProfileSize = null;
        target.cbProfileLockState = null;
        target.collapsingToolbarLayout = null;
        target.rvListAppinfo = null;
        target.scrollView = null;
        target.layoutAppBar = null;
        target.pgLoading = null;
        target.viewEmpty = null;
        target.bannerProfileDetails = null;

        // Removing the listener breaks the button's reference to the captured activity.
        addProfileView.setOnClickListener(null);
        addProfileView = null;
    }
}
