/*
 * Runs a three-step email verification screen: the user enters an address, the trimmed address is
 * AES-encrypted and sent in a code request, and the returned code is compared on the device with
 * what the user types. The step shown is chosen on each resume from the pending address and code
 * in Prefs and the in-memory confirmed address, so a pending verification survives leaving the
 * screen. A successful request stores the code, pending address and request time, moves to step 2
 * and starts a 45-second resend lockout, which restoreCountdown rebuilds from the stored time.
 * Confirming saves the address as confirmed and clears the pending data.
 */
package securitylock.fingerlock.features.email;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.utils.Security;
import securitylock.fingerlock.views.CustomFontEditText;
import securitylock.fingerlock.views.CustomFontTextView;

import unnamed.BaseActivity;
import unnamed.DeviceUtils;
import unnamed.EmailCodeRequester;
import unnamed.EmailValidator;

public class EmailConfirmActivity extends BaseActivity implements View.OnClickListener {

    // UI
    public CustomFontEditText emailInput;
    public CustomFontEditText confirmCodeInput;
    public CustomFontTextView titleText;
    public CustomFontTextView confirmEmailText;
    public CustomFontTextView resendText;
    public CustomFontTextView noteText;
    public Button nextButton;
    public Button cancelButton;
    public LinearLayout successLayout;
    public ProgressBar progressBar;

    public EmailCodeRequester emailRequester;
    /**
     * Current step: 1 is email entry, 2 is code entry and 3 is confirmed. Only showStep sets it,
     * and onClick and the timer's onFinish read it.
     */
    public int step;
    /**
     * Code returned by the last successful request, also kept in Prefs. Cancel and a failed
     * request set it to empty.
     */
    public String confirmationCode;
    public CountDownTimer countDownTimer;
    /**
     * True while the resend lockout runs. startCountdown and each tick set it, onFinish clears it,
     * and a resend tap is refused while it is true.
     */
    public boolean countingDown;
    /**
     * Set only in showStep(3). initData reads it but never loads it from Prefs, so it selects step
     * 3 only within this activity instance.
     */
    public String confirmedMail;

    /**
     * Address being verified. It is saved to Prefs after a successful request, and an empty value
     * means no verification is pending.
     */
    public String tempMail;

    @Override
    public int layout() {
        return R.layout.activity_email_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initRequester();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown is restored before the step is chosen. If initData lands on step 1 or 3,
        // showStep stops the timer again, so it keeps running only on the code step.
        restoreCountdown();
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops ticks from updating views while the screen is hidden. onResume rebuilds
        // the remaining lockout from the stored request time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    public final void initView() {
        emailInput =  findViewById(R.id.edt_email);
        confirmCodeInput = findViewById(R.id.edt_confirm_code);
        titleText = findViewById(R.id.tv_mail_title);
        noteText = findViewById(R.id.tv_note);
        confirmEmailText = findViewById(R.id.tv_confirm_email);
        nextButton = findViewById(R.id.btn_action_next);
        nextButton.setOnClickListener(this);
        resendText = findViewById(R.id.tv_resend_code);
        resendText.setOnClickListener(this);
        successLayout = findViewById(R.id.ll_verify_success);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        progressBar = findViewById(R.id.pg_loading);
        // Fills the countdown placeholder with a blank, so the text shows no remaining time until
        // a timer starts.
        resendText.setText(Html.fromHtml(String.format(getString(R.string.re_send_verification_code), " " /*countdown time*/
        )), TextView.BufferType.SPANNABLE);
    }

