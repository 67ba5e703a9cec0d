/*
 * Robolectric tests of how lock themes are chosen, stored, broadcast and drawn.
 * switchToPatternInSettings walks a returning user from the main screen through Settings and the
 * PIN check, and returns the pattern setup intent. The tests check the stored lock type, the theme
 * ids and the newest intent_switch_theme broadcast, which lastSwitch finds. Theme-app tests
 * install a package whose source is an APK file. They open the gate with the extras a theme app
 * sends, then check its keys or dots on both the gate and the lock service's window.
 * stopLockService runs after every test, so a service started by one test does not carry over.
 */
package securitylock.fingerlock.features.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import securitylock.fingerlock.ChangePasswordActivity;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.SettingActivity;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;
import securitylock.fingerlock.views.LockPatternView;
import securitylock.fingerlock.views.LockPinView;
import unnamed.HashUtil;
import unnamed.PackageEventReceiver;

@RunWith(AppTestRunner.class)
public class ThemeManagerTest {
    /**
     * Four cells used as the new pattern in the setup.
     */
    private static final List<LockPatternView.Cell> L_SHAPE = Arrays.asList(new LockPatternView.Cell(0, 0),
            new LockPatternView.Cell(1, 0), new LockPatternView.Cell(2, 0), new LockPatternView.Cell(2, 1));

    @After
    public void stopLockService() {
        AppStart.stopLockService();
    }

    @Test
    public void switchingToPatternInSettingsIsSavedBroadcastAndDrawnByTheGate() {
        // Opening the pattern setup already stores lock type 1 and pattern theme 2 and broadcasts
        // theme 2, before any pattern is drawn.
        ChangePasswordActivity setup = (ChangePasswordActivity) AppStart.open(switchToPatternInSettings());
        assertEquals(1, Prefs.getInstance(AppStart.app()).lockType());
        assertEquals(2, Prefs.getInstance(AppStart.app()).getThemePatternId());
        assertEquals(2, lastSwitch().getIntExtra("CurrentThemeId", -1));

        // The new pattern is drawn twice.
        setup.saveLockPatternPass(L_SHAPE);
        // Both calls pass the same list, so the second one matches the first.
        setup.saveLockPatternPass(L_SHAPE);
        // Relaunching shows the gate with the pattern view and no PIN view.
        AppStart.launch();
        Activity gate = AppStart.follow();
        assertEquals(2, ((LockPatternView) gate.findViewById(R.id.lockPatternView)).theme.getId());
        assertNull(gate.findViewById(R.id.pinView));
    }

    @Test
    public void leavingThePatternSetupRestoresThePinTheme() {
        // Back is followed by a pause, so the checks see the setup after it has left the
        // foreground with no pattern saved.
        ActivityController<ChangePasswordActivity> setup = Robolectric.buildActivity(ChangePasswordActivity.class, switchToPatternInSettings()).setup();
        setup.get().onBackPressed();
        setup.pause();
        // Lock type and theme go back to the PIN ones (0), and the switch back is broadcast.
        assertEquals(0, Prefs.getInstance(AppStart.app()).lockType());
        assertEquals(0, ThemeManager.instance().getTheme().getId());
        assertEquals(0, lastSwitch().getIntExtra("CurrentThemeId", -1));
    }

