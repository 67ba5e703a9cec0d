/*
 * Shows a bottom-sheet styled dialog with two buttons. One button dismisses it and reports the
 * cancellation to FeedbackHelper. The other records a flag in AppPrefs and opens a
 * FeedbackDialogFragment for the same feedback type. The type is carried in the fragment arguments
 * under "feedback_type" and read back in onAttach, so the context and type are set before any
 * click handler runs.
 */
package applock.features.rate.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import unnamed.AppPrefs;
import unnamed.BaseDialogFragment;
import unnamed.FeedbackDialogFragment;
import unnamed.FeedbackHelper;

public class CancelFeedbackDialog extends BaseDialogFragment {

    public int feedbackType;
    public Context context;

    /**
     * Empty constructor lets the framework rebuild the fragment; the type then comes only from the
     * arguments Bundle.
     */
    public CancelFeedbackDialog() {
    }

    /**
     * Stores the type both in the field and in the arguments Bundle; onAttach overwrites the field
     * from the Bundle.
     */
    public CancelFeedbackDialog(int feedbackType) {
        this.feedbackType = feedbackType;
        Bundle args = new Bundle();
        args.putInt("feedback_type", feedbackType);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read back from the arguments, which also reach a dialog the system makes again.
        feedbackType = requireArguments().getInt("feedback_type");
        this.context = context;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation or binding throws, the trace is printed and null is returned, so the dialog
        // gets no content view.
        try {
            View root = inflater.inflate(R.layout.dialog_cancel_feedback, container, false);
            ButterKnife.bind(this, root);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                FeedbackHelper.onFeedbackCancelled();
                break;
            case R.id.btn_continue:
                AppPrefs.getInstance().setFromCancelFeedback(true);
                // Uses the Context saved in onAttach and the type read from the arguments.
                FeedbackDialogFragment feedbackDialogFragment = new FeedbackDialogFragment(context, feedbackType);
                feedbackDialogFragment.showDialog();
                dismiss();
                break;
        }
    }
}