    /**
     * Shows the views for the given step and records the step. A value other than 1 to 3 only
     * records it and hides the keyboard.
     */
    public final void showStep(int step) {
        this.step = step;
        DeviceUtils.hideKeyboard(this);
        switch (step) {
            case 1:
                // Input email
                titleText.setText(R.string.email_input_title);
                confirmEmailText.setVisibility(View.GONE);
                emailInput.setVisibility(View.VISIBLE);
                confirmCodeInput.setVisibility(View.GONE);
                emailInput.setText("");
                confirmCodeInput.setText("");
                resendText.setVisibility(View.GONE);
                nextButton.setText(R.string.picture_cover_next);
                successLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);
                // cancel alone does not run onFinish, so onFinish is called first. Because step is
                // already 1, it hides the resend text and clears countingDown.
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
                break;
            case 2:
                // Confirm email
                titleText.setText(R.string.email_output_title);
                emailInput.setVisibility(View.GONE);
                confirmCodeInput.setVisibility(View.VISIBLE);
                emailInput.setText("");
                emailInput.setText("");
                confirmEmailText.setVisibility(View.VISIBLE);
                confirmEmailText.setText(tempMail);
                successLayout.setVisibility(View.GONE);
                nextButton.setText(R.string.email_confirm);
                resendText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.VISIBLE);

