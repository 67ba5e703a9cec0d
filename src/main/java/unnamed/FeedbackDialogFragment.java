/*
 * A dialog where the user ticks features in a flexbox list and types free text, then sends both as
 * one string through AnalyticsLogger. createView inflates the layout and lets initViews wire views
 * and click listeners. It then loads the features from FeatureRepository, restores saved text from
 * AppPrefs when returning from the cancel dialog, and attaches the text watcher. Send is enabled
 * only once the text reaches 20 characters. Closing saves the text to AppPrefs and opens
 * CancelFeedbackDialog instead. AppPrefs and FeatureRepository are obtained as shared instances,
 * so selection and saved text outlive this dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import applock.features.rate.feedback.CancelFeedbackDialog;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class FeedbackDialogFragment extends BaseDialogFragment {

    public ImageView closeButton;
    public TextView charCountView;
    public TextView warningView;
    public TextView sendButton;
    public EditText feedbackInput;
    public FeatureAdapter featureAdapter;
    public List<FeatureItem> featureItems;
    /**
     * Comma-joined names of the ticked features, rebuilt by collectSelectedFeatures on each send.
     */
    public String selectedFeatures = "";
    /**
     * Stays "" unless the input field holds text at the moment of sending.
     */
    public String otherFeedback = "";
    public int dialogType;
    public AppPrefs feedbackViewModel;

    public Context context;

    /**
     * Guards against a double send. It is set on the first tap and cleared by uiHandler one second
     * later.
     */
    public boolean isSubmitting = false;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    public final Handler uiHandler = new Handler();

    /**
     * The system re-creates fragments through a public no-argument constructor. context and
     * dialogType are then filled in by onAttach.
     */
    public FeedbackDialogFragment() {
    }

    public FeedbackDialogFragment(Context mContext, int dialogType) {
        super(mContext);
        this.dialogType = dialogType;
        context = mContext;
        Bundle args = new Bundle();
        // Arguments survive re-creation, unlike the field, and onAttach reads them back.
        args.putInt("dialog_type", dialogType);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog the system makes again gets its host and type here.
        this.context = context;
        dialogType = requireArguments().getInt("dialog_type");
    }

    private void onCancelClicked(View v) {
        // Saving first lets createView restore the text through updateCountState when AppPrefs
        // reports a return from the cancel dialog.
        saveFeedbackText();
        // onAttach sets context to the host, which shows this dialog from its support fragments.
        FragmentActivity hostActivity = (FragmentActivity) context;
        CancelFeedbackDialog cancelDialog = new CancelFeedbackDialog(dialogType);
        cancelDialog.show(hostActivity.getSupportFragmentManager(), "cancel_feedback");
        dismiss();
        AnalyticsLogger.logEvent(getContext(), "feedback_btn_back");
    }



    private void onSendClicked(View v) {
        AnalyticsLogger.logEvent(getContext(), "feedback_btn_submit");

        Runnable resetRunnable = () -> resetSubmitting();

        // A tap while isSubmitting is still true only clears the flag and sends nothing. The shown
        // flag, the selection clear and dismiss below still run on both branches.
        if (isSubmitting) {
            isSubmitting = false;
        } else {
            isSubmitting = true;
            collectSelectedFeatures();

            if (!TextUtils.isEmpty(feedbackInput.getText())) {
                otherFeedback = feedbackInput.getText().toString();
            }

            // Clears isSubmitting after 1000 ms, so only taps within that window count as repeats.
            uiHandler.postDelayed(resetRunnable, 1000);

            // For example, with "Speed" and "Theme" ticked and the text "needs dark mode", this
            // becomes "\nFeedback: Speed, Theme\nOther feedback: needs dark mode".
            String feedback = "\nFeedback: " + selectedFeatures + "\nOther feedback: " + otherFeedback;

            // Clears the flag that createView reads, so the next dialog opens without restoring
            // saved text.
            AppPrefs.getInstance().setFromCancelFeedback(false);
            AnalyticsLogger.logFeedback(context, feedback);
            AnalyticsLogger.logEvent(getContext(), "feedback_btn_done");
        }

        feedbackViewModel.setFeedbackShown(true);
        // Clears the shared selection so the next dialog starts with nothing ticked.
        FeatureRepository.clearSelection();
        dismiss();
    }


    private void resetSubmitting() {
        isSubmitting = false;
    }

    private void onInputFocusChanged(View v, boolean hasFocus) {
        String text = feedbackInput.getText().toString();
        int count = text.length();
        if (!hasFocus) {
            // The warning background is shown only for 1 to 19 characters when focus leaves. Empty
            // text or 20 or more characters gets the normal background, and gaining focus changes
            // nothing.
            if (count < 20 && count > 0) {
                feedbackInput.setBackgroundResource(R.drawable.feedback_shape_bg_edt_warning);
            }
            else {
                feedbackInput.setBackgroundResource(R.drawable.feedback_shape_bg_edt);
            }
        }
    }

    public final void collectSelectedFeatures() {
        // Resetting first keeps repeated calls from appending to the previous result.
        selectedFeatures = "";

        if (featureItems == null) {
            return;
        }

        for (FeatureItem feature : featureItems) {
            if (feature.isSelected()) {
                // A separator is added only between names: ticking A, B and C gives "A, B, C", and
                // ticking nothing leaves "".
                if (TextUtils.isEmpty(selectedFeatures)) {
                    selectedFeatures += feature.getName();
                } else {
                    selectedFeatures += ", " + feature.getName();
                }
            }
        }
    }

    public final void setupListeners() {
        closeButton.setOnClickListener(v -> onCancelClicked(v));
        sendButton.setOnClickListener(v -> onSendClicked(v));
    }

    public final void setupInputWatcher() {
        // Needs featureItems to be loaded already, which createView does before calling this
        // method.
        featureAdapter.setItems(featureItems);

        feedbackInput.setInputType(
                InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE
        );
        feedbackInput.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the counter always shows the current length.
                charCountView.setText(getContext().getString(R.string.count_char_feedback, s.length()));

                // The same 20-character threshold as the focus check and updateCountState.
                if (s.length() >= 20) {
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(R.drawable.rate_selector_bg_button);
                    sendButton.setTextColor(getContext().getResources().getColor(securitymessage.privacyprotection.R.color.white));
                    warningView.setTextColor(getContext().getResources().getColor(securitylock.fingerlock.R.color.secondary_text));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(getContext().getResources().getColor(securitylock.fingerlock.R.color.app_color_sub_title));
                    sendButton.setBackgroundResource(R.drawable.feedback_shape_bg_btn_disable);
                    // Empty text gets the neutral colour, while 1 to 19 characters turn the
                    // warning red.
                    if (s.length() == 0) {
                        warningView.setTextColor(getContext().getResources().getColor(securitylock.fingerlock.R.color.app_color_sub_title));
                    } else {
                        warningView.setTextColor(getContext().getResources().getColor(com.tapon.ds.R.color.sys_red_tints));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void saveFeedbackText() {
        if (feedbackInput != null) {
            // feedbackInput is null until initViews runs, and then nothing is saved.
            feedbackViewModel.setTextFeedback(feedbackInput.getText().toString());
        }
    }

    public final void updateCountState() {
        // The count comes from the saved text, because the field only receives that text at the
        // end of this method.
        int count = feedbackViewModel.getTextFeedback().length();

        // ✅ Sync charCountView
        charCountView.setText(getContext().getString(R.string.count_char_feedback, count));

        // ✅ Sync sendButton + warningView
        if (count >= 20) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.rate_selector_bg_button);
            sendButton.setTextColor(getContext().getResources().getColor(securitymessage.privacyprotection.R.color.white));
            warningView.setTextColor(getContext().getResources().getColor(securitylock.fingerlock.R.color.app_color_sub_title));
        } else {

            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.feedback_shape_bg_btn_disable);
            sendButton.setTextColor(getContext().getResources().getColor(securitylock.fingerlock.R.color.app_color_sub_title));
            if (count == 0) {
                warningView.setTextColor(getContext().getResources().getColor(securitylock.fingerlock.R.color.app_color_sub_title));
            } else {
                warningView.setTextColor(getContext().getResources().getColor(com.tapon.ds.R.color.sys_red_tints));
            }
        }
        // This setText runs before setupInputWatcher attaches the watcher, so it does not trigger
        // onTextChanged. That is why the counter and button state are set by hand above.
        feedbackInput.setText(feedbackViewModel.getTextFeedback());
        featureAdapter.setItems(featureItems);
    }

    @Override
    public View createView() {

        View mView = View.inflate(getContext(), R.layout.dialog_feedback, null);

        initViews(mView);

        // Must be assigned before updateCountState and before any click or focus handler reads it.
        feedbackViewModel = AppPrefs.getInstance();
        featureItems = FeatureRepository.getInstance().getFeatures(getContext());

        // Restores text and button state only when returning from the cancel dialog.
        if (feedbackViewModel.isFromCancelFeedback()) {
            updateCountState();
        }

        // Attached after the restore, so the restored setText does not run the watcher. It also
        // hands featureItems to the adapter.
        setupInputWatcher();

        return mView;
    }

    public final void initViews(View view) {
        RecyclerView featureRecycler = view.findViewById(R.id.rv_feedback);
        featureAdapter = new FeatureAdapter(getContext());
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        layoutManager.setAlignItems(0);
        featureRecycler.setLayoutManager(layoutManager);
        featureRecycler.setAdapter(featureAdapter);

        charCountView = view.findViewById(R.id.tv_count_char);
        warningView = view.findViewById(R.id.tv_warning);
        sendButton = view.findViewById(R.id.btn_send_feedback);
        feedbackInput = view.findViewById(R.id.edt_feedback);

        closeButton = view.findViewById(R.id.iv_close);
        // Shows a starting count of zero before any text is typed or restored.
        if (charCountView != null) {
            charCountView.setText(getContext().getString(R.string.count_char_feedback, 0));
        }
        // Clicks can only arrive after createView has returned, by which point feedbackViewModel
        // is set.
        setupListeners();
    }
}
