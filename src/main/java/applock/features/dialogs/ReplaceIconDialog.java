/*
 * Asks the user whether to replace an icon and shows a preview in ivReplaceIcon. A tap on
 * tv_replace dismisses and then calls the listener's onReplace. A tap on tv_not_now only
 * dismisses, while onCancel forwards to the listener's onCancel. The bound views exist only after
 * createView has run ButterKnife.bind. The listener may be null, and both callbacks check for
 * that.
 */
package applock.features.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import unnamed.BaseDialog;

public class ReplaceIconDialog extends BaseDialog {
    public int iconResId = 0;
    public ReplaceIconDialogListener listener;

    public interface ReplaceIconDialogListener {
        void onReplace();

        void onCancel();
    }

    @BindView(R.id.tv_title_dialog)
    public TextView tvTitleDialog;
    @BindView(R.id.tv_desc_dialog)
    public TextView tvDescDialog;
    @BindView(R.id.tv_not_now)
    public TextView tvNotNow;
    @BindView(R.id.tv_replace)
    public TextView tvReplace;
    @BindView(R.id.iv_replace_icon)
    public ImageView ivReplaceIcon;

    public ReplaceIconDialog(Context context) {
        super(context);
        setup();
    }

    public ReplaceIconDialog(Context context, ReplaceIconDialogListener listener) {
        // Chaining runs setup before listener is assigned, so setup always sees a null listener.
        this(context);
        this.listener = listener;
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it.
     */
    public final void setup() {
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public View createView() {
        try {
            View view = View.inflate(getContext(), R.layout.dialog_replace_icon, null);
            ButterKnife.bind(this, view);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @OnClick({R.id.tv_replace, R.id.tv_not_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_replace:
                // Dismissing first means onReplace runs with the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onReplace();
                }
                break;
            case R.id.tv_not_now:
                dismiss();
                break;
        }
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Calls show first and then sets the preview; ivReplaceIcon must already be bound by then, or
     * the call throws.
     */
    public void setPreviewIcon(int resId) {
        show();
        ivReplaceIcon.setImageResource(resId);
    }
}
