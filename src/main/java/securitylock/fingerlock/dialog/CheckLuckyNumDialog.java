/*
 * A dialog that checks a typed master code against the one stored in preferences and offers a
 * recovery path by email. A correct code notifies the listener and closes the dialog. The forget
 * link swaps the code input for an email form. Sending first checks connectivity and the email
 * format, then posts the encrypted code only if the address matches the saved confirmation
 * address. It then switches back to code input and starts a 45-second countdown that keeps the
 * link disabled.
 */
package securitylock.fingerlock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.utils.Security;
import securitylock.fingerlock.views.CustomFontEditText;

import unnamed.DeviceUtils;
import unnamed.EmailValidator;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.StringRequestListener;

public class CheckLuckyNumDialog extends Dialog implements View.OnClickListener {


    public EditText luckyNumberInput;
    public TextView guideText;
    public LinearLayout inputCodeLayout;

    public TextView changeMasterCodeView;

    public LinearLayout sendMailLayout;

    public CustomFontEditText mailInput;
    /**
     * This is created by startCountDown and cancelled when a dismiss listener is set.
     */
    public CountDownTimer timer;
    /**
     * This is notified only when the code matches; it may be null.
     */
    public ForgetPassWordListener listener;

    /**
     * Kept for preferences, string resources, toasts and the network request.
     */
    public Context context;

    public CheckLuckyNumDialog(final Context context) {
        super(context);
        this.context = context;
    }

    public void setForgetPassWordListener(ForgetPassWordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = this.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, and ColorDrawable(0) is transparent. Both must
            // be applied before setContentView.
            window.requestFeature(1);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        this.setContentView(R.layout.dialog_check_master_code);
        this.setCanceledOnTouchOutside(false);
        this.initViews();
    }

