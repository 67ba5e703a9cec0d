/*
 * Template for dialogs: a subclass overrides the empty hooks, and BaseDialog wires them into a
 * Dialog it owns, forwarding its show, cancel and dismiss callbacks to onShown, onCancel and
 * onDismiss.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alockiva.lockapps.applock.realfingerprint.R;

/**
 * Wraps a Dialog. The constructor builds the view (createContentView, or createView), so bound
 * fields are set when super(context) returns; show() fills the views (setupViews, onViewCreated)
 * before showing.
 */
public class BaseDialog {

    public Context mContext;
    public Dialog dialog;

    public BaseDialog(Context context) {
        this.mContext = context;
        dialog = new Dialog(context, R.style.BaseDialogTheme);
        // createContentView runs from this constructor, before the subclass's own field
        // initializers; any explicit initializer on a field set here, even "= null", runs
        // afterwards and overwrites it.
        View view = createContentView();
        // The default createView returns null, which leaves the dialog without content.
        if (view != null) {
            dialog.setContentView(view);
        }
        // Both flags are read once here, so changing what isCancelable returns later does not
        // affect this dialog; touch-outside follows isCancelable unless overridden.
        dialog.setCancelable(isCancelable());
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                onShown();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                BaseDialog.this.onCancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                BaseDialog.this.onDismiss();
            }
        });
        // initData runs last, after the listeners, and also before subclass field initializers.
        initData();
    }

    public Context getContext() {
        return mContext;
    }

    public Context getDialogContext() {
        return mContext;
    }

    public View createContentView() {
        return createView();
    }

    public View createView() {
        return null;
    }

    public void initData() {
    }

    public void setupViews() {
    }

    public void onViewCreated() {
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isCancelableOnTouchOutside() {
        return isCancelable();
    }

    public void onShown() {
    }

    public void onCancel() {
    }

    public void onDismiss() {
    }

    public BaseDialog show() {
        // These run on every show(), so a dialog shown twice fills its views twice.
        setupViews();
        onViewCreated();
        dialog.show();
        return this;
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void hide() {
        dismiss();
    }
}
