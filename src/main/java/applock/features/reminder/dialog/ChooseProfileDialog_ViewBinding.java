/*
 * Binds ChooseProfileDialog's list and cancel button from the inflated view and routes cancel
 * clicks to onViewClicked through a debouncing listener. unbind clears both fields and the click
 * listener so the dialog no longer holds the views.
 */
package applock.features.reminder.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.CustomFontTextView;

public class ChooseProfileDialog_ViewBinding implements Unbinder {
    public ChooseProfileDialog target;

    public View cancelView;

    public ChooseProfileDialog_ViewBinding(final ChooseProfileDialog target, View source) {
        this.target = target;

        View view;
        target.rlProfile = Utils.findRequiredViewAsType(source, R.id.rl_profile, "field 'rlProfile'", RecyclerView.class);
        // One lookup of the cancel view serves both as the btCancel field and as the click source
        // kept in cancelView for unbind.
        view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", CustomFontTextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChooseProfileDialog target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlProfile = null;
        target.btCancel = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