    /**
     * This must run after setContentView, because every lookup reads the inflated layout. The link
     * text is parsed as HTML, so its markup renders as styled spans.
     */
    public final void initViews() {
        ((View)this.findViewById(R.id.bt_accept)).setOnClickListener((View.OnClickListener)this);
        ((View)this.findViewById(R.id.iv_cancel)).setOnClickListener((View.OnClickListener)this);
        this.luckyNumberInput = (EditText)this.findViewById(R.id.et_lucky_number);
        this.guideText = (TextView)this.findViewById(R.id.tv_guide);
        this.inputCodeLayout = (LinearLayout)this.findViewById(R.id.ll_input_code);
        this.changeMasterCodeView = (TextView)this.findViewById(R.id.tv_change_master_code);
        this.findViewById(R.id.tv_change_master_code).setOnClickListener((View.OnClickListener)this);
        this.sendMailLayout = (LinearLayout)this.findViewById(R.id.ll_send_mail);
        this.mailInput = (CustomFontEditText)this.findViewById(R.id.edt_mail);
        this.findViewById(R.id.btn_send).setOnClickListener((View.OnClickListener)this);
        this.changeMasterCodeView.setText(Html.fromHtml(this.context.getString(R.string.forget_master_code)),(TextView.BufferType)TextView.BufferType.SPANNABLE);
    }

    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            this.dismiss();
            return;
        }
        if (id == R.id.bt_accept) {
            Editable luckyNumber = this.luckyNumberInput.getText();
            // An empty field does nothing and shows no error.
            if (TextUtils.isEmpty((CharSequence)luckyNumber)) {
                return;
            }
            // The comparison is exact text with no trimming, so "1234 " does not match a stored
            // "1234".
            if (luckyNumber.toString().equals(Prefs.getInstance(this.context).luckyNumber())) {
                if (this.listener != null) {
                    this.listener.onChange();
                }
                this.dismiss();
            }
            else if (this.luckyNumberInput != null) {
                // A wrong code clears the field and shows the error on it, and the dialog stays
                // open.
                this.luckyNumberInput.setText((CharSequence)"");
                this.luckyNumberInput.setError((CharSequence)this.context.getText(R.string.error_master_code));
            }
        }
        else {
            if (id == R.id.tv_change_master_code) {
                try {
                    // The values 8 and 0 are View.GONE and View.VISIBLE, so the code input hides
                    // and the email form appears.
                    this.inputCodeLayout.setVisibility(Integer.valueOf(8));
                    this.sendMailLayout.setVisibility(Integer.valueOf(0));
                    this.guideText.setText(R.string.forget_password);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (id == R.id.btn_send) {
                // Connectivity is checked before the email format, so when offline even an invalid
                // address gets the network toast.
                if (!DeviceUtils.isNetworkConnected(this.context)) {
                    Toast.makeText(this.context, R.string.not_connect_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (this.mailInput == null || this.mailInput.getText() == null || !new EmailValidator().isValidEmail(this.mailInput.getText().toString())) {
                    Toast.makeText(this.context, R.string.email_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                //check đúng kiếp email cấu hình
                if(TextUtils.equals(mailInput.getText().toString().trim(), Prefs.getInstance(context).getUserMailConfirmation())){
                    //cho confirm email ngay
                    sendMasterCodeByEmail(Security.encryptAES(mailInput.getText().toString()));
                }
                try {
                    this.inputCodeLayout.setVisibility(Integer.valueOf(0));
                    this.sendMailLayout.setVisibility(Integer.valueOf(8));
                    this.guideText.setText(R.string.input_master_code);
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
                //set disable button send Mail
                startCountDown(45000L);
            }
        }
    }

    /**
     * The forget link is disabled at once. Each tick shows the remaining seconds with the link
     * dimmed to half alpha, and finishing restores the original text, full alpha and clickability.
     */
    public final void startCountDown(final long n) {
        timer = new CountDownTimer(n, 1000L) {
            public void onFinish() {
                if (CheckLuckyNumDialog.this.changeMasterCodeView != null) {
                    CheckLuckyNumDialog.this.changeMasterCodeView.setClickable(true);
                    CheckLuckyNumDialog.this.changeMasterCodeView.setAlpha(1.0f);
                    CheckLuckyNumDialog.this.changeMasterCodeView.setText(Html.fromHtml(CheckLuckyNumDialog.this.context.getString(R.string.forget_master_code)),(TextView.BufferType)TextView.BufferType.SPANNABLE);
                }
            }
            
            public void onTick(final long n) {
                // The remaining milliseconds are truncated to whole seconds, so 44950 ms left
                // shows 44.
                final String s = String.format(context.getString(R.string.re_send_verification_code_after), (int)n / 1000);
                if (CheckLuckyNumDialog.this.changeMasterCodeView != null) {
                    CheckLuckyNumDialog.this.changeMasterCodeView.setText(Html.fromHtml(String.format(CheckLuckyNumDialog.this.context.getString(R.string.re_send_master_code), s)), TextView.BufferType.SPANNABLE);
                    CheckLuckyNumDialog.this.changeMasterCodeView.setClickable(false);
                    CheckLuckyNumDialog.this.changeMasterCodeView.setAlpha(0.5f);
                }
            }
        };
        if (this.changeMasterCodeView != null) {
            this.changeMasterCodeView.setClickable(false);
        }
        this.timer.start();
    }
    
    /**
     * Setting a dismiss listener also cancels any running countdown; a plain dismiss does not
     * touch the timer.
     */
    public void setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        if (this.timer != null) {
            timer.cancel();
        }
    }


    public interface ForgetPassWordListener
    {
        void onChange();
    }

    /**
     * Posts "mastercode" (the stored code, encrypted by Security) and the given email to the URL
     * decoded from the Base64 constant, with an "S-LOCK" header holding the app token. Both values
     * have newlines removed and are trimmed. Success and error responses are both ignored, so the
     * user gets no feedback either way.
     */
    public void sendMasterCodeByEmail(String email) {
        byte[] url = Base64.decode("aHR0cDovL2xvY2tpdmEudGFwb24uYXBwL2FwcGxvY2svbWFzdGVyLWNvZGU=",0);
        ANRequest.PostRequestBuilder buildRequest = AndroidNetworking.post(new String(url));
        buildRequest.addHeaders("S-LOCK", AppLockManager.getInstance(this.context).getTokenAppValue());
        buildRequest.setPriority(Priority.MEDIUM);
        buildRequest.addBodyParameter("mastercode", Security.encryptAES(Prefs.getInstance(this.context).luckyNumber()).replace("\n", "").trim());
        buildRequest.addBodyParameter("email", email.replace("\n", "").trim());
        buildRequest.build().getAsString((StringRequestListener) new StringRequestListener() {
            public void onError(final ANError anError) {
            }
            
            public void onResponse(final String s) {
            }
        });
    }
}
