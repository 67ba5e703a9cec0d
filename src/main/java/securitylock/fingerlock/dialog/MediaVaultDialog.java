/*
 * A confirm dialog with a title, a description and an action button. The setters only store the
 * texts, and setupViews later copies them into the views looked up in createContentView. The
 * action button dismisses the dialog and reports okCode to the listener; "not now" dismisses it
 * and reports cancel.
 */
package securitylock.fingerlock.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import securitylock.fingerlock.R;

import unnamed.BaseDialog;

public class MediaVaultDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView descView;
    public TextView replaceView;

    public String titleText;
    public String descText;
    public String replaceText;

    public OnClickItemDialogListener listener;
    /**
     * This is never assigned in this class, so unless a caller sets it, onClickOk receives 0.
     */
    public int okCode;

    public MediaVaultDialog(Context context) {
        super(context);
    }

    /**
     * The listener may be null, in which case clicks only dismiss the dialog.
     */
    public MediaVaultDialog(Context context, OnClickItemDialogListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        try {
            View view = View.inflate(getDialogContext(), R.layout.dialog_media_vault_default, null);
            titleView = view.findViewById(R.id.tv_title_dialog);
            descView = view.findViewById(R.id.tv_desc_dialog);
            replaceView = view.findViewById(R.id.tv_replace);
            // The not-now view is only needed for its click listener, so it is not kept in a
            // field.
            TextView tvNotNow = view.findViewById(R.id.tv_not_now);

            replaceView.setOnClickListener(this);
            tvNotNow.setOnClickListener(this);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the three view fields stay unset and null is returned.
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
     * Texts stored after this runs are not shown. A text that was never set is displayed as empty.
     */
    @Override
    public void setupViews() {
        titleView.setText(titleText);
        descView.setText(descText);
        replaceView.setText(replaceText);
    }

    /**
     * Each setter stores a string and returns this, so calls can be chained before the dialog is
     * set up.
     */
    public MediaVaultDialog setDescText(String descText) {
        this.descText = descText;
        return this;
    }

    public MediaVaultDialog setReplaceText(String replaceText) {
        this.replaceText = replaceText;
        return this;
    }

    public MediaVaultDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_replace:
                // Dismissal happens before the callback in both branches.
                dismissDialog();
                if (listener != null) {
                    listener.onClickOk(okCode);
                }
                break;
            case R.id.tv_not_now:
                dismissDialog();
                if (listener != null) {
                    listener.onClickCancel();
                }
                break;
        }
    }

    public interface OnClickItemDialogListener {
        void onClickCancel();

        void onClickOk(int code);
    }
}
