/*
 * Shows a reminder dialog built from the dialog_remind_passw layout. createView inflates it and
 * lets ButterKnife attach the matching binding, whose tap handler on tv_action_iknow calls
 * onViewClicked to dismiss it.
 */
package applock.features.dialogs;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import unnamed.BaseDialog;

public class PasswordReminderDialog extends BaseDialog {

    public PasswordReminderDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // If inflation or binding fails, the error is printed and null is returned instead of a
        // view.
        try {
            View view = View.inflate(getContext(), R.layout.dialog_remind_passw, null);
            ButterKnife.bind(PasswordReminderDialog.this, view);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @OnClick(R.id.tv_action_iknow)
    public void onViewClicked() {
        this.dismiss();
    }
}
