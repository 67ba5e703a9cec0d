/*
 * Looks up the fragment's views inside a root view, stores them in the fragment's fields, and
 * routes clicks on three of those views to the fragment's onViewClicked. The constructor does all
 * the lookups and listener wiring at once. unbind reverses this by nulling the fragment's fields
 * and detaching every listener it set. It may run only once per binding.
 */
package applock.features.fragments.general;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;

import securitylock.fingerlock.views.CustomFontTextView;

public class GeneralFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and null afterwards, which is how a second unbind
     * is detected.
     */
    public GeneralFragment target;

    /**
     * Kept here, apart from the fragment's own field, so unbind can still detach the listener
     * after that field is nulled.
     */
    public View llConfirmEmailView;

    /**
     * The fragment has no field for this view, so this reference is the only way unbind can reach
     * it to remove its listener.
     */
    public View tvAllProfileView;

    public View tvAllRecommendAppsView;

    public GeneralFragment_ViewBinding(final GeneralFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted text names the field in that error.
        target.nsvGeneralContainer = Utils.findRequiredViewAsType(source, R.id.nsv_general_container, "field 'nsvGeneralContainer'", NestedScrollView.class);
        target.rvGroupProfile = Utils.findRequiredViewAsType(source, R.id.rv_group_profile, "field 'rvGroupProfile'", GravitySnapRecyclerView.class);
        target.rvRecommendApps = Utils.findRequiredViewAsType(source, R.id.rv_recommend_apps, "field 'rvRecommendApps'", RecyclerView.class);
        target.profilePlaceholderContainer = Utils.findRequiredViewAsType(source, R.id.place_holder_profile_container, "field 'profilePlaceholderContainer'", ShimmerFrameLayout.class);
        target.recommendAppContainer = Utils.findRequiredViewAsType(source, R.id.placeholder_recommend_app_container, "field 'recommendAppContainer'", ShimmerFrameLayout.class);
        target.placeholderProfile = Utils.findRequiredViewAsType(source, R.id.place_holder_profile, "field 'placeholderProfile'", LinearLayout.class);
        target.nativeGeneral = Utils.findRequiredViewAsType(source, R.id.native_general, "field 'nativeGeneral'", RelativeLayout.class);
        // Fetched once as a plain view because it is both a typed field and a click target, then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.ll_confirm_email, "field 'llConfirmEmail' and method 'onViewClicked'");
        target.llConfirmEmail = Utils.castView(view, R.id.ll_confirm_email, "field 'llConfirmEmail'", LinearLayout.class);
        llConfirmEmailView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three views call the same handler, so the fragment must tell them apart from
                // the passed view v.
                target.onViewClicked(v);
            }
        });
        target.tvConfirmTitle = Utils.findRequiredViewAsType(source, R.id.tv_confirm_title, "field 'tvConfirmTitle'", CustomFontTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_all_profile, "method 'onViewClicked'");
        tvAllProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_recommend_apps, "method 'onViewClicked'");
        tvAllRecommendAppsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        GeneralFragment target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field nulling below, so any later unbind call sees null and throws.
        this.target = null;

        target.nsvGeneralContainer = null;
        target.rvGroupProfile = null;
        target.rvRecommendApps = null;
        target.profilePlaceholderContainer = null;
        target.recommendAppContainer = null;
        target.placeholderProfile = null;
        target.nativeGeneral = null;
        target.llConfirmEmail = null;
        target.tvConfirmTitle = null;

        // The anonymous listeners capture the fragment, so detaching them stops these views from
        // holding on to it.
        llConfirmEmailView.setOnClickListener(null);
        llConfirmEmailView = null;
        tvAllProfileView.setOnClickListener(null);
        tvAllProfileView = null;
        tvAllRecommendAppsView.setOnClickListener(null);
        tvAllRecommendAppsView = null;
    }
}
