/*
 * Connects a ThemeActivity to its inflated layout in one pass. Each view is found by id in the
 * root, cast to its field's type and stored on the activity, and nine views get click listeners
 * that call the matching activity method. Seven of those clickable views are also stored in
 * activity fields; the view-all-local and delete views are held only in this binding. unbind nulls
 * every activity field first, then detaches each listener, and may run only once.
 */
package applock.features.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;

import securitylock.fingerlock.views.CustomFontTextView;

public class ThemeActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    public ThemeActivity target;
    /**
     * Each View field holds one clickable view so unbind can detach its listener, including the
     * two views that have no activity field.
     */
    public View viewIvDefaultItemPreview;
    public View viewIvDeleteTheme;
    public View viewIvRemoveMoreItem1;
    public View viewIvRemoveMoreItem2;
    public View viewIvMoreItem2Preview;
    public View viewIvMoreItem1Preview;
    public View viewTvCheckConnect;
    public View viewTvViewAllLocalTheme;
    public View viewTvViewAllStoreTheme;

    /**
     * Every lookup is required: if the layout lacks an id, Butter Knife throws with the quoted
     * field or method text, so renaming an id in XML means updating it here as well.
     */
    public ThemeActivity_ViewBinding(final ThemeActivity target, View source) {
        this.target = target;
        target.rvStoreTheme = Utils.findRequiredViewAsType(source, R.id.rv_store_theme, "field 'rvStoreTheme'", GravitySnapRecyclerView.class);
        // Clickable views are fetched as plain View and then cast, so one lookup feeds both the
        // listener and the typed field; the cast throws if the layout element has another type.
        View view = Utils.findRequiredView(source, R.id.iv_more_item_1_preview, "field 'ivMoreItem1Preview' and method 'onClickMoreItem1'");
        target.ivMoreItem1Preview = Utils.castView(view, R.id.iv_more_item_1_preview, "field 'ivMoreItem1Preview'", ImageView.class);
        this.viewIvMoreItem1Preview = view;
        // The debouncing listener drops a tap that follows another one before the main thread
        // posts clicks as enabled again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreItem1();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_remove_more_item_1, "field 'ivRemoveMoreItem1' and method 'onClickRemoveItem1'");
        target.ivRemoveMoreItem1 = Utils.castView(view2, R.id.iv_remove_more_item_1, "field 'ivRemoveMoreItem1'", ImageView.class);
        this.viewIvRemoveMoreItem1 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRemoveItem1();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.iv_more_item_2_preview, "field 'ivMoreItem2Preview' and method 'onClickMoreItem2'");
        target.ivMoreItem2Preview = Utils.castView(view3, R.id.iv_more_item_2_preview, "field 'ivMoreItem2Preview'", ImageView.class);
        this.viewIvMoreItem2Preview = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreItem2();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_remove_more_item_2, "field 'ivRemoveMoreItem2' and method 'onClickRemoveItem2'");
        target.ivRemoveMoreItem2 = Utils.castView(view4, R.id.iv_remove_more_item_2, "field 'ivRemoveMoreItem2'", ImageView.class);
        this.viewIvRemoveMoreItem2 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRemoveItem2();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.iv_default_item_preview, "field 'ivDefaultItemPreview' and method 'onClickDefaultItem'");
        target.ivDefaultItemPreview = Utils.castView(view5, R.id.iv_default_item_preview, "field 'ivDefaultItemPreview'", ImageView.class);
        this.viewIvDefaultItemPreview = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDefaultItem();
            }
        });
        // The add and selected-state images have fields but no listeners.
        target.ivAddItem1 = Utils.findRequiredViewAsType(source, R.id.iv_add_item_1, "field 'ivAddItem1'", ImageView.class);
        target.ivAddItem2 = Utils.findRequiredViewAsType(source, R.id.iv_add_item_2, "field 'ivAddItem2'", ImageView.class);
        target.ivSelectedItem1 = Utils.findRequiredViewAsType(source, R.id.iv_selected_item1, "field 'ivSelectedItem1'", ImageView.class);
        target.ivSelectedItem2 = Utils.findRequiredViewAsType(source, R.id.iv_selected_item2, "field 'ivSelectedItem2'", ImageView.class);
        target.ivSelectedItemDefault = Utils.findRequiredViewAsType(source, R.id.iv_selected_item_default, "field 'ivSelectedItemDefault'", ImageView.class);
        // The type argument must match the layout element: shimmer_store_theme and sl_empty_data
        // must be ShimmerFrameLayout, and ll_empty_layout must be a ConstraintLayout, or the cast
        // fails.
        target.shimmerStoreTheme = Utils.findRequiredViewAsType(source, R.id.shimmer_store_theme, "field 'shimmerStoreTheme'", ShimmerFrameLayout.class);
        target.placeholderThemeViewgroup = Utils.findRequiredViewAsType(source, R.id.place_holder_theme, "field 'placeholderThemeViewgroup'", LinearLayout.class);
        target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'llEmptyLayout'", ConstraintLayout.class);
        View view6 = Utils.findRequiredView(source, R.id.tv_view_all_store_theme, "field 'tvViewAllStoreTheme' and method 'viewAllStoreTheme'");
        target.tvViewAllStoreTheme = Utils.castView(view6, R.id.tv_view_all_store_theme, "field 'tvViewAllStoreTheme'", TextView.class);
        this.viewTvViewAllStoreTheme = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewAllStoreTheme();
            }
        });
        target.slEmptyData = Utils.findRequiredViewAsType(source, R.id.sl_empty_data, "field 'slEmptyData'", ShimmerFrameLayout.class);
        // The layout must declare this id, and tv_check_connect below, as CustomFontTextView for
        // the casts to pass.
        target.tvLableAlertConnection = Utils.findRequiredViewAsType(source, R.id.tv_lable_alert_connection, "field 'tvLableAlertConnection'", CustomFontTextView.class);
        View view7 = Utils.findRequiredView(source, R.id.tv_check_connect, "field 'tvCheckConnect' and method 'onCheckConnectClick'");
        target.tvCheckConnect = Utils.castView(view7, R.id.tv_check_connect, "field 'tvCheckConnect'", CustomFontTextView.class);
        this.viewTvCheckConnect = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckConnectClick();
            }
        });
        target.nativeTheme = Utils.findRequiredViewAsType(source, R.id.native_theme, "field 'nativeTheme'", FrameLayout.class);
        // Bound only for its click: no activity field receives this view, so the message names
        // just the method.
        View view8 = Utils.findRequiredView(source, R.id.tv_view_all_local_theme, "method 'viewAllLocalTheme'");
        this.viewTvViewAllLocalTheme = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewAllLocalTheme();
            }
        });
        // Like the view-all-local view, this one exists only for its click and is kept solely in
        // viewIvDeleteTheme.
        View view9 = Utils.findRequiredView(source, R.id.iv_delete_theme, "method 'onClickDeleteTheme'");
        this.viewIvDeleteTheme = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteTheme();
            }
        });
    }

    @Override
    public void unbind() {
        ThemeActivity themeActivity = this.target;
        if (themeActivity == null) {
            // A second unbind reaches here because target was cleared on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a later call throws even if a line below fails
        // partway.
        this.target = null;
        themeActivity.rvStoreTheme = null;
        themeActivity.ivMoreItem1Preview = null;
        themeActivity.ivRemoveMoreItem1 = null;
        themeActivity.ivMoreItem2Preview = null;
        themeActivity.ivRemoveMoreItem2 = null;
        themeActivity.ivDefaultItemPreview = null;
        themeActivity.ivAddItem1 = null;
        themeActivity.ivAddItem2 = null;
        themeActivity.ivSelectedItem1 = null;
        themeActivity.ivSelectedItem2 = null;
        themeActivity.ivSelectedItemDefault = null;
        themeActivity.shimmerStoreTheme = null;
        themeActivity.placeholderThemeViewgroup = null;
        themeActivity.llEmptyLayout = null;
        themeActivity.tvViewAllStoreTheme = null;
        themeActivity.slEmptyData = null;
        themeActivity.tvLableAlertConnection = null;
        themeActivity.tvCheckConnect = null;
        themeActivity.nativeTheme = null;
        // Listeners come off the stored Views rather than the activity fields, which were already
        // nulled above; this also covers the two views that never had fields.
        this.viewIvMoreItem1Preview.setOnClickListener(null);
        this.viewIvMoreItem1Preview = null;
        this.viewIvRemoveMoreItem1.setOnClickListener(null);
        this.viewIvRemoveMoreItem1 = null;
        this.viewIvMoreItem2Preview.setOnClickListener(null);
        this.viewIvMoreItem2Preview = null;
        this.viewIvRemoveMoreItem2.setOnClickListener(null);
        this.viewIvRemoveMoreItem2 = null;
        this.viewIvDefaultItemPreview.setOnClickListener(null);
        this.viewIvDefaultItemPreview = null;
        this.viewTvViewAllStoreTheme.setOnClickListener(null);
        this.viewTvViewAllStoreTheme = null;
        this.viewTvCheckConnect.setOnClickListener(null);
        this.viewTvCheckConnect = null;
        this.viewTvViewAllLocalTheme.setOnClickListener(null);
        this.viewTvViewAllLocalTheme = null;
        this.viewIvDeleteTheme.setOnClickListener(null);
        this.viewIvDeleteTheme = null;
    }
}
