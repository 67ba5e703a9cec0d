/*
 * Binds PasswordManagerActivity's view fields and the add button's click handler from a root view,
 * and clears them again in unbind. The constructor looks up each required view by id and type, and
 * routes clicks on fab_add through a debouncing listener to onViewClicked. unbind nulls the fields
 * and the listener, and may be called only once.
 */
package applock.features;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

public class PasswordManagerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    public PasswordManagerActivity target;

    /**
     * Kept so that unbind can detach the click listener later.
     */
    public View fabAddView;

    public PasswordManagerActivity_ViewBinding(final PasswordManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into that error.
        target.rvDataPassw = Utils.findRequiredViewAsType(source, R.id.rv_data_passw, "field 'rvDataPassw'", RecyclerView.class);
        target.constrainLayout = Utils.findRequiredViewAsType(source, R.id.constrain_layout, "field 'constrainLayout'", ConstraintLayout.class);
        target.ivEmptyData = Utils.findRequiredViewAsType(source, securitylock.fingerlock.R.id.iv_empty_data, "field 'ivEmptyData'", ImageView.class);
        target.tvEmptyData = Utils.findRequiredViewAsType(source, securitylock.fingerlock.R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
        target.ivArrowGuidline = Utils.findRequiredViewAsType(source, securitylock.fingerlock.R.id.iv_arrow_guidline, "field 'ivArrowGuidline'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fab_add, "method 'onViewClicked'");
        this.fabAddView = view;
        // The debouncing listener ignores further clicks until it is re-enabled, so a quick double
        // tap opens the editor once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PasswordManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDataPassw = null;
        target.constrainLayout = null;
        target.ivEmptyData = null;
        target.tvEmptyData = null;
        target.ivArrowGuidline = null;

        // The listener holds the activity, so it is detached before the view reference is dropped.
        fabAddView.setOnClickListener(null);
        fabAddView = null;
    }
}
