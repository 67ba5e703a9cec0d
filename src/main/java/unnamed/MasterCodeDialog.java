/*
 * Shows a master-code overlay inside a BackKeyRelativeLayout with two panels. One panel takes the
 * stored lucky number and opens ChangePasswordActivity, and the other takes an email address and
 * requests the code by a network POST. The constructor inflates and wires every view through
 * initViews, and onClick handles all taps: it switches panels, checks input and starts the
 * 45-second resend countdown. The countdown and dismiss share resendTimer, so dismiss cancels it
 * before removing the overlay and re-enabling the back key.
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

public class MasterCodeDialog implements View.OnClickListener {
    /**
     * onClick compares this field's text with the lucky number stored in Prefs when the accept
     * button is pressed.
     */
    public EditText luckyNumberEdit;
    public final BackKeyRelativeLayout parentLayout;
    public BackKeyRelativeLayout lockLayout;
    public TextView changeCodeText, guideText;
    public LinearLayout sendMailLayout, inputCodeLayout;
    public CustomFontEditText mailInput;
    public final Context context;
    /**
     * Each startResendTimer call creates a new timer here, and dismiss cancels the most recent
     * one.
     */
    public CountDownTimer resendTimer;

    public MasterCodeDialog(BackKeyRelativeLayout parentLayout, Context context) {
        this.parentLayout = parentLayout;
        this.context = context;
        initViews();
    }

    /**
     * Counts down in one-second ticks, showing the remaining seconds on the change-code link while
     * it is disabled and dimmed. When the count ends, the link gets its original text,
     * clickability and full opacity back.
     */
    public final void startResendTimer(long millisInFuture) {
        resendTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so 44700 ms left becomes 44700 / 1000 = 44
                // seconds.
                String countDownFormat = String.format(context.getString(R.string.re_send_verification_code_after), (int) millisUntilFinished / 1000);
                if (changeCodeText != null) {
                    changeCodeText.setText(Html.fromHtml(String.format(context.getString(R.string.re_send_master_code), countDownFormat)), TextView.BufferType.SPANNABLE);
                    changeCodeText.setClickable(false);
                    changeCodeText.setAlpha(0.5f);
                }
            }

            @Override
            public void onFinish() {
                if (changeCodeText != null) {
                    changeCodeText.setText(Html.fromHtml(context.getString(R.string.forget_master_code)), TextView.BufferType.SPANNABLE);
                    changeCodeText.setClickable(true);
                    changeCodeText.setAlpha(1f);
                }
            }
        };
        // Blocks taps at once instead of waiting for the first tick callback.
        if (changeCodeText != null) changeCodeText.setClickable(false);
        resendTimer.start();
    }


    /**
     * Posts the encrypted lucky number and the given address as form fields, with the app token in
     * the S-LOCK header. The response and error callbacks do nothing with what they receive.
     */
    public void sendMasterCodeToEmail(String entryCode) {
        ANRequest.PostRequestBuilder requestBuilder =
                AndroidNetworking.post(new String(Base64.decode("aHR0cDovL2xvY2tpdmEudGFwb24uYXBwL2FwcGxvY2svbWFzdGVyLWNvZGU=", Base64.DEFAULT)));
        requestBuilder.addHeaders("S-LOCK", AppLockManager.getInstance(context).getTokenAppValue());
        requestBuilder.setPriority(Priority.MEDIUM);
        // Newlines and surrounding whitespace are stripped from the encrypted value before it is
        // sent.
        requestBuilder.addBodyParameter("mastercode", Security.encryptAES(Prefs.getInstance(context).luckyNumber()).replace("\n", "").trim());
        // The caller passes the address already encrypted, so the same cleanup is applied to it.
        requestBuilder.addBodyParameter("email", entryCode.replace("\n", "").trim());
        requestBuilder.build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String result) {

            }

            @Override
            public void onError(ANError error) {

            }
        });

    }

    public void dismiss() {
        // Cancelling first stops pending ticks from writing to views that are about to be
        // detached.
        if (resendTimer != null) resendTimer.cancel();
        if (parentLayout != null) {
            // A failure to remove the view is only printed and does not stop the back key from
            // being re-enabled.
            try {
                parentLayout.removeView(lockLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restores back-key handling that the host layout may have disabled while the overlay
            // was shown.
            if (parentLayout.isDisableBackKey()) {
                parentLayout.setDisableBackKey(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on lockLayout itself match no branch, so they are consumed without any effect.
        int viewId = view.getId();
        if (viewId == R.id.iv_cancel) {
            dismiss();
        } else if (viewId == R.id.bt_accept) {
            // Does nothing when the mail field is null, as it is when parentLayout was null and
            // initViews created no views.
            if (mailInput == null) return;
            Editable editable = luckyNumberEdit.getText();
            // Only an exact match with the stored lucky number opens the password change screen,
            // which is passed the current lock type and fixed flags.
            if (!TextUtils.isEmpty(editable) && Prefs.getInstance(context).luckyNumber().equals(editable.toString())) {
                int lockedType = Prefs.getInstance(context).lockType();
                Intent intent = new Intent(context, ChangePasswordActivity.class);
                intent.putExtra("intent_mode", lockedType);
                intent.putExtra("intent_setUp", false);
                intent.putExtra("intent_setConfirmIgnore", true);
                intent.putExtra("intent_pre_theme_id", 0);
                intent.putExtra("intent_restore_theme", false);
                // Required to start an activity from a Context that may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // A wrong or empty entry clears the field and shows an inline error.
                luckyNumberEdit.setText("");
                luckyNumberEdit.setError(context.getText(R.string.error_master_code));
            }
        } else if (viewId == R.id.tv_change_master_code) {
            try {
                // Switches from the code-entry panel to the email panel; exceptions from missing
                // views are only printed.
                inputCodeLayout.setVisibility(View.GONE);
                sendMailLayout.setVisibility(View.VISIBLE);
                guideText.setText(R.string.forget_password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.btn_send) {
            // The network check comes first, so nothing is validated or sent while offline.
            if (!DeviceUtils.isNetworkConnected(context)) {
                Toast.makeText(context, R.string.not_connect_network, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mailInput != null && mailInput.getText() != null && new EmailValidator().isValidEmail(mailInput.getText().toString())) {
                String _mail = mailInput.getText().toString().trim();
                // The code is only mailed when the address matches the confirmed one
                if (TextUtils.equals(_mail, Prefs.getInstance(context).getUserMailConfirmation())) {
                    sendMasterCodeToEmail(Security.encryptAES(mailInput.getText().toString()));
                }
                // Whether or not the address matched, the view goes back to code entry and the
                // 45000 ms countdown starts, so a non-matching address gives the same feedback as
                // one that was sent.
                try {
                    inputCodeLayout.setVisibility(View.VISIBLE);
                    sendMailLayout.setVisibility(View.GONE);
                    guideText.setText(R.string.input_master_code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startResendTimer(45000);
            } else {
                Toast.makeText(context, R.string.email_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing when parentLayout is null, which leaves every view field null. Otherwise it
     * inflates layout_master_code attached to parentLayout and registers this object as the click
     * listener for the overlay and the accept, cancel, change-code and send views.
     */
    public final void initViews() {
        if (parentLayout != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.layout_master_code, parentLayout, true);
            lockLayout = (BackKeyRelativeLayout) parentLayout.findViewById(R.id.ll_lucky_number);
            lockLayout.setOnClickListener(this);
            lockLayout.findViewById(R.id.bt_accept).setOnClickListener(this);
            lockLayout.findViewById(R.id.iv_cancel).setOnClickListener(this);
            luckyNumberEdit = (EditText) lockLayout.findViewById(R.id.et_lucky_number);

            guideText = (TextView) lockLayout.findViewById(R.id.tv_guide);
            inputCodeLayout = (LinearLayout) lockLayout.findViewById(R.id.ll_input_code);
            changeCodeText = (TextView) lockLayout.findViewById(R.id.tv_change_master_code);
            lockLayout.findViewById(R.id.tv_change_master_code).setOnClickListener(this);

            sendMailLayout = (LinearLayout) lockLayout.findViewById(R.id.ll_send_mail);
            mailInput = (CustomFontEditText) lockLayout.findViewById(R.id.edt_mail);
            lockLayout.findViewById(R.id.btn_send).setOnClickListener(this);
            // Sets the initial link text, which onFinish later restores.
            changeCodeText.setText(Html.fromHtml(context.getString(R.string.forget_master_code)), TextView.BufferType.SPANNABLE);
        }
    }
}
