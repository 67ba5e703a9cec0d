/*
 * Setup screen for intruder selfies. It has a switch that turns detection on once camera
 * permission is granted, a collapsible row of four buttons choosing how many failed attempts
 * trigger a photo, and a mail row that leads to the premium screen or to address confirmation.
 * Enabling waits for the permission: onCheckedChanged requests it, and onRequestPermissionsResult
 * replays the enabling once it is granted. Settings go to Prefs and are broadcast as
 * "intent_intruder_enable" and "intent_intruder_attempt". When stored intruder photos already
 * exist, onCreate forwards to IntruderListActivity and closes this screen.
 */
package securitylock.fingerlock.features.intruder;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.R;
import securitylock.fingerlock.features.email.EmailConfirmActivity;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;
import unnamed.IntruderUriProvider;
import unnamed.ToastUtil;

public class IntruderSetupActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public SwitchCompat enableSwitch;
    public RelativeLayout attemptsCountLayout;
    /**
     * Starts at 3. If the stored count is 3, the first selectAttempts call returns early, leaving
     * the button styles untouched and broadcasting nothing.
     */
    public int selectedAttempts = 3;
    public List<TextView> attemptViews;
    public LinearLayout attemptsSelectLayout;
    public ImageView moreIcon;
    /**
     * Also serves as the open state of the attempts selector: the count row flips it without
     * changing detection, and enabling the switch sets it.
     */
    public boolean intruderEnabled;
    public RelativeLayout premiumButtonLayout;
    public RelativeLayout mailLayout;
    public ImageView tickIcon;

    public final void updateSelectorState() {
        if (intruderEnabled) {
            moreIcon.setImageResource(R.drawable.ic_intruder_setting_close);
            attemptsSelectLayout.setVisibility(View.VISIBLE);
        } else {
            moreIcon.setImageResource(R.drawable.ic_intruder_setting_open);
            attemptsSelectLayout.setVisibility(View.GONE);
        }
    }

    public void initView() {
        tvTitle.setText(getString(R.string.intruder_selfie));
        TextView attempts1 = findViewById(R.id.textView1);
        attempts1.setOnClickListener(this);
        TextView attempts2 = findViewById(R.id.textView2);
        attempts2.setOnClickListener(this);
        TextView attempts3 = findViewById(R.id.textView3);
        attempts3.setOnClickListener(this);
        TextView attempts4 = findViewById(R.id.textView4);
        attempts4.setOnClickListener(this);
        // List position i - 1 holds the button for i attempts, which selectAttempts relies on.
        attemptViews = new ArrayList<>(Arrays.asList(attempts1, attempts2, attempts3, attempts4));

        enableSwitch = findViewById(R.id.sw_enable);
        attemptsCountLayout = findViewById(R.id.rl_count);
        moreIcon = findViewById(R.id.iv_setting_more);
        attemptsSelectLayout = findViewById(R.id.ll_select_count);
        premiumButtonLayout = findViewById(R.id.rl_button_premium);
        mailLayout = findViewById(R.id.rl_mail);
        tickIcon = findViewById(R.id.iv_tick);

        // The switch listener is attached only after this setChecked, so restoring the saved state
        // does not trigger a permission request or a broadcast.
        intruderEnabled = Prefs.getInstance(this).isEnabledDetectingIntruder();
        enableSwitch.setChecked(intruderEnabled);

        enableSwitch.setOnCheckedChangeListener(this);
        attemptsCountLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);

        updateSelectorState();
    }

    @Override
    public int layout() {
        return R.layout.activity_intruder_setup;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1223 with a successful result opens address confirmation, unless this
        // screen is already closing.
        if (requestCode == 1223 && resultCode == RESULT_OK) {
            if (!isFinishing()) {
                startActivity(new Intent(this, EmailConfirmActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An intruder listener registered with AppLockManager may consume back by returning true.
        // If it returns false, or no manager or listener exists, normal back handling runs.
        if (AppLockManager.getInstance(this) == null || AppLockManager.getInstance(this).getIntrusderListener() == null
                || !AppLockManager.getInstance(this).getIntrusderListener().onActivityBackPress(this, false)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Without camera permission nothing is stored. The request uses code 100, which
        // onRequestPermissionsResult matches to finish the enabling.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            intruderEnabled = b;
            // Enabling opens the attempts selector; disabling leaves its visibility as it is.
            if (b) {
                moreIcon.setImageResource(R.drawable.ic_intruder_setting_close);
                attemptsSelectLayout.setVisibility(View.VISIBLE);
            }
            Prefs prefs = Prefs.getInstance(this);
            // Mail reports stay on only while detection is on and the user is premium with a
            // confirmed address; every other case stores false.
            if (!b) {
                prefs.setActiveSendIntrusderByMail(b);
            } else if (prefs.isActiveUserPremium() && !TextUtils.isEmpty(prefs.getUserMailConfirmation())) {
                prefs.setActiveSendIntrusderByMail(b);
            } else {
                prefs.setActiveSendIntrusderByMail(false);
            }
            // Both flags are stored before the broadcast is sent.
            Prefs.getInstance(this).enabledDetectingIntruder(b);
            Intent intent = new Intent("intent_intruder_enable");
            intent.putExtra("IntruderEnabled", b);
            this.sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the count row only expands or collapses the selector; the detection flag in
        // Prefs is not touched.
        if (id == R.id.rl_count) {
            intruderEnabled = !intruderEnabled;
            updateSelectorState();
        } else if (id == R.id.rl_mail) {
            // Premium users without a confirmed address go to confirmation, those with one get a
            // toast, and non-premium users go to the premium screen.
            boolean isPremium = Prefs.getInstance(this).isActiveUserPremium();
            if (isPremium) {
                if (TextUtils.isEmpty(Prefs.getInstance(this).getUserMailConfirmation())) {
                    startActivity(new Intent(this, EmailConfirmActivity.class));
                } else {
                    ToastUtil.show(this, R.string.successfully_verified);
                }
            } else {
                startActivity(new Intent(this, AppLockManager.getInstance(this).getPremiumActivity()));
            }
        } else if (id == R.id.textView1) {
            selectAttempts(1);
        } else if (id == R.id.textView2) {
            selectAttempts(2);
        } else if (id == R.id.textView3) {
            selectAttempts(3);
        } else if (id == R.id.textView4) {
            selectAttempts(4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Skip the setup screen when intruder photos already exist.
        ContentResolver cr = getContentResolver();
        if (null != cr) {
            final Cursor cursor = cr.query(IntruderUriProvider.getContentUri(this),
                    new String[]{"_id"},
                    null, null, "_id DESC");

            if (null != cursor) {
                // Only the row count is needed, so the cursor is closed before any navigation.
                int len = cursor.getCount();
                cursor.close();
                if (len > 0) {
                    Intent intent = new Intent(this, IntruderListActivity.class);
                    this.startActivity(intent);
                    this.overridePendingTransition(-1, -1);
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers a result with no entries, which Android delivers when the
        // request is interrupted.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A switch already shown on fires no change, so the enabling is run here.
            if (enableSwitch.isChecked()) {
                onCheckedChanged(enableSwitch, true);
            } else {
                enableSwitch.setChecked(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int res = ContextCompat.checkSelfPermission(IntruderSetupActivity.this, Manifest.permission.CAMERA);
        // Without camera permission the count and mail rows are dimmed, and the tick icon and
        // premium button keep whatever state they had.
        if (res != PackageManager.PERMISSION_GRANTED) {
            attemptsCountLayout.setAlpha(.5f);
            mailLayout.setAlpha(.5f);
        } else {
            attemptsCountLayout.setAlpha(1f);
            boolean isPremium = Prefs.getInstance(this).isActiveUserPremium();
            boolean mailConfirmed = isPremium && !TextUtils.isEmpty(Prefs.getInstance(this).getUserMailConfirmation());
            // Non-premium users see the mail row dimmed and the premium button shown. The tick
            // shows active only for a premium user with a confirmed address.
            mailLayout.setAlpha(isPremium ? 1f : .5f);

            tickIcon.setImageResource(mailConfirmed ? R.drawable.ic_email_notify_active : R.drawable.ic_email_notify_unactive);
            premiumButtonLayout.setVisibility(Prefs.getInstance(this).isActiveUserPremium() ? View.GONE : View.VISIBLE);
        }
        // Re-applies the stored count on every resume, so a value changed on the settings screen
        // is reflected here.
        selectAttempts(Prefs.getInstance(this).getPreIntruderCount());
    }

    @Override
    public void onToolBarClick() {
        onBackPressed();
    }

    public final void selectAttempts(int which) {
        // A repeat of the current selection changes nothing and sends no broadcast.
        if (which == selectedAttempts) return;
        for (int i = 1; i <= attemptViews.size(); i++) {
            TextView attemptView = attemptViews.get(i - 1);
            // A count outside 1 to 4, such as 5 chosen on the settings screen, leaves every button
            // in the unselected style but is still kept in selectedAttempts.
            if (which == i) {
                attemptView.setTextColor(getResources().getColor(R.color.white));
                attemptView.setBackground(getDrawable(R.drawable.selector_button_boder_app));
            } else {
                attemptView.setTextColor(getResources().getColor(R.color.black));
                attemptView.setBackground(getDrawable(R.drawable.btn_stroke_gray_boder));
            }
        }
        selectedAttempts = which;
        // The count is saved and broadcast only while the switch is on. Otherwise the choice is
        // only visual and lives in selectedAttempts until the next onResume replaces it with the
        // stored count.
        if (enableSwitch.isChecked()) {
            Prefs.getInstance(this).setPreIntruderCount(selectedAttempts);
            Intent intent = new Intent("intent_intruder_attempt");
            intent.putExtra("IntruderAttempts", selectedAttempts);
            this.sendBroadcast(intent);
        }
    }

}
