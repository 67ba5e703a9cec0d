/*
 * Binds a CustomizeDialog to its inflated layout. It assigns the message, title and both button
 * views to the dialog's fields and wires the buttons to the dialog's negative and positive
 * handlers through debouncing click listeners. unbind reverses this by clearing the fields and
 * listeners, and it works only once.
 */
package securitylock.fingerlock.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import securitylock.fingerlock.R;

public class CustomizeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    public CustomizeDialog target;

    /**
     * These are kept so that unbind can detach the click listeners.
     */
    public View negativeButtonView;
    public View positiveButtonView;

    public CustomizeDialog_ViewBinding(final CustomizeDialog target, View source) {
        this.target = target;

        View view;
        // The required lookups fail if an id is missing or has the wrong type. The quoted
        // description names the field in that error.
        target.tvPermssionMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvPermssionMessage'", TextView.class);
        target.tvPermssionDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvPermssionDialogTitle'", TextView.class);
        // A single view lookup serves both the deny field and the negative click handler.
        view = Utils.findRequiredView(source, R.id.tv_negative_button, "field 'tvPermssionDeny' and method 'onNegativeClicked'");
        target.tvPermssionDeny = Utils.castView(view, R.id.tv_negative_button, "field 'tvPermssionDeny'", TextView.class);
        negativeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNegativeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_positive_button, "field 'tvPermssionAllow' and method 'onPositiveClicked'");
        target.tvPermssionAllow = Utils.castView(view, R.id.tv_positive_button, "field 'tvPermssionAllow'", TextView.class);
        positiveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositiveClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CustomizeDialog target = this.target;
        if (target == null) {
            // A second call finds target already null and throws, so unbind must be called at most
            // once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvPermssionMessage = null;
        target.tvPermssionDialogTitle = null;
        target.tvPermssionDeny = null;
        target.tvPermssionAllow = null;

        // Removing the listeners stops a stray click from reaching the dialog after it has been
        // unbound.
        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;
    }
}
