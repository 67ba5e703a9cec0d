/*
 * Settings screen for the app's own lock screen. It has a master switch, a switch for a password
 * on the lock screen, a protection switch, a link to the system screen for setting a device
 * password, and a theme row whose click the subclass supplies. onCreate runs initView, which
 * restores each switch from Prefs, makes each row toggle its switch, may show a permission dialog
 * and finally calls the subclass's initAd. Changing the master switch goes through
 * onCheckedChanged: it saves the state, enables or greys the dependent rows through initViewChild
 * and broadcasts the new state. Turning the switch on may first ask for phone-state permission.
 */
package securitylock.fingerlock;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import securitylock.fingerlock.dialog.CustomizeDialog;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;
import unnamed.DeviceUtils;
import androidx.core.content.ContextCompat;

public abstract class BaseLockScreenSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private SwitchCompat scLockScreen;
    private SwitchCompat scLockScreenPsw;
    private SwitchCompat scProtected;
    private ConstraintLayout ctTurnOffSys;
    private ConstraintLayout ctGroupTheme;
    private View ctGroupPassWord;
    private TextView tvLockScreenPassTitle;
    private TextView tvLockscreenPassDesc;

    private TextView tvTurnOffSys;

    private TextView tvThemeTitle, tvThemeDesc;
    /**
     * Request code sent with the phone-state permission request; the result comes back through the
     * activity's permission callback under this value.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1996;

    private FrameLayout flContainerAd;

    public FrameLayout getFlContainerAd() {
        return flContainerAd;
    }

    @Override
    public int layout() {
        return R.layout.activity_lockscreen_setting;
    }

    @Override
    public void onToolBarClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        backHome();
    }

    /**
     * Back only closes the screen: each switch saves itself as it changes, so there is nothing to
     * return.
     */
    public void backHome() {
        finish();
    }

    private void togglePasswordSwitch(View view) {
        scLockScreenPsw.setChecked(!scLockScreenPsw.isChecked());
    }

    private void saveLockScreenProtected(CompoundButton buttonView, boolean isChecked) {
        Prefs.getInstance(BaseLockScreenSettingActivity.this).setLockScreenProtected(isChecked);
    }

    /**
     * Opens the system screen for setting a new device password; if it cannot be started the
     * exception is only logged.
     */
    private void openSetPassword(View view) {
        try {
            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleLockScreenSwitch(View view) {
        scLockScreen.setChecked(!scLockScreen.isChecked());
    }


    private void toggleProtectedSwitch(View view) {
        scProtected.setChecked(!scProtected.isChecked());
    }

    /**
     * initAd runs last, after initLockScreen has found the flContainerAd that getFlContainerAd
     * returns.
     */
    public void initView() {
        initLockScreen();
        initProtectLockScreen();
        initPermisstionShowOnLockScreen();
        initAd();
    }

    public abstract void initAd();

    public abstract View.OnClickListener getChangeThemClick();

    private void initLockScreen() {
        tvTitle.setText(R.string.safe_lockscreen);
        tvLockScreenPassTitle = findViewById(R.id.tv_lock_screen_pass_title);
        tvLockscreenPassDesc = findViewById(R.id.tv_lock_screen_pass_desc);
        flContainerAd = findViewById(R.id.view_container_ad);

        ctTurnOffSys = findViewById(R.id.ct_group_off_syspass);
        tvTurnOffSys = findViewById(R.id.tv_title_turn_off_sys);
        ctTurnOffSys.setOnClickListener(v -> openSetPassword(v));

        ctGroupTheme = findViewById(R.id.ct_group_theme_lockscreen);
        tvThemeTitle = findViewById(R.id.tv_theme_title);
        tvThemeDesc = findViewById(R.id.tv_theme_desc);
        // What a click on the theme row does comes from the subclass.
        ctGroupTheme.setOnClickListener(getChangeThemClick());

        scLockScreen = findViewById(R.id.sc_lock_screen);
        ConstraintLayout ctGroupLockScreen = findViewById(R.id.ct_group_lock_screen);
        boolean stateLockscreen = Prefs.getInstance(this).isEnabledLockscreen();
        scLockScreen.setChecked(stateLockscreen);
        ctGroupLockScreen.setOnClickListener(v -> toggleLockScreenSwitch(v));
        // The listener is attached after the stored value is restored, so the restore does not run
        // onCheckedChanged and its broadcast.
        scLockScreen.setOnCheckedChangeListener(this);

        scLockScreenPsw = findViewById(R.id.sc_lock_screen_psw);
        ctGroupPassWord = findViewById(R.id.ct_group_password);

        // With the lock screen off, the password switch is forced off and disabled, the dependent
        // rows are greyed out, and the stored password flag is cleared to match.
        if (!stateLockscreen) {
            scLockScreenPsw.setChecked(false);
            scLockScreenPsw.setEnabled(false);
            ctGroupPassWord.setEnabled(false);
            scLockScreenPsw.setTextColor(getResources().getColor(R.color.black_40));
            tvLockScreenPassTitle.setTextColor(getResources().getColor(R.color.black_40));
            tvTurnOffSys.setTextColor(getResources().getColor(R.color.black_40));
            tvThemeTitle.setTextColor(getResources().getColor(R.color.black_40));
            Prefs.getInstance(this).enabledPasswordOnLockscreen(false);
            ctTurnOffSys.setEnabled(false);
            scLockScreenPsw.setTextColor(getResources().getColor(R.color.black_40));
        } else {
            boolean enableLockscreenPassword = Prefs.getInstance(this).isEnabledPasswordOnLockscreen();
            scLockScreenPsw.setChecked(enableLockscreenPassword);

        }

        // Same order as above: the state comes from Prefs first and the listener is attached
        // after, so the restore is not written back.
        scLockScreenPsw.setOnCheckedChangeListener(this);
        ctGroupPassWord.setOnClickListener(v -> togglePasswordSwitch(v));
        // The set-password row is hidden when the device has no secure keyguard.
        if (!isActiveDeviceKeyguard()) {
            ctTurnOffSys.setVisibility(View.GONE);
        }

    }

    /**
     * Asks only on API 23 and later, where runtime permissions exist, and only if READ_PHONE_STATE
     * is not yet granted; the system request is made only if the user accepts the dialog.
     */
    private void initPermisstionReadPhoneState() {
        boolean pheonePermisstion = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
        if (pheonePermisstion && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CustomizeDialog customizeDialog = new CustomizeDialog(this);
            customizeDialog.setTitleRes(R.string.grant_permission);
            customizeDialog.setMessageRes(R.string.permission_read_desc);
            customizeDialog.setAllowRes(R.string.allow);
            customizeDialog.setDenyRes(R.string.cancel);
            customizeDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                @Override
                public void onAccept() {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
                }

                @Override
                public void onCancel() {

                }
            });
            customizeDialog.showDialog();

        }

    }

    /**
     * Applies when Build.BRAND, lowercased, contains either of the listed brand names. The dialog
     * appears on every open until the user accepts once: accepting stores a flag in Prefs, while
     * cancelling stores nothing.
     */
    private void initPermisstionShowOnLockScreen() {
        String deviceName = Build.BRAND.toLowerCase();
        boolean isXiaomi = deviceName.contains("xiaomi") || deviceName.contains("redmi");
        if (isXiaomi && !Prefs.getInstance(this).isAcceptShowOnLockScreenXiaomi()) {
            CustomizeDialog customizeDialog = new CustomizeDialog(this);
            customizeDialog.setTitleRes(R.string.grant_permission);
            customizeDialog.setMessageRes(R.string.lock_screen_show_on_lockscreen_premission);
            customizeDialog.setAllowRes(R.string.allow);
            customizeDialog.setDenyRes(R.string.cancel);
            customizeDialog.setPermissionListener(new CustomizeDialog.OnclickPermssionListener() {
                @Override
                public void onAccept() {
                    startShowOnLockScreen();
                }

                @Override
                public void onCancel() {

                }
            });
            customizeDialog.showDialog();

        }
    }

    /**
     * The accept flag is saved before any screen is tried, so the dialog stops appearing even if
     * nothing opens. If the first permission editor throws, an alternative editor class is tried,
     * and after that the standard app details page is opened in any case.
     */
    private void startShowOnLockScreen() {
        Prefs.getInstance(this).setAcceptShowOnLockScreenXiaomi(true);
        try {
            Intent i;
            i = new Intent("miui.intent.action.APP_PERM_EDITOR");
            i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            i.putExtra("extra_pkgname", getPackageName());
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent i;
                i = new Intent("miui.intent.action.APP_PERM_EDITOR");
                i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                i.putExtra("extra_pkgname", getPackageName());
                startActivity(i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void initProtectLockScreen() {
        ConstraintLayout ctGroupProtectLockScreen = findViewById(R.id.ct_group_protect_lockscreen);
        scProtected = findViewById(R.id.sc_protect_screen);
        boolean isLockScreenProtected = Prefs.getInstance(this).isLockScreenProtected();
        scProtected.setChecked(isLockScreenProtected);
        ctGroupProtectLockScreen.setOnClickListener(v -> toggleProtectedSwitch(v));
        // Saved to Prefs on every change; unlike the master switch, nothing is broadcast.
        scProtected.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveLockScreenProtected(buttonView, isChecked);
        });
    }

    /**
     * Runs on each change of the master switch. Enabling turns the password switch on and stores
     * true; disabling turns it off and stores false. Either way the password option takes the
     * master switch's new state.
     */
    private void initViewChild(boolean isEnable) {
        DeviceUtils.applyTextColors(this, isEnable, tvLockScreenPassTitle, tvLockscreenPassDesc);
        DeviceUtils.applyTextColors(this, isEnable, tvThemeTitle, tvThemeDesc);
        if (isEnable) {
            scLockScreenPsw.setEnabled(true);
            // This programmatic check fires onCheckedChanged for sc_lock_screen_psw, which writes
            // the same Prefs value once more.
            scLockScreenPsw.setChecked(true);
            ctTurnOffSys.setEnabled(true);
            ctGroupTheme.setEnabled(true);
            ctGroupPassWord.setEnabled(true);
            scLockScreenPsw.setTextColor(getResources().getColor(R.color.black));
            tvTurnOffSys.setTextColor(getResources().getColor(R.color.black));
            Prefs.getInstance(this).enabledPasswordOnLockscreen(true);
        } else {
            scLockScreenPsw.setEnabled(false);
            scLockScreenPsw.setChecked(false);
            Prefs.getInstance(this).enabledPasswordOnLockscreen(false);
            ctTurnOffSys.setEnabled(false);
            ctGroupPassWord.setEnabled(false);
            tvTurnOffSys.setTextColor(getResources().getColor(R.color.black_40));
            scLockScreenPsw.setTextColor(getResources().getColor(R.color.black_40));
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener, so the switch is chosen by view id.
        if (buttonView.getId() == R.id.sc_lock_screen) {
            if (isChecked) {
                // The permission prompt appears only when the lock screen is being turned on.
                initPermisstionReadPhoneState();
            }
            Prefs.getInstance(this).enabledLockscreen(isChecked);
            initViewChild(isChecked);
            // Broadcasts the new state under the extra "LockScreenEnabled" to any registered
            // receiver.
            Intent intent = new Intent("intent_lockscreen_enable");
            intent.putExtra("LockScreenEnabled", isChecked);
            sendBroadcast(intent);
        } else if (buttonView.getId() == R.id.sc_lock_screen_psw) {
            Prefs.getInstance(this).enabledPasswordOnLockscreen(isChecked);
        }

    }

    /**
     * True only when KeyguardManager reports a secure lock, such as a PIN, pattern or password;
     * false if the service is missing or the call throws.
     */
    public boolean isActiveDeviceKeyguard() {
        try {
            KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                return keyguardManager.isKeyguardSecure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
