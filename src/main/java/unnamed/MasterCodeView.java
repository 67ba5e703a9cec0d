/*
 * Shows a master-code recovery panel inside a lock-screen overlay and drives its two modes. The
 * constructor inflates the layout into the given parent and sends every click to onClick. There,
 * the typed code is checked against the stored one to open the password change screen, or the
 * panel swaps to an email form. Sending a matching email posts the encrypted code and address to a
 * server. The panel then returns to code entry and starts a 45 second countdown that keeps the
 * recovery link disabled, and dismiss cancels that countdown and removes the panel.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.ChangePasswordActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.utils.Security;
import securitylock.fingerlock.views.BackKeyRelativeLayout;
import securitylock.fingerlock.views.CustomFontEditText;

public class MasterCodeView implements View.OnClickListener {
    /**
     * Overlay that is hidden once the correct code is entered, just before the password change
     * screen is launched.
     */
    public LockScreenOverlay listener;
    public BackKeyRelativeLayout rootLayout;
    public EditText luckyNumberInput;
    public TextView guideText;
    public LinearLayout inputCodeLayout;
    public TextView changeMasterCodeText;
    public LinearLayout sendMailLayout;
    public CustomFontEditText mailInput;
    /**
     * Set only by startCountDown; dismiss cancels it so no tick touches the link after the panel
     * is gone.
     */
    public CountDownTimer countDownTimer;
    /**
     * Container the layout is inflated into; when it is null the constructor inflates nothing and
     * every view field stays null.
     */
    public RelativeLayout parentLayout;

    public Context context;

    public MasterCodeView(LockScreenOverlay listener, RelativeLayout parentLayout, Context context) {
        this.listener = listener;
        this.parentLayout = parentLayout;
        this.context = context;
        if (this.parentLayout != null) {
            // Attaching to the parent (third argument true) shows the panel at once, and the views
            // are then looked up inside it.
            LayoutInflater.from(context).inflate(R.layout.layout_master_code, this.parentLayout, true);
            rootLayout = this.parentLayout.findViewById(R.id.ll_lucky_number);
            rootLayout.setOnClickListener(this);
            rootLayout.findViewById(R.id.bt_accept).setOnClickListener(this);
            rootLayout.findViewById(R.id.iv_cancel).setOnClickListener(this);

            luckyNumberInput = rootLayout.findViewById(R.id.et_lucky_number);
            guideText = rootLayout.findViewById(R.id.tv_guide);

            inputCodeLayout = rootLayout.findViewById(R.id.ll_input_code);
            changeMasterCodeText = rootLayout.findViewById(R.id.tv_change_master_code);
            rootLayout.findViewById(R.id.tv_change_master_code).setOnClickListener(this);

            sendMailLayout = rootLayout.findViewById(R.id.ll_send_mail);
            mailInput = rootLayout.findViewById(R.id.edt_mail);
            rootLayout.findViewById(R.id.btn_send).setOnClickListener(this);

            String dataChangeMasterCode = context.getString(R.string.forget_master_code);
            // The resource text holds HTML, so it is parsed and shown as styled spannable text.
            changeMasterCodeText.setText(Html.fromHtml(dataChangeMasterCode), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Cancels the countdown first so no later tick updates the link, then detaches the panel; an
     * exception from removal is only printed.
     */
    public void dismiss() {
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (parentLayout != null) {
            try {
                parentLayout.removeView(rootLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts down timer milliseconds with one tick per second. Each tick rewrites the recovery
     * link as a half-transparent, unclickable resend message with the seconds left. onFinish
     * restores the original link text, clickability and full opacity.
     */
    public final void startCountDown(long timer) {
        countDownTimer = new CountDownTimer(timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast runs before the division, so 44,600 ms left shows as 44 seconds; the
                // 45,000 ms used here stays well within int range.
                int step = (int) millisUntilFinished / 1000;
                // The seconds message is formatted first and then embedded in the HTML resend
                // template.
                String data = String.format(getContext(MasterCodeView.this).getString(R.string.re_send_verification_code_after), step);
                if (getChangeMasterCodeText(MasterCodeView.this) != null) {
                    String html = String.format(getContext(MasterCodeView.this).getString(R.string.re_send_master_code), data);
                    getChangeMasterCodeText(MasterCodeView.this).setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);
                    getChangeMasterCodeText(MasterCodeView.this).setClickable(false);
                    getChangeMasterCodeText(MasterCodeView.this).setAlpha(0.5f);
                }
            }

            @Override
            public void onFinish() {
                if (getChangeMasterCodeText(MasterCodeView.this) != null) {
                    getChangeMasterCodeText(MasterCodeView.this).setText(Html.fromHtml(getContext(MasterCodeView.this).getString(R.string.forget_master_code)), TextView.BufferType.SPANNABLE);
                    getChangeMasterCodeText(MasterCodeView.this).setClickable(true);
                    getChangeMasterCodeText(MasterCodeView.this).setAlpha(1f);
                }
            }
        };

        // Disables the link before the timer starts so it cannot be tapped again while the
        // countdown begins.
        if (changeMasterCodeText != null)
            changeMasterCodeText.setClickable(false);

        countDownTimer.start();
    }

    /**
     * Static accessors the anonymous timer uses to reach this view's fields through
     * MasterCodeView.this.
     */
    public static TextView getChangeMasterCodeText(MasterCodeView view) {
        return view.changeMasterCodeText;
    }

    public static Context getContext(MasterCodeView view) {
        return view.context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                this.dismiss();
                break;
            case R.id.bt_accept: {
                // mailInput is null when no layout was inflated; the click is then ignored before
                // the code input is touched.
                if (mailInput == null) {
                    return;
                }
                Editable codeData = luckyNumberInput.getText();
                // The typed code must be non-empty and equal the stored lucky number exactly;
                // nothing is trimmed, so a trailing space fails the check.
                if (!TextUtils.isEmpty(codeData) && Prefs.getInstance(context).luckyNumber().equals(codeData.toString())) {
                    // The panel is removed and the overlay hidden before the password change
                    // screen opens with the current lock type.
                    this.dismiss();
                    listener.hide();
                    int mode = Prefs.getInstance(context).lockType();
                    final Intent intent = new Intent(context, ChangePasswordActivity.class);
                    intent.putExtra("intent_mode", mode);
                    intent.putExtra("intent_setUp", false);
                    intent.putExtra("intent_setConfirmIgnore", true);
                    intent.putExtra("intent_pre_theme_id", 0);
                    intent.putExtra("intent_restore_theme", false);
                    // Needed because the context need not be an Activity, and starting an activity
                    // from another context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                } else {
                    // On a mismatch the field is cleared and an error is shown on it.
                    luckyNumberInput.setText("");
                    luckyNumberInput.setError(context.getText(R.string.error_master_code));
                }
                break;
            }
            // Swaps the code input for the email form; reachable only while the link is clickable,
            // which the countdown turns off.
            case R.id.tv_change_master_code:
                try {
                    inputCodeLayout.setVisibility(View.GONE);
                    sendMailLayout.setVisibility(View.VISIBLE);
                    guideText.setText(R.string.forget_password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_send: {
                // Without a network connection only a toast is shown and the panel stays as it is.
                if (!DeviceUtils.isNetworkConnected(context)) {
                    Toast.makeText(context, R.string.not_connect_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isMailValid = mailInput != null &&
                        mailInput.getText() != null && new EmailValidator().isValidEmail(mailInput.getText().toString());
                if (isMailValid) {
                    // The request is sent only when the trimmed address equals the stored
                    // confirmation email. The panel switch and countdown below run either way, so
                    // the screen looks the same whether or not it matched.
                    if (TextUtils.equals(mailInput.getText().toString().trim(), Prefs.getInstance(context).getUserMailConfirmation())) {
                        // The untrimmed text is what gets encrypted; sendMasterCodeEmail later
                        // strips newlines and outer whitespace from the encrypted result.
                        String email = Security.encryptAES(mailInput.getText().toString());
                        sendMasterCodeEmail(email);
                    }

                    try {
                        inputCodeLayout.setVisibility(View.VISIBLE);
                        sendMailLayout.setVisibility(View.GONE);
                        guideText.setText(R.string.input_master_code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Keeps the recovery link disabled for 45 seconds.
                    startCountDown(45000L);
                } else {
                    // An empty or malformed address only shows a toast and keeps the email form
                    // open.
                    Toast.makeText(context, R.string.email_error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Builds an asynchronous POST whose endpoint is decoded from a Base64 constant at run time.
     * The app token goes in the S-LOCK header, and the encrypted master code and email go as form
     * fields.
     */
    public void sendMasterCodeEmail(String email) {
        ANRequest.PostRequestBuilder sendMasterCode = AndroidNetworking.post(
                new String(Base64.decode("aHR0cDovL2xvY2tpdmEudGFwb24uYXBwL2FwcGxvY2svbWFzdGVyLWNvZGU=", Base64.DEFAULT))
        );

        sendMasterCode.addHeaders("S-LOCK", AppLockManager.getInstance(context).getTokenAppValue());
        sendMasterCode.setPriority(Priority.MEDIUM);
        // Both encrypted values have newline characters removed and are trimmed before being
        // added.
        sendMasterCode.addBodyParameter("mastercode", Security.encryptAES(Prefs.getInstance(context).luckyNumber())
                .replace("\n", "").trim());
        sendMasterCode.addBodyParameter("email", email.replace("\n", "").trim());

        sendMasterCode.build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }
}