                break;
            case 3:
                // Email confirmed, show the success view
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }

                emailInput.setText("");
                emailInput.setText("");
                titleText.setVisibility(View.GONE);
                emailInput.setVisibility(View.GONE);
                confirmCodeInput.setVisibility(View.GONE);
                confirmEmailText.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                nextButton.setText(R.string.email_go_home);
                resendText.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);

                // Save confirmed mail
                if (!TextUtils.isEmpty(tempMail)) {
                    confirmedMail = tempMail;
                }

                // Saves the confirmation and clears the pending code, address and request time. A
                // stored time of 0 stops restoreCountdown from starting a timer.
                Prefs.getInstance(this).setUserMailConfirmation(confirmedMail);
                Prefs.getInstance(this).setUserMailTemporary("");
                Prefs.getInstance(this).setNumberConfirmationCode("");
                Prefs.getInstance(this).setStartTimeResquestData(0);
                break;
            default:
                break;


        }
    }

    /**
     * Replaces any running timer with a new one that lasts millis and ticks every second.
     */
    public final void startCountdown(long millis) {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

        this.countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long l) {
                resendText.setVisibility(View.VISIBLE);
                resendText.setAlpha(0.5f);
                resendText.setClickable(false);
                // The cast applies to l before the division, so l = 44,987 ms shows 44 seconds.
                String countdawnTime = String.format(getString(R.string.re_send_verification_code_after), (int) l / 1000);
                resendText.setText(Html.fromHtml(String.format(getString(R.string.re_send_verification_code), countdawnTime /*countdown time*/
                )), TextView.BufferType.SPANNABLE);
                countingDown = true;
            }

            @Override
            public void onFinish() {
                // The timer can finish after the screen has left step 2, for example when showStep
                // calls onFinish. In that case the resend text is hidden instead of re-enabled.
                if (step != 2) {
                    resendText.setVisibility(View.GONE);
                } else {
                    resendText.setVisibility(View.VISIBLE);
                    resendText.setAlpha(1.0f);
                    resendText.setClickable(true);
                    resendText.setText(Html.fromHtml(String.format(getString(R.string.re_send_verification_code), " " /*countdown time*/
                    )), TextView.BufferType.SPANNABLE);
                }
                countingDown = false;
            }
        };

        // Set at once so a resend tap is refused from the moment the timer is created, before the
        // first tick arrives.
        countingDown = true;
        countDownTimer.start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action_next:
                // Taps are ignored until a step has been shown.
                if(step < 1){
                    return;
                }else if (step == 1) {
                    // Empty input, a bad format or a missing requester all fall through to
                    // clearing tempMail and showing the error toast below.
                    if (emailInput != null && !TextUtils.isEmpty(emailInput.getText())) {
                        // Check network
                        if (!DeviceUtils.isNetworkConnected(this)) {
                            Toast.makeText(this, R.string.not_connect_network, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Save mail
                        tempMail = emailInput.getText().toString();

                        // Check format
                        boolean validFormat = new EmailValidator().isValidEmail(tempMail);
                        if (validFormat && emailRequester != null) {
                            // The result arrives later in the listener set up by initRequester,
                            // which also hides the progress bar.
                            emailRequester.sendCode(this, Security.encryptAES(tempMail.trim()));
                            progressBar.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    tempMail = "";
                    Toast.makeText(this, R.string.email_error, Toast.LENGTH_SHORT).show();
                } else if (step == 2) {
                    // TextUtils.equals returns false when no code is stored, so every input is
                    // rejected in that case.
                    if (confirmCodeInput != null && !TextUtils.isEmpty(confirmCodeInput.getText()) && TextUtils.equals(confirmCodeInput.getText().toString(), confirmationCode)) {
                        showStep(3);
                    } else {
                        Toast.makeText(this, R.string.authen_code_incorrect, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On step 3 the button reads go home and closes the screen.
                    onBackPressed();
                }
                break;

            case R.id.tv_resend_code:
                if (countingDown) {
                    return;
                }

                // Check network
                if (!DeviceUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.not_connect_network, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A resend reuses the pending address. If there is none, the tap does nothing.
                if (emailRequester != null && !TextUtils.isEmpty(tempMail)) {
                    emailRequester.sendCode(this, Security.encryptAES(tempMail.trim()));
                    progressBar.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btn_cancel:
                // Drops the pending verification in memory and Prefs and returns to email entry,
                // where showStep also stops the timer.
                tempMail = "";
                confirmationCode = "";
                Prefs.getInstance(this).setNumberConfirmationCode(confirmationCode);
                Prefs.getInstance(this).setUserMailTemporary("");
                showStep(1);
                break;
        }

    }

    /**
     * Picks the step from stored state. A pending address with no confirmed address gives step 2,
     * both empty gives step 1, and a set confirmedMail gives step 3.
     */
    public final void initData() {
        Prefs prefs = Prefs.getInstance(this);
        tempMail = prefs.getUserMailTemporary();
        confirmationCode = prefs.getNumberConfirmationCode();

        if (TextUtils.isEmpty(confirmedMail) && TextUtils.isEmpty(tempMail)) {
            // Input email
            showStep(1);
        } else if (!TextUtils.isEmpty(tempMail) && TextUtils.isEmpty(confirmedMail)) {
            // Confirmation code
            showStep(2);
        } else {
            // Email confirmed
            showStep(3);
        }
    }

    /**
     * The listener's callbacks make the step changes after each code request.
     */
    public final void initRequester() {
        emailRequester = new EmailCodeRequester(new EmailRequestListener() {
            @Override
            public void onSuccess(String code) {
                // The code is saved with the address and the current time. restoreCountdown
                // measures the lockout from that time.
                confirmationCode = code;
                Prefs.getInstance(EmailConfirmActivity.this).setNumberConfirmationCode(code);
                Prefs.getInstance(EmailConfirmActivity.this).setUserMailTemporary(tempMail);
                Prefs.getInstance(EmailConfirmActivity.this).setStartTimeResquestData(System.currentTimeMillis());
                showStep(2);
                // 45 * 1_000 = 45,000 ms, the same window that restoreCountdown checks.
                startCountdown(45 * 1_000);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(ANError error) {
                progressBar.setVisibility(View.GONE);
                // A failed request clears all pending state and returns to step 1 without showing
                // a toast.
                confirmationCode = "";
                Prefs.getInstance(EmailConfirmActivity.this).setNumberConfirmationCode(confirmationCode);
                tempMail = "";
                Prefs.getInstance(EmailConfirmActivity.this).setUserMailTemporary("");
                showStep(1);
            }
        });
    }

    // Resumes the resend countdown if the last code request is less than 45 seconds old
    public final void restoreCountdown() {
        long startTime = Prefs.getInstance(this).getStartTimeResquestData();
        long passedTime =  System.currentTimeMillis() - startTime;

        // A startTime of 0 means no request is pending. With 20,000 ms elapsed the timer gets
        // 25,000 ms, and past 45,000 ms no timer starts.
        if (startTime != 0 && passedTime <= 45000) {
            startCountdown(45000 - passedTime);
        }
    }
}