    @Test
    public void pluginThemeIsKeptAcrossStartsUntilItsPackageIsRemoved() throws Exception {
        AppStart.returningUser("1234");
        // Other apps may start the gate.
        assertTrue(AppStart.app().getPackageManager().getActivityInfo(
                new ComponentName(AppStart.app(), SetupPasswordActivity.class), 0).exported);
        // The theme manager loads before the plugin package exists.
        ThemeManager.instance().initTheme(AppStart.app());
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.theme.neon";
        // The plugin's package is registered with the shadow package manager before its theme is
        // used.
        shadowOf(AppStart.app().getPackageManager()).installPackage(plugin);
        // The plugin app opens the gate with its theme.
        Activity gate = AppStart.open(new Intent(AppStart.app(), SetupPasswordActivity.class)
                .putExtra("FromThemePlugin", true).putExtra("ThemeId", 31).putExtra("ThemeName", "Neon")
                .putExtra("ThemePackageName", "com.theme.neon").putExtra("ThemeType", 100));
        // Theme 31 is drawn on the PIN view, stored as the PIN theme and broadcast.
        assertEquals(31, ((LockPinView) gate.findViewById(R.id.pinView)).theme.getId());
        assertEquals(31, Prefs.getInstance(AppStart.app()).getThemePinId());
        assertEquals(31, lastSwitch().getIntExtra("CurrentThemeId", -1));

        // A later start reads it back from the saved themes.
        ThemeManager.instance().initTheme(AppStart.app());
        assertEquals(31, ThemeManager.instance().getTheme().getId());

        // Deleting the package and delivering the full-removal broadcast drops its theme: the
        // current theme and the stored PIN theme fall back to 0.
        shadowOf(AppStart.app().getPackageManager()).deletePackage("com.theme.neon");
        new PackageEventReceiver().onReceive(AppStart.app(),
                new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.theme.neon")));
        assertEquals(0, ThemeManager.instance().getTheme().getId());
        assertEquals(0, Prefs.getInstance(AppStart.app()).getThemePinId());
    }

    @Test
    public void pinThemeOfAnInstalledThemeAppDrawsItsKeysOnTheGateAndTheLockWindow() {
        LockService service = startWithThemeApp();
        // ThemeType 100 is what these tests send for a PIN theme, and 200 for a pattern theme.
        Activity gate = AppStart.open(fromThemeApp(41, 100));
        assertKeysFromThemeApp(gate.findViewById(R.id.pinView));
        // The same theme must reach the lock window the service shows over a locked app.
        assertKeysFromThemeApp(showLockWindow(service).findViewById(R.id.lockPinView));
    }

    @Test
    public void patternThemeOfAnInstalledThemeAppDrawsItsDotsOnTheGateAndTheLockWindow() {
        LockService service = startWithThemeApp();
        // The user has set a pattern too, so the gate makes the theme the current one.
        Prefs.getInstance(AppStart.app()).setPatternPassword(HashUtil.md5("0124"));
        Activity gate = AppStart.open(fromThemeApp(42, 200));
        assertDotsFromThemeApp(gate.findViewById(R.id.lockPatternView));
        assertDotsFromThemeApp(showLockWindow(service).findViewById(R.id.lockPatternView));
    }

    /** To the main screen with the lock service running; then the theme app is installed. */
    private static LockService startWithThemeApp() {
        // Reaches the main screen with PIN 1234 before the lock service starts.
        AppStart.toMain("1234");
        LockService service = AppStart.startLockService();
        PackageInfo themeApp = new PackageInfo();
        themeApp.packageName = "com.theme.aurora";
        themeApp.applicationInfo = new ApplicationInfo();
        themeApp.applicationInfo.packageName = themeApp.packageName;
        // sourceDir and publicSourceDir both name an APK file under target, relative to the
        // working directory.
        themeApp.applicationInfo.sourceDir = new File("target/theme-app.apk").getAbsolutePath();
        themeApp.applicationInfo.publicSourceDir = themeApp.applicationInfo.sourceDir;
        shadowOf(AppStart.app().getPackageManager()).installPackage(themeApp);
        return service;
    }

    /** What the theme app sends to open the gate with its theme. */
    private static Intent fromThemeApp(int themeId, int themeType) {
        return new Intent(AppStart.app(), SetupPasswordActivity.class).putExtra("FromThemePlugin", true)
                .putExtra("ThemeId", themeId).putExtra("ThemeName", "Aurora")
                .putExtra("ThemePackageName", "com.theme.aurora").putExtra("ThemeType", themeType);
    }

    /** The chat app, locked on the main screen, comes to the front: the lock window over it. */
    private static View showLockWindow(LockService service) {
        // Marks the chat app's package as locked. The sync broadcast and an idle let the service
        // read the new list.
        Prefs.getInstance(AppStart.app()).setLockedApps(new HashSet<>(Collections.singleton("com.whatsapp")));
        AppStart.app().sendBroadcast(new Intent("intent_sync_locked_apps"));
        ShadowLooper.idleMainLooper();
        // Reporting that package in front makes the service attach its lock window.
        service.onPackageChanged("com.whatsapp");
        ShadowLooper.idleMainLooper();
        // The window's root must be attached, or its views are not on screen.
        assertTrue(service.lockWindow.rootLayout.isAttachedToWindow());
        return service.lockWindow.rootLayout;
    }

    /** The theme app's blue keys, red delete key and 60dp key size; it has no dot size, so dots keep 10dp. */
    private static void assertKeysFromThemeApp(LockPinView pin) {
        // Expected sizes convert dp with the display density and truncate to int: 60dp is 60 px at
        // density 1.0 and 90 px at 1.5.
        float dp = pin.getResources().getDisplayMetrics().density;
        for (ImageButton key : pin.keyButtons) {
            // Each key drawable must be a plain ColorDrawable, or the cast fails; colors are
            // full-alpha ARGB.
            assertEquals(0xFF1E88E5, ((ColorDrawable) key.getDrawable()).getColor());
            assertEquals((int) (60 * dp), key.getMeasuredWidth());
        }
        assertEquals(0xFFE53935, ((ColorDrawable) pin.deleteButton.getDrawable()).getColor());
        for (ImageView dot : pin.dotViews) {
            // Dots keep opaque white and a 10dp width.
            assertEquals(0xFFFFFFFF, ((ColorDrawable) dot.getDrawable()).getColor());
            assertEquals((int) (10 * dp), dot.getLayoutParams().width);
        }
    }

    /** The theme app's 6px dot and 8px selected dot images. */
    private static void assertDotsFromThemeApp(LockPatternView pattern) {
        // Widths are the pixel sizes of the bitmaps the pattern view holds.
        assertEquals(6, pattern.dotBitmap.getWidth());
        assertEquals(8, pattern.selectedBitmap.getWidth());
    }

    /** From the start to Settings, unlock mode "pattern" and the PIN confirmed at the gate: the pattern setup it opens. */
    private static Intent switchToPatternInSettings() {
        // The app loads the stored PIN theme when it starts.
        AppStart.returningUser("1234");
        ThemeManager.instance().initTheme(AppStart.app());
        Activity main = AppStart.toMain("1234");
        // Settings is reached from the main screen's settings icon, and the unlock mode row opens
        // a popup.
        main.findViewById(R.id.iv_main_setting).performClick();
        SettingActivity settings = (SettingActivity) AppStart.follow();
        settings.findViewById(R.id.ll_unlock_mode).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Picking pattern through the popup's listener makes Settings ask for the PIN first.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.rb_pattern));
        // The intent Settings starts for the PIN check is opened and typed into by hand.
        Intent confirm = AppStart.nextStarted();
        Activity gate = AppStart.open(confirm);
        AppStart.typePin(gate, "1234");
        // The gate's result code and data are handed to Settings as the result of that request.
        // Settings then starts the pattern setup whose intent is returned.
        shadowOf(settings).receiveResult(confirm, shadowOf(gate).getResultCode(), shadowOf(gate).getResultIntent());
        return AppStart.nextStarted();
    }

    private static Intent lastSwitch() {
        List<Intent> sent = shadowOf(AppStart.app()).getBroadcastIntents();
        // Scans from newest to oldest so the most recent switch is returned; returns null if none
        // was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("intent_switch_theme".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }
}
