/*
 * Shows the splash policy panel: a continue button, and a sentence whose trailing privacy-policy
 * title is coloured and clickable. Both taps are forwarded to a Listener that the host supplies
 * through setListener. The views are bound before onViewCreated, which builds the policy text
 * once. If no listener is set, both taps do nothing.
 */
package applock.features.splash.bottom;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.CustomFontTextView;

import unnamed.BaseFragment;
import androidx.core.content.ContextCompat;

public class BottomSplashDialog extends BaseFragment {

    @BindView(R.id.tv_splash_policy)
    public CustomFontTextView tvSplashPolicy;

    /**
     * Read at tap time rather than when the text is built, so a listener set after onViewCreated
     * still receives both callbacks.
     */
    public Listener listener;

    @Override
    public Integer getLayoutId() {
        return R.layout.bottom_splash_dialog;
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_splash_cta)
    public void onCtaClick() {
        if (listener != null) {
            listener.onContinue();
        }
    }

    /**
     * Returns early when the view is not bound or the fragment has no context, because resources
     * and ContextCompat need one. Both spans cover the last title-length characters of the
     * builder. For example, an 8-character trimmed prefix plus its added space is 9 characters,
     * and a 14-character title then spans 9 to 23. Trimming both pieces leaves exactly one space
     * between them.
     */
    public final void updatePolicyText() {
        if (tvSplashPolicy == null || getContext() == null) {
            return;
        }
        final String policyString = getResources().getString(securitylock.fingerlock.R.string.about_app_privacy_policy_title);
        SpannableStringBuilder policyBuilder = new SpannableStringBuilder(getResources().getString(R.string.about_app_policy_first_part).trim() + " ");
        final int policyPrimaryColor = ContextCompat.getColor(getContext(), securitylock.fingerlock.R.color.primary_color);

        policyBuilder.append(policyString.trim());
        policyBuilder.setSpan(
                new ForegroundColorSpan(policyPrimaryColor),
                policyBuilder.length() - policyString.trim().length(),
                policyBuilder.length(), 0);

        // Spans the same range as the colour, so only the coloured title reacts to taps.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPolicyClick();
                }
            }

        };

        policyBuilder.setSpan(clickableSpan,
                policyBuilder.length() - policyString.trim().length(),
                policyBuilder.length(), 0);
        if (tvSplashPolicy != null) {
            // Without LinkMovementMethod the TextView would not deliver touches to the
            // ClickableSpan. The transparent highlight hides the pressed-state tint.
            tvSplashPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            tvSplashPolicy.setHighlightColor(Color.TRANSPARENT);
            tvSplashPolicy.setText(policyBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void onViewCreated(View view) {
        // Runs after binding, so tvSplashPolicy is already set when the text is built.
        updatePolicyText();
    }

    public interface Listener {
        void onPolicyClick();

        void onContinue();
    }
}
