/*
 * Settings screen for intruder detection. A switch turns detection on or off, a dialog picks how
 * many failed attempts (1 to 5) trigger it, and a row toggles mail reports. Each change is written
 * to Prefs. The enable flag and the attempt count are also sent as broadcasts so other components
 * can follow them. The mail flag depends on the enable flag, on premium status and on a confirmed
 * address, and onResume re-checks these so a flag left on without an address is cleared.
 */
package securitylock.fingerlock.features.intruder;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.R;
import securitylock.fingerlock.features.email.EmailConfirmActivity;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;
import unnamed.ViewClickListener;

public class IntruderSettingsActivity extends BaseActivity {
    public SwitchCompat enableSwitch;
    public TextView attemptsCountView;
    public RelativeLayout premiumButton;
    public SwitchCompat emailSwitch;

    private void onAttemptsSelected(String[] intruderSettings, DialogInterface dialog, int which) {
        attemptsCountView.setText(intruderSettings[which]);
        // The dialog index is zero-based, so picking the item "3" arrives as which = 2 and stores
        // 3 attempts.
        int attempts = which + 1;
        Prefs.getInstance(IntruderSettingsActivity.this).setPreIntruderCount(attempts);
        Intent intent = new Intent("intent_intruder_attempt");
        intent.putExtra("IntruderAttempts", attempts);
        this.sendBroadcast(intent);
    }

    private void onEnableChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.getInstance(this).enabledDetectingIntruder(isChecked);
        Intent intent = new Intent("intent_intruder_enable");
        intent.putExtra("IntruderEnabled", isChecked);
        sendBroadcast(intent);
        enableSwitch.setText(isChecked ? R.string.on : R.string.off);
        Prefs prefs = Prefs.getInstance(IntruderSettingsActivity.this);
        // Turning detection off always turns mail reports off too. Turning it on re-enables mail
        // only for a premium user with a confirmed address; otherwise the mail switch and flag
        // keep their current values.
        if (!isChecked) {
            emailSwitch.setChecked(isChecked);
            prefs.setActiveSendIntrusderByMail(isChecked);
        }
        else if (prefs.isActiveUserPremium() && !TextUtils.isEmpty(prefs.getUserMailConfirmation())) {
            emailSwitch.setChecked(isChecked);
            prefs.setActiveSendIntrusderByMail(isChecked);
        }

    }

    /**
     * Detection needs both the stored enable flag and a granted camera permission; if either is
     * missing this returns false.
     */
    public static boolean canDetectIntruder(Context context) {
        return Prefs.getInstance(context).isEnabledDetectingIntruder() &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void initView() {
        tvTitle.setText(R.string.setting);

        enableSwitch = findViewById(R.id.sc_enable);
        attemptsCountView = findViewById(R.id.tv_attempts_count);
        premiumButton = findViewById(R.id.rl_button_premium);
        emailSwitch = findViewById(R.id.sc_enable_email);
        ViewGroup ll_mail = findViewById(R.id.ll_mail);

        // The listener is attached after the initial setChecked, so loading the saved state does
        // not run onEnableChanged or send a broadcast.
        boolean isEnabled = Prefs.getInstance(this).isEnabledDetectingIntruder();
        enableSwitch.setChecked(isEnabled);
        enableSwitch.setText(isEnabled ? R.string.on : R.string.off);
        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onEnableChanged(buttonView, isChecked));
        attemptsCountView.setText(String.valueOf(Prefs.getInstance(this).getPreIntruderCount()));

        ll_mail.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClicked(View view) {
                toggleSendByMail();
            }
        });

    }

    // Premium users toggle mail reports; others are sent to the premium screen.
    public final void toggleSendByMail() {
        Prefs prefs = Prefs.getInstance(this);
        if (prefs.isActiveUserPremium()) {
            // The flag is set on before any address check. If the user leaves EmailConfirmActivity
            // without confirming, onResume finds no address and sets the flag back to false.
            boolean value = !emailSwitch.isChecked();
            emailSwitch.setChecked(value);
            Prefs.getInstance(this).setActiveSendIntrusderByMail(value);

            prefs = Prefs.getInstance(this);
            if (TextUtils.isEmpty(prefs.getUserMailConfirmation())) {
                startActivity(new Intent(this, EmailConfirmActivity.class));
            }
        } else {
            startActivity(new Intent(this, AppLockManager.getInstance(this).getPremiumActivity()));
        }
    }

    @Override
    public int layout() {
        return R.layout.activity_intruder_settings;
    }

    @Override
    public void onBackPressed() {
        // When no IntruderListActivity instance is reported, back opens the list screen instead of
        // leaving, and this activity is not finished.
        if (IntruderListActivity.getInstance() == null) {
            startActivity(new Intent(this, IntruderListActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Prefs prefs = Prefs.getInstance(this);
        boolean isPremium = prefs.isActiveUserPremium();
        // Premium users see the mail switch; others see the premium button in its place.
        premiumButton.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        emailSwitch.setVisibility(isPremium ? View.VISIBLE : View.GONE);
        // The switch shows on only when the flag is set and a confirmed address exists. In every
        // other case the flag is rewritten to false so the stored value matches what is shown.
        boolean isChecked = Prefs.getInstance(this).isActiveSendIntrusderByMail()
                && !TextUtils.isEmpty(Prefs.getInstance(this).getUserMailConfirmation());
        emailSwitch.setChecked(isChecked);
        if (!isChecked) {
            Prefs.getInstance(this).setActiveSendIntrusderByMail(false);
        }
    }

    @Override
    public void onToolBarClick() {
        onBackPressed();
    }

    public void selectAttemptsCount(View v) {
        // Offers 1 to 5 attempts; onAttemptsSelected turns the chosen index into the count.
        final String[] intruderSettings = new String[]{"1", "2", "3", "4", "5"};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(IntruderSettingsActivity.this);
        dialogBuilder.setItems(intruderSettings, (dialog, which) -> onAttemptsSelected(intruderSettings, dialog, which));
        dialogBuilder.create().show();
    }
}
