/*
 * A two-button dialog whose title, message and button labels are set through chainable setters.
 * ButterKnife binds the four text views and both click handlers when the content view is created.
 * Either button closes the dialog and then calls the listener's accept or cancel method. The deny
 * button and message are hidden during setup if they are still empty.
 */
package securitylock.fingerlock.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import securitylock.fingerlock.R;

import unnamed.BaseDialog;

public class CustomizeDialog extends BaseDialog {

    @BindView(R.id.tv_message)
    public TextView tvPermssionMessage;
    @BindView(R.id.tv_title)
    public TextView tvPermssionDialogTitle;
    @BindView(R.id.tv_negative_button)
    public TextView tvPermssionDeny;
    @BindView(R.id.tv_positive_button)
    public TextView tvPermssionAllow;

    /**
     * This is optional; the buttons still dismiss the dialog when it is null.
     */
    public OnclickPermssionListener listener;

    public CustomizeDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        try {
            // On failure the stack trace is printed and null is returned, which leaves the bound
            // views unset.
            View view = View.inflate(getDialogContext(), R.layout.layout_customize_dialog, null);
            ButterKnife.bind(this, view);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    /**
     * This only checks the text present at the moment it runs; a view hidden here is not made
     * visible again by a later setter.
     */
    @Override
    public void setupViews() {
        if (tvPermssionDeny != null) {
            if (TextUtils.isEmpty(tvPermssionDeny.getText())) {
                tvPermssionDeny.setVisibility(View.GONE);
            }
        }
        if (tvPermssionMessage != null) {
            if (TextUtils.isEmpty(tvPermssionMessage.getText())) {
                tvPermssionMessage.setVisibility(View.GONE);
            }
        }
    }

    public CustomizeDialog setPermissionListener(OnclickPermssionListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick(R.id.tv_positive_button)
    public void onPositiveClicked() {
        // Dismissal comes before the callback, so the listener runs while the dialog is already
        // closing.
        dismissDialog();
        if (listener != null) {
            listener.onAccept();
        }
    }

    @OnClick(R.id.tv_negative_button)
    public void onNegativeClicked() {
        dismissDialog();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface OnclickPermssionListener {
        void onAccept();

        void onCancel();
    }

    /**
     * These setters write straight to the bound views, so createContentView must have run first.
     * Each setter returns this for chaining.
     */
    public CustomizeDialog setTitleRes(int titleRes) {
        tvPermssionDialogTitle.setText(titleRes);
        return this;
    }

    public CustomizeDialog setTitleText(CharSequence title) {
        tvPermssionDialogTitle.setText(title);
        return this;
    }

    public CustomizeDialog setMessageRes(int messageRes) {
        tvPermssionMessage.setText(messageRes);
        return this;
    }

    public CustomizeDialog setMessageText(CharSequence msg) {
        tvPermssionMessage.setText(msg);
        return this;
    }

    public CustomizeDialog setDenyRes(int denyRes) {
        tvPermssionDeny.setText(denyRes);
        return this;
    }

    public CustomizeDialog setDenyText(CharSequence deny) {
        tvPermssionDeny.setText(deny);
        return this;
    }

    public CustomizeDialog setAllowRes(int allowRes) {
        tvPermssionAllow.setText(allowRes);
        return this;
    }

    public CustomizeDialog setAllowText(CharSequence allow) {
        tvPermssionAllow.setText(allow);
        return this;
    }
}
