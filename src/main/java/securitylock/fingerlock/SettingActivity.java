/*
 * Builds the settings screen and keeps each row in step with the values stored through Prefs. Each
 * row either flips a preference directly or first sends the user through SetupPasswordActivity,
 * and the follow-up step runs in onActivityResult only when that returns RESULT_OK. Popup menus
 * pick the relock timeout, the lock type (PIN or pattern) and the passcode complexity, and any
 * change of lock type or complexity is handed to ChangePasswordActivity. Preference changes that
 * the lock service side must see are also sent out as broadcasts. onResume re-reads Prefs and
 * rechecks fingerprint validity, so the screen is correct again after any child activity or system
 * settings page returns.
 */
package securitylock.fingerlock;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import securitylock.fingerlock.callback.OnCLickBottomPermissionDialog;
import securitylock.fingerlock.dialog.BottomPermissionXiaomiDialog;
import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.features.email.EmailConfirmActivity;
import securitylock.fingerlock.features.lockscreen.fingerprint.FingerprintAuthHelper;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;
import unnamed.SecretNumberDialog;

/**
 * Serves as both the click listener for the gated rows and the checked-change listener for every
 * SwitchCompat, and onClick and onCheckedChanged tell the sources apart by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes only let onActivityResult tell which gated flow came back.
     * REQUEST_CHANGE_PATTERN_LOCK is used for every ChangePasswordActivity launch and has no
     * branch in onActivityResult, so those returns are only picked up by the onResume refresh.
     */
    private static final int REQUEST_CHANGE_PASS_WORD = 1218;
    private static final int REQUEST_CHANGE_PASS_WORD_LOCK_MODE = 1219;
    private static final int REQUEST_CHANGE_PASS_WORD_FINGERPRINT = 1220;
    private static final int REQUEST_CHANGE_PASS_WORD_TO_PIN = 1221;
    private static final int REQUEST_CHANGE_PATTERN_LOCK = 1222;
    private static final int REQUEST_CHANGE_PATTERN_TO_PIN = 1217;
    private static final int REQUEST_CHANGE_MAIL = 1223;
    /**
     * View and menu references stay null until initView runs. The menu fields are filled by
     * initMenus.
     */
    public TextView timeoutStatus;
    public ViewGroup timeoutLayout;
    public PopupMenu timeoutMenu;
    public PopupMenu lockModeMenu;
    public ViewGroup unlockModeLayout;
    public TextView lockModeStatus;
    public PopupMenu pinLevelMenu;
    public PopupMenu patternLevelMenu;
    public ViewGroup complexLevelLayout;
    public TextView complexLevelStatus;
    public SwitchCompat fingerprintSwitch;
    /**
     * Only created when fingerprint hardware is detected and stays null otherwise, which is why
     * every use checks it for null.
     */
    public BottomPermissionXiaomiDialog permissionDialog;
    public TextView passcodeModeText;
    public View dotView;
    public TextView luckyMailText;
    public TextView mailDescText;
    public View mailDotView;

    @Override
    public int layout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the inherited tvTitle and findViewById, so it must come after
        // super.onCreate.
        initView();
    }

    public void initView() {
        tvTitle.setText(R.string.setting);

        timeoutLayout = findViewById(R.id.ll_app_locking_timeout);
        timeoutLayout.setOnClickListener(this);
        unlockModeLayout = findViewById(R.id.ll_unlock_mode);
        unlockModeLayout.setOnClickListener(this);

        timeoutStatus = findViewById(R.id.tv_app_locking_timeout_status);
        lockModeStatus = findViewById(R.id.tv_lock_mode_status);

        // Order matters here. The pin and pattern level menus anchor on complexLevelLayout, and
        // the timeout and lock-mode menus anchor on timeoutLayout and unlockModeLayout, so all
        // three layouts must be found before initMenus builds the PopupMenus.
        initComplexLevelView();
        initMenus();

        // Each switch gets its stored value before its listener is attached, so the initial
        // setChecked does not write back or broadcast. Tapping the surrounding row toggles the
        // switch, which then goes through onCheckedChanged like a direct tap.
        SwitchCompat appAddedSwitch = findViewById(R.id.sc_app_added);
        appAddedSwitch.setChecked(Prefs.getInstance(this).getPreLockInstallApp());
        appAddedSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.cl_app_added).setOnClickListener(v -> appAddedSwitch.setChecked(!appAddedSwitch.isChecked()));

        SwitchCompat vibrateSwitch = findViewById(R.id.sc_vibrate);
        vibrateSwitch.setChecked(Prefs.getInstance(this).enabledVibrate());
        vibrateSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.cl_vibrate).setOnClickListener(v -> vibrateSwitch.setChecked(!vibrateSwitch.isChecked()));

        View clHidePattern = findViewById(R.id.cl_hide_pattern);
        SwitchCompat hidePatternSwitch = findViewById(R.id.sc_hide_pattern);
        hidePatternSwitch.setChecked((Prefs.getInstance(this).isInStealthMode()));
        hidePatternSwitch.setOnCheckedChangeListener(this);
        clHidePattern.setOnClickListener(v -> hidePatternSwitch.setChecked(!hidePatternSwitch.isChecked()));

        SwitchCompat randomKeySwitch = findViewById(R.id.sc_random_key);
        randomKeySwitch.setChecked(Prefs.getInstance(this).isEnabledRandomKeyboard());
        randomKeySwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.cl_random_keyboard).setOnClickListener(v -> randomKeySwitch.setChecked(!randomKeySwitch.isChecked()));

        // The passcode row opens ChangePasswordActivity for the current lock type without a
        // re-auth step. The label is set later in onResume.
        View modePassCodeView = findViewById(R.id.ll_mode_passcode);
        passcodeModeText = findViewById(R.id.tv_passcode_mode);
        modePassCodeView.setOnClickListener(v -> onPasscodeModeClick(v));
        initFingerprintView();
        initLuckyNumberView();
        initMailView();
    }

    /**
     * Only looks up the mail row views here. Their text and dot visibility depend on the stored
     * email and are filled in onResume.
     */
    public final void initMailView() {
        findViewById(R.id.rl_mail).setOnClickListener(this);
        luckyMailText = findViewById(R.id.tv_lucky_mail);
        mailDescText = findViewById(R.id.tv_mail_desc);
        mailDotView = findViewById(R.id.dot_view_mail);
    }

    public void initLuckyNumberView() {
        findViewById(R.id.ll_num).setOnClickListener(this);
        TextView luckyNumView = findViewById(R.id.tv_lucky_num);
        dotView = findViewById(R.id.dot_view);
        // TextUtils.isEmpty treats both null and "" as not set. In that case the row offers to
        // create the code and the dot stays visible as a prompt.
        boolean hasSetLuckyNumber = !TextUtils.isEmpty(Prefs.getInstance(this).luckyNumber());
        luckyNumView.setText(hasSetLuckyNumber ? R.string.change_secret_num : R.string.create_master_code);
        dotView.setVisibility(hasSetLuckyNumber ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * When no fingerprint hardware is detected, the row is hidden and permissionDialog stays null.
     * Every later fingerprint path depends on that null.
     */
    public final void initFingerprintView() {
        View clFingerprint = findViewById(R.id.cl_enable_fingerprint);
        fingerprintSwitch = findViewById(R.id.sc_fingerprint);
        if (FingerprintAuthHelper.instance(this).isHardwareDetected()) {
            clFingerprint.setVisibility(View.VISIBLE);
            clFingerprint.setOnClickListener(v -> onFingerprintRowClick(v));
            // If hardware exists but nothing is enrolled, the switch and the stored flag are both
            // forced off. This happens before the listener is attached, so no broadcast is sent
            // for it.
            if (!FingerprintAuthHelper.instance(this).hasEnrolledFingerprints()) {
                fingerprintSwitch.setChecked(false);
                Prefs.getInstance(SettingActivity.this).enabledFingerPrint(false);
            } else {
                fingerprintSwitch.setChecked(Prefs.getInstance(this).isEnabledFingerprint());
            }

            fingerprintSwitch.setOnCheckedChangeListener(this);
            // setCancelable(false) means the user can only leave the dialog through one of its two
            // callbacks.
            permissionDialog = new BottomPermissionXiaomiDialog();
            permissionDialog.setCancelable(false);
            permissionDialog.setPermissionDialogListener(new OnCLickBottomPermissionDialog() {
                @Override
                public void onCancelPermission() {
                    // Unchecking fires onCheckedChanged with false, which reaches the else branch
                    // and stores false and broadcasts. Cancel therefore undoes the enable.
                    fingerprintSwitch.setChecked(false);
                    if (permissionDialog != null) permissionDialog.dismiss();
                }

                @Override
                public void onConfirmPermission() {
                    if (permissionDialog != null) permissionDialog.dismiss();

                    // openMiuiPermissionEditor stores the fingerprint flag as true itself. Setting
                    // the accept flag afterwards makes later enables skip this dialog and write
                    // the preference directly.
                    openMiuiPermissionEditor();
                    Prefs.getInstance(SettingActivity.this).setAcceptPermissionXiaomi(true);
                }
            });
        } else {
            clFingerprint.setVisibility(View.GONE);
        }
    }

    public final void initComplexLevelView() {
        complexLevelLayout = findViewById(R.id.ll_complex_level);
        complexLevelStatus = findViewById(R.id.tv_complex_level_status);
        complexLevelLayout.setOnClickListener(v -> showComplexLevelMenu(v));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every return, because the user may have removed fingerprints in system
        // settings. If the switch was checked, setChecked(false) fires onCheckedChanged, which
        // stores false and broadcasts a second time.
        if (!FingerprintAuthHelper.instance(this).validFingerprint()) {
            fingerprintSwitch.setChecked(false);
            Prefs.getInstance(this).enabledFingerPrint(false);
        } else if (Prefs.getInstance(this).isEnabledFingerprint()) {
            // When the fingerprint is still valid and enabled, the broadcast is sent again so
            // listeners pick up the current state after the user was away.
            sendBroadcast(new Intent("intent_fingerprint"));
        }

        // Any value other than 0 is shown as pattern. For example, 0 gives "PIN", and 1 or any
        // other number gives "Pattern".
        int lockType = Prefs.getInstance(this).lockType();
        if (lockType == 0) {
            lockModeStatus.setText(R.string.pin);
            passcodeModeText.setText(R.string.pin_passcode);
        } else {
            lockModeStatus.setText(R.string.pattern);
            passcodeModeText.setText(R.string.pattern_passcode);
        }

        // Refreshed here as well as in initLuckyNumberView, because the secret number may have
        // been created in the SecretNumberDialog or a child activity since onCreate.
        boolean hasSetLuckyNumber = !TextUtils.isEmpty(Prefs.getInstance(this).luckyNumber());
        ((TextView) findViewById(R.id.tv_lucky_num)).setText(hasSetLuckyNumber ? R.string.change_secret_num : R.string.create_master_code);
        dotView.setVisibility(hasSetLuckyNumber ? View.INVISIBLE : View.VISIBLE);

        // The stored address itself becomes the description when it is set. Otherwise a prompt
        // string is shown and the dot stays visible.
        boolean hasEmailConfirm = !TextUtils.isEmpty(Prefs.getInstance(this).getUserMailConfirmation());
        luckyMailText.setText(hasEmailConfirm ? R.string.change_verification_email : R.string.set_verification_email);
        mailDescText.setText(hasEmailConfirm ? Prefs.getInstance(this).getUserMailConfirmation() : getString(R.string.setting_set_mail));
        mailDotView.setVisibility(hasEmailConfirm ? View.INVISIBLE : View.VISIBLE);
        updateComplexLevelText(Prefs.getInstance(this).lockType());
    }

    public final void initMenus() {
        initTimeoutMenu();
        initLockModeMenu();
        initPinLevelMenu();
        initPatternLevelMenu();
    }

    /**
     * For PIN, only the levels 4, 6 and 8 have a label. Any other stored value leaves the previous
     * text in place. For pattern, the grid size is shown as N*N, so a level of 3 shows "3*3".
     */
    public final void updateComplexLevelText(int lockType) {
        if (lockType == 0) {
            int digitComplexLevel = Prefs.getInstance(this).getPinComplexLevel();
            if (digitComplexLevel == 4) {
                complexLevelStatus.setText(getString(R.string.digit_4_number));
            } else if (digitComplexLevel == 6) {
                complexLevelStatus.setText(getString(R.string.digit_6_number));
            } else if (digitComplexLevel == 8) {
                complexLevelStatus.setText(getString(R.string.digit_8_number));
            }
        } else {
            int patternComplexLevel = Prefs.getInstance(this).getPatternComplexLevel();
            complexLevelStatus.setText(patternComplexLevel + "*" + patternComplexLevel);
        }
    }

    /**
     * The row does not toggle the switch directly. The switch only flips after
     * SetupPasswordActivity returns RESULT_OK, through the REQUEST_CHANGE_PASS_WORD_FINGERPRINT
     * branch.
     */
    private void onFingerprintRowClick(View v) {
        Intent intent = new Intent(this, SetupPasswordActivity.class);
        intent.putExtra("k_change_secret_num_app", true);
        startActivityForResult(intent, REQUEST_CHANGE_PASS_WORD_FINGERPRINT);
    }

    private void onPasscodeModeClick(View view) {
        int lockType = Prefs.getInstance(this).lockType();
        // Goes through the five-argument overload, so complexLevel is sent as 0.
        startChangePasswordActivity(lockType, false, false, 0, false);
    }

    private void showComplexLevelMenu(View view) {
        // Lock type 0 shows the PIN digit levels, and any other type shows the pattern grid
        // levels.
        if (Prefs.getInstance(this).lockType() == 0) {
            if (pinLevelMenu != null) pinLevelMenu.show();
        } else {
            if (patternLevelMenu != null) patternLevelMenu.show();
        }
    }

    /**
     * Convenience overload that sends a complexLevel of 0.
     */
    public void startChangePasswordActivity(int mode, boolean setUp, boolean restoreTheme, int preThemeId, boolean setConfirmIgnore) {
        startChangePasswordActivity(mode, setUp, restoreTheme, preThemeId, 0, setConfirmIgnore);
    }

    /**
     * Extras are read by ChangePasswordActivity under these exact keys. Every launch uses
     * REQUEST_CHANGE_PATTERN_LOCK, whatever mode or complexity is passed.
     */
    public void startChangePasswordActivity(int mode, boolean setUp, boolean restoreTheme, int preThemeId, int complexLevel, boolean setConfirmIgnore) {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        intent.putExtra("intent_mode", mode);
        intent.putExtra("intent_setUp", setUp);
        intent.putExtra("intent_pre_theme_id", preThemeId);
        intent.putExtra("intent_restore_theme", restoreTheme);
        intent.putExtra("intent_complex_level", complexLevel);
        intent.putExtra("intent_setConfirmIgnore", setConfirmIgnore);
        startActivityForResult(intent, REQUEST_CHANGE_PATTERN_LOCK);
    }

    /**
     * The timeout popup is only shown after re-auth (see onActivityResult). Here it is built and
     * the status text is set from the stored lock mode: 0 is every time, 1 is after the screen
     * locks, and 2 is a delay.
     */
    public final void initTimeoutMenu() {
        timeoutMenu = new PopupMenu(this, timeoutLayout, Gravity.START);
        timeoutMenu.getMenuInflater().inflate(R.menu.menu_app_locking_timeout, timeoutMenu.getMenu());
        // One Intent instance is shared by all later selections. putExtra overwrites keys it sets,
        // but extras set by earlier selections stay on the intent.
        Intent intent = new Intent("intent_switch_lock_mode");
        timeoutMenu.setOnMenuItemClickListener(item -> onTimeoutSelected(intent, item));
        int mode = Prefs.getInstance(this).lockMode();
        switch (mode) {
            case 0:
                if (timeoutStatus != null) timeoutStatus.setText(R.string.lock_every_time);
                break;
            case 1:
                if (timeoutStatus != null) timeoutStatus.setText(R.string.after_screen_locked);
                break;
            case 2:
                // The delay is in milliseconds, so 300000 is 5 minutes. Only the five menu values
                // have a label, and any other stored delay leaves the layout's default text.
                long lockDelay = Prefs.getInstance(this).getLockDelay();
                if (lockDelay == 30000L) {
                    if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_30_sec);
                }
                if (lockDelay == 60000L) {
                    if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_1_min);
                }
                if (lockDelay == 300000L) {
                    if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_5_min);
                }
                if (lockDelay == 600000L) {
                    if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_10_min);
                }
                if (lockDelay == 1800000L) {
                    if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_30_min);
                }
                break;
        }
    }

    public final void initLockModeMenu() {
        lockModeMenu = new PopupMenu(this, unlockModeLayout, Gravity.START);
        lockModeMenu.getMenuInflater().inflate(R.menu.menu_lock_mode, lockModeMenu.getMenu());
        // Switching type may be deferred to a setup flow when no passcode of the target type is
        // stored yet.
        lockModeMenu.setOnMenuItemClickListener(item -> onLockModeSelected(item));
    }

    public final void initPinLevelMenu() {
        pinLevelMenu = new PopupMenu(this, complexLevelLayout, Gravity.START);
        pinLevelMenu.getMenuInflater().inflate(R.menu.menu_complex_pin_level, pinLevelMenu.getMenu());
        pinLevelMenu.setOnMenuItemClickListener(item -> onPinLevelSelected(item));
    }

    /**
     * The lock type is read when the item is clicked. The item's digit count, for example 6 for
     * cl_6_pin, becomes the complexLevel extra. The new level is only applied by
     * ChangePasswordActivity; nothing here writes it to Prefs.
     */
    private boolean onPinLevelSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.cl_4_pin) {
            startChangePasswordActivity(Prefs.getInstance(this).lockType(), false, false, 0, 4, false);
        }
        if (menuItem.getItemId() == R.id.cl_6_pin) {
            startChangePasswordActivity(Prefs.getInstance(this).lockType(), false, false, 0, 6, false);
        }

        if (menuItem.getItemId() == R.id.cl_8_pin) {
            startChangePasswordActivity(Prefs.getInstance(this).lockType(), false, false, 0, 8, false);
        }
        // Returns false for every item, including handled ones.
        return false;
    }

    public final void initPatternLevelMenu() {
        patternLevelMenu = new PopupMenu(this, complexLevelLayout, Gravity.START);
        patternLevelMenu.getMenuInflater().inflate(R.menu.menu_complex_pattern_level, patternLevelMenu.getMenu());
        patternLevelMenu.setOnMenuItemClickListener(item -> onPatternLevelSelected(item));
    }

    /**
     * Same scheme as onPinLevelSelected, with grid sizes 3, 4 and 5 passed as complexLevel.
     */
    private boolean onPatternLevelSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.cl_3_pattern) {
            startChangePasswordActivity(Prefs.getInstance(this).lockType(), false, false, 0, 3, false);
        }
        if (menuItem.getItemId() == R.id.cl_4_pattern) {
            startChangePasswordActivity(Prefs.getInstance(this).lockType(), false, false, 0, 4, false);
        }

        if (menuItem.getItemId() == R.id.cl_5_pattern) {
            startChangePasswordActivity(Prefs.getInstance(this).lockType(), false, false, 0, 5, false);
        }
        return false;
    }

    /**
     * The label is refreshed from the stored type after the switch attempt. If the switch went to
     * a setup flow, the type is unchanged and the label stays as it was.
     */
    private boolean onLockModeSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rb_pin) {
            switchToPinLock();
        }
        if (menuItem.getItemId() == R.id.rb_pattern) {
            switchToPatternLock();
        }
        updateComplexLevelText(Prefs.getInstance(this).lockType());
        return false;
    }

    /**
     * Does nothing when the type is already 1. With a stored pattern, the type, theme and labels
     * switch at once. With no stored pattern, the user is re-authenticated first, and
     * onActivityResult continues with REQUEST_CHANGE_PATTERN_TO_PIN to set up a pattern.
     */
    public final void switchToPatternLock() {
        int lockTypeMode = Prefs.getInstance(this).lockType();
        if (lockTypeMode != 1) {
            String patternPass = Prefs.getInstance(this).patternPassword();
            if (!TextUtils.isEmpty(patternPass)) {
                passcodeModeText.setText(R.string.pattern_passcode);
                Prefs.getInstance(this).setLockType(1);
                // Called after setLockType has stored the new type.
                ThemeManager.instance().switchTheme();
                lockModeStatus.setText(R.string.pattern);
            } else {
                Intent intent = new Intent(this, SetupPasswordActivity.class);
                intent.putExtra("k_change_secret_num_app", true);
                startActivityForResult(intent, REQUEST_CHANGE_PATTERN_TO_PIN);
            }
        }
    }

    /**
     * Mirror of switchToPatternLock for PIN (type 0). With no stored PIN, the flow continues in
     * the REQUEST_CHANGE_PASS_WORD_TO_PIN branch of onActivityResult.
     */
    public final void switchToPinLock() {
        int lockTypeMode = Prefs.getInstance(this).lockType();
        if (lockTypeMode != 0) {
            String pinPass = Prefs.getInstance(this).pinPassword();
            if (!TextUtils.isEmpty(pinPass)) {
                Prefs.getInstance(this).setLockType(0);
                ThemeManager.instance().switchTheme();
                passcodeModeText.setText(R.string.pin_passcode);
                lockModeStatus.setText(R.string.pin);
            } else {
                Intent intent = new Intent(this, SetupPasswordActivity.class);
                intent.putExtra("k_change_secret_num_app", true);
                startActivityForResult(intent, REQUEST_CHANGE_PASS_WORD_TO_PIN);
            }
        }
    }

    /**
     * The two mode items set their own label inside applyLockMode. The delay items set the label
     * here, after applyLockDelay has stored and broadcast the value. For example, rb_10_min stores
     * mode 2 with a delay of 600000 ms and shows the 10-minute text.
     */
    private boolean onTimeoutSelected(Intent intent, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rb_default) applyLockMode(intent, 0, R.string.lock_every_time);
        if (menuItem.getItemId() == R.id.rb_screen_on_off) applyLockMode(intent, 1, R.string.after_screen_locked);
        if (menuItem.getItemId() == R.id.rb_30_sec) {
            applyLockDelay(intent, 30000L);
            if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_30_sec);
        }

        if (menuItem.getItemId() == R.id.rb_1_min) {
            applyLockDelay(intent, 60000L);
            if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_1_min);
        }

        if (menuItem.getItemId() == R.id.rb_5_min) {
            applyLockDelay(intent, 300000L);
            if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_5_min);
        }

        if (menuItem.getItemId() == R.id.rb_10_min) {
            applyLockDelay(intent, 600000L);
            if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_10_min);
        }

        if (menuItem.getItemId() == R.id.rb_30_min) {
            applyLockDelay(intent, 1800000L);
            if (timeoutStatus != null) timeoutStatus.setText(R.string.timeout_30_min);
        }
        return false;
    }

    /**
     * A delay always implies lock mode 2. Both the mode and the delay are stored and also put on
     * the shared intent, so receivers get the new values without reading Prefs.
     */
    public final void applyLockDelay(Intent intent, long lockDelayTime) {
        Prefs.getInstance(this).setLockMode(2);
        Prefs.getInstance(this).setLockDelay(lockDelayTime);
        intent.putExtra("intent_switch_lock_mode_key", 2);
        intent.putExtra("intent_delay_lock_time_key", lockDelayTime);
        sendBroadcast(intent);
    }

    /**
     * Only the mode extra is set. Any delay extra left from an earlier delay selection stays on
     * the shared intent.
     */
    public final void applyLockMode(Intent intent, int lockMode, int textID) {
        Prefs.getInstance(this).setLockMode(lockMode);
        intent.putExtra("intent_switch_lock_mode_key", lockMode);
        sendBroadcast(intent);
        timeoutStatus.setText(textID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch needs RESULT_OK. The isFinishing checks keep a dialog or activity from being
        // opened after this screen has started to close.
        if (requestCode == REQUEST_CHANGE_PASS_WORD && resultCode == RESULT_OK) {
            if (!isFinishing()) {
                new SecretNumberDialog(this).show();
            }
        } else if (requestCode == REQUEST_CHANGE_MAIL && resultCode == RESULT_OK) {
            if (!isFinishing()) {
                startActivity(new Intent(this, EmailConfirmActivity.class));
            }
        } else if (requestCode == REQUEST_CHANGE_PASS_WORD_LOCK_MODE && resultCode == RESULT_OK) {
            try {
                // Any exception from showing the popup is printed and swallowed, so the screen
                // stays up.
                if (timeoutMenu != null && !isFinishing()) timeoutMenu.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (requestCode == REQUEST_CHANGE_PASS_WORD_FINGERPRINT && resultCode == RESULT_OK) {
            if (fingerprintSwitch != null) {
                // Flipping the switch runs onCheckedChanged. Going from off to on leads to the
                // enroll dialog, the permission dialog or a direct store of true, and going from
                // on to off stores false.
                fingerprintSwitch.setChecked(!fingerprintSwitch.isChecked());
            }
        } else if (requestCode == REQUEST_CHANGE_PASS_WORD_TO_PIN && resultCode == RESULT_OK) {
            // The current theme id is saved and sent with restoreTheme=true before a theme is
            // forced for the new PIN setup. setUp and setConfirmIgnore are both true for this
            // first-time setup.
            int preThemeID = ThemeManager.instance().getTheme().getId();
            ThemeManager.instance().switchTheme(0);
            startChangePasswordActivity(0, true, true, preThemeID, true);
        }
        // This is a separate if rather than another else-if. The request codes are all distinct,
        // so at most one branch runs per result.
        if (requestCode == REQUEST_CHANGE_PATTERN_TO_PIN && resultCode == RESULT_OK) {
            int preThemeID = ThemeManager.instance().getTheme().getId();
            ThemeManager.instance().switchTheme(2);
            // Pattern counterpart of the PIN branch above: mode 1, with theme 2 forced and the
            // previous theme id passed back so it can be restored.
            startChangePasswordActivity(1, true, true, preThemeID, true);
        }
    }

    /**
     * Shown when the switch is turned on but no fingerprint is enrolled. It sends the user to
     * system settings to enroll one.
     */
    public final void showFingerprintSetupDialog() {
        CustomizeDialog fingerprintSetupDialog = new CustomizeDialog(this);
        fingerprintSetupDialog.setTitleRes(R.string.title_setup_fingerprint);
        fingerprintSetupDialog.setMessageRes(R.string.dialog_set_fingerprint);
        fingerprintSetupDialog.setAllowRes(R.string.setup_fingerprint_accept);
        fingerprintSetupDialog.setDenyRes(R.string.cancel);

        fingerprintSetupDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
            @Override
            public void onAccept() {
                // On the matching brand, a specific settings component is tried first. If it
                // cannot be started, the exception is caught and the general settings screen opens
                // instead. Other brands go straight to security settings.
                if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.android.settings", "com.android.settings.NewFingerprintActivity");
                        startActivity(intent);
                    } catch (Exception exception) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                } else {
                    startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                }

                // The switch stays checked while the user is in settings. Unless the permission
                // dialog is shown, the preference is stored true here. onResume resets it if the
                // fingerprint is not valid on return.
                if (permissionDialog != null && !Prefs.getInstance(SettingActivity.this).isAcceptPermissionXiaomi()) {
                    permissionDialog.showDialog(getSupportFragmentManager());
                } else {
                    Prefs.getInstance(SettingActivity.this).enabledFingerPrint(true);
                }
            }

            @Override
            public void onCancel() {
                // Unchecking runs onCheckedChanged with false, which stores false and broadcasts.
                fingerprintSwitch.setChecked(false);
            }
        });
        fingerprintSetupDialog.showDialog();
    }

    @Override
    public void onBackPressed() {
        // Only finishes this activity, with no confirmation step.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_mail) {
            // The first email setup opens directly. Changing an existing email needs re-auth
            // first, and after RESULT_OK the REQUEST_CHANGE_MAIL branch opens the same screen.
            if (TextUtils.isEmpty(Prefs.getInstance(this).getUserMailConfirmation())) {
                startActivity(new Intent(this, EmailConfirmActivity.class));
            } else {
                Intent intent = new Intent(this, SetupPasswordActivity.class);
                intent.putExtra("k_change_secret_num_app", true);
                startActivityForResult(intent, REQUEST_CHANGE_MAIL);
            }
        } else if (v.getId() == R.id.ll_num) {
            // The secret number row is gated by re-auth. SecretNumberDialog is shown after
            // RESULT_OK, and the label is refreshed in onResume.
            Intent intent = new Intent(this, SetupPasswordActivity.class);
            intent.putExtra("k_change_secret_num_app", true);
            startActivityForResult(intent, SettingActivity.REQUEST_CHANGE_PASS_WORD);

        } else if (v.getId() == R.id.ll_app_locking_timeout) {
            Intent intent = new Intent(this, SetupPasswordActivity.class);
            intent.putExtra("k_change_secret_num_app", true);
            startActivityForResult(intent, SettingActivity.REQUEST_CHANGE_PASS_WORD_LOCK_MODE);

        } else if (v.getId() == R.id.ll_unlock_mode) {
            // Changing lock type needs no re-auth here. switchToPinLock and switchToPatternLock go
            // through a setup flow only when no passcode of the target type is stored.
            if (lockModeMenu != null) lockModeMenu.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs for programmatic setChecked calls that change the state, so resets done in
        // onResume, onActivityResult and the dialogs all come through here.
        if (buttonView.getId() == R.id.sc_app_added) {
            Prefs.getInstance(this).setPreLockInstallApp(isChecked);
        } else if (buttonView.getId() == R.id.sc_vibrate) {
            Prefs.getInstance(this).setEnabledVibrate(isChecked);
            // Vibrate and stealth changes are both stored and broadcast with their new value. The
            // install-lock and random keyboard flags are only stored.
            Intent intent = new Intent("intent_vibrate_enabled");
            intent.putExtra("VibrateEnabled", isChecked);
            sendBroadcast(intent);
        } else if (buttonView.getId() == R.id.sc_hide_pattern) {
            Prefs.getInstance(this).setInStealthMode(isChecked);
            Intent intent = new Intent("intent_In_Stealth_Mode");
            intent.putExtra("InStealthMode", isChecked);
            sendBroadcast(intent);
        } else if (buttonView.getId() == R.id.sc_random_key) {
            Prefs.getInstance(this).setEnabledRandomKeyboard(isChecked);
        } else if (buttonView.getId() == R.id.sc_fingerprint) {
            // no fingerprint enrolled yet: offer to set one up
            if (isChecked && !FingerprintAuthHelper.instance(this).hasEnrolledFingerprints()) {
                // Any exception while building or showing the dialog is printed, and the switch
                // stays checked until onResume finds the fingerprint invalid.
                try {
                    showFingerprintSetupDialog();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // Enabling waits on the permission dialog when it exists and has not been
                // accepted, and the preference is then written by the dialog's callbacks.
                // Disabling, or enabling after acceptance, stores the value and broadcasts it
                // right away.
                if (permissionDialog != null && isChecked &&
                                !Prefs.getInstance(this).isAcceptPermissionXiaomi()) {
                    permissionDialog.show(getSupportFragmentManager(), "BottomPermissionDialog");
                } else {
                    Prefs.getInstance(this).enabledFingerPrint(isChecked);
                    sendBroadcast(new Intent("intent_fingerprint"));
                }
            }
        }
    }

    /**
     * Stores fingerprint as enabled and broadcasts the IgnoreSetting flag before leaving the app.
     * Then it tries two security-center permission editor components in turn, and if both fail it
     * opens the system app-details page for this package through
     * ACTION_APPLICATION_DETAILS_SETTINGS.
     */
    public final void openMiuiPermissionEditor() {
        Prefs.getInstance(this).enabledFingerPrint(true);
        Intent intent = new Intent("intent_ask_permission_disable_setting");
        intent.putExtra("IgnoreSetting", true);
        sendBroadcast(intent);
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", this.getPackageName());
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // Second attempt with an alternate editor component, for devices where the first one
            // cannot be started.
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", this.getPackageName());
                startActivity(localIntent);

            } catch (Exception ex) {
                ex.printStackTrace();
                Intent intentLaunch = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts with the "package" scheme names this app's package, so the system
                // details page opens for this app only.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intentLaunch.setData(uri);
                startActivity(intentLaunch);
            }

        }
    }
}
