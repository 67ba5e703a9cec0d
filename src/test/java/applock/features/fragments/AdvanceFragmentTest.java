/*
 * Exercises the second main-screen tab. Every entry must open its screen, storage-gated entries
 * must ask for permission first, the feedback entry must show the rating sheet, and the password
 * safe must pass a PIN gate. A second test switches language and night mode and checks that each
 * change recreates MainActivity with the new resources. A third starts from a stored French, dark
 * setup. The app changes Locale's default during these tests, so the default is captured per test
 * and restored afterwards; private helpers reach the tab, open an entry and read dialog text.
 */
package applock.features.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import applock.activityimpl.LockScreenSettingActivityAppLock;
import applock.activityimpl.MediaVaultActivity;
import applock.features.MainActivity;
import applock.features.PasswordManagerActivity;
import applock.features.ReplaceIconAppActivity;
import applock.features.about.AboutActivity;
import applock.features.rate.RateBottomDialog;
import securitylock.fingerlock.SettingActivity;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.dialog.PermitDialog;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivity;
import securitylock.fingerlock.features.intruder.IntruderSetupActivity;
import securitymessage.privacyprotection.features.MessageRecommendAppsActivity;
import unnamed.AppPrefs;

@RunWith(AppTestRunner.class)
public class AdvanceFragmentTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default locale as it stood
     * before that test ran.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, the French set by the language test would leak into later tests' string
        // lookups.
        Locale.setDefault(locale);
    }

    @Test
    public void eachAdvanceEntryOpensItsScreen() {
        Activity main = advanceTab();
        // These six entries need no permission, so one click starts the named activity class at
        // once.
        assertOpens(main, R.id.ll_app_about, AboutActivity.class);
        assertOpens(main, R.id.ll_safe_screen, LockScreenSettingActivityAppLock.class);
        assertOpens(main, R.id.ll_intruder_detection, IntruderSetupActivity.class);
        assertOpens(main, R.id.ll_fk_icon, ReplaceIconAppActivity.class);
        assertOpens(main, R.id.ll_message_security, MessageRecommendAppsActivity.class);
        assertOpens(main, R.id.ll_app_setting, SettingActivity.class);

        // Without storage access the vault entries ask for it first.
        AppStart.click(main, R.id.ll_fk_lock);
        // A null intent shows nothing started; the dialog's message must be the entry-specific
        // permission text, read through the library module's tv_message id.
        assertNull(AppStart.nextStarted());
        assertEquals(main.getString(R.string.permssion_message_for_fk_lock), dialogMessage());
        AppStart.click(main, R.id.ll_media_vault);
        assertNull(AppStart.nextStarted());
        assertEquals(main.getString(R.string.permisson_message_for_media_vault), dialogMessage());
        // Granting both storage permissions on the shadow application lets the same two entries
        // open their screens on the next click.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertOpens(main, R.id.ll_fk_lock, FkLockScreenManagerActivity.class);
        assertOpens(main, R.id.ll_media_vault, MediaVaultActivity.class);

        AppStart.click(main, R.id.ll_app_feedback);
        // The rate sheet is a fragment tagged rate; it must be a RateBottomDialog whose dialog is
        // already showing right after the click.
        DialogFragment rate = (DialogFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("rate");
        assertTrue(rate instanceof RateBottomDialog);
        assertTrue(rate.getDialog().isShowing());

        // The password safe opens through the unlock gate.
        AppStart.click(main, R.id.ll_password_save);
        // The password safe first opens SetupPasswordActivity, and PasswordManagerActivity starts
        // only after the PIN 1234 is typed there.
        Activity gate = AppStart.follow();
        assertTrue(gate instanceof SetupPasswordActivity);
        AppStart.typePin(gate, "1234");
        assertEquals(PasswordManagerActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void languageAndAppearanceApplyAndRecreate() {
        Activity main = advanceTab();
        // Choosing French must store fr in AppPrefs, set the JVM default locale and hand back a
        // new MainActivity, because the language takes effect by recreating the screen.
        Activity french = AppStart.chooseLanguage(main, "Français");
        assertEquals("fr", AppPrefs.getInstance().getLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertNotSame(main, french);
        // The language row shows the chosen language's own name as its description and its label
        // in French.
        assertEquals("Français", text(french.findViewById(R.id.ll_language), R.id.tv_item_desc));
        assertEquals("Langue", text(french.findViewById(R.id.ll_language), R.id.tv_item_name));
        // A rotation puts the device's language back in the app's resources; new screens keep French.
        RuntimeEnvironment.setQualifiers("+land");
        AppStart.click(french, R.id.ll_app_setting);
        assertEquals("Paramètres", text(AppStart.follow().getWindow().getDecorView(), R.id.tv_title));

        Activity english = AppStart.chooseLanguage(french, "English");
        assertEquals("Language", text(english.findViewById(R.id.ll_language), R.id.tv_item_name));
        AppStart.click(english, R.id.ll_app_setting);
        assertEquals("Settings", text(AppStart.follow().getWindow().getDecorView(), R.id.tv_title));
        // The background colour is compared against a fixed ARGB value here, before dark mode, and
        // against 0xFF121212 once dark mode is on.
        assertEquals(0xFFFAFAFA, AppStart.background(english));

        AppStart.click(english, R.id.ll_app_mode);
        // The mode entry opens a PopupWindow; its item_dark row is reached through the shadow
        // application's latest popup, then the looper runs the recreation.
        shadowOf(AppStart.app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_dark).performClick();
        ShadowLooper.idleMainLooper();
        // instanceRef is read only after idling, because recreation replaces the activity object
        // the test still holds.
        Activity dark = MainActivity.instanceRef.get();
        assertNotSame(english, dark);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(0xFF121212, AppStart.background(dark));
        // A luminance above 0.5 means the row label is drawn in a light colour, which text on the
        // dark background needs to stay legible.
        assertTrue(Color.luminance(((TextView) dark.findViewById(R.id.ll_language).findViewById(R.id.tv_item_name)).getCurrentTextColor()) > 0.5f);

        // Picking the mode in use closes the menu without recreating.
        AppStart.click(dark, R.id.ll_app_mode);
        shadowOf(AppStart.app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_dark).performClick();
        ShadowLooper.idleMainLooper();
        // assertSame proves no recreation happened when the chosen mode equals the current one.
        assertSame(dark, MainActivity.instanceRef.get());

        AppStart.click(dark, R.id.ll_app_mode);
        shadowOf(AppStart.app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_automatic).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing automatic does recreate, and the default night mode becomes
        // MODE_NIGHT_FOLLOW_SYSTEM.
        assertNotSame(dark, MainActivity.instanceRef.get());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    @Config(application = AppStart.RestartInFrenchDark.class)
    public void storedLanguageAndAppearanceHoldFromTheAppsStart() {
        // The first activity after launch is the PIN gate, whose guide text and background already
        // follow the stored language and mode.
        AppStart.returningUser("1234");
        AppStart.launch();
        Activity gate = AppStart.follow();
        assertEquals("Saisissez votre code PIN", text(gate.getWindow().getDecorView(), R.id.tv_guide));
        assertEquals(0xFF121212, AppStart.background(gate));
        AppStart.typePin(gate, "1234");
        Activity main = AppStart.follow();
        assertEquals("Langue", text(main.findViewById(R.id.ll_language), R.id.tv_item_name));
        assertEquals(0xFF121212, AppStart.background(main));
        // Dialogs stand on dark panels: the permission dialog's own, and a BaseDialog's window.
        AppStart.assertPanel((PermitDialog) ShadowDialog.getLatestDialog());
        AppStart.click(main, R.id.ll_fk_lock);
        AppStart.assertPanel(ShadowDialog.getLatestDialog());
    }

    /**
     * Reads the text of a TextView under parent; a missing id throws a NullPointerException rather
     * than returning null.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the latest dialog is showing, then returns its message text, found by the
     * library module's tv_message id.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(securitylock.fingerlock.R.id.tv_message)).getText().toString();
    }

    /**
     * Reaches the main screen with PIN 1234 and selects tab index 1, idling so the tab's views
     * exist before the caller looks them up.
     */
    private static Activity advanceTab() {
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        main.smtToolbar.getTabAt(1).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * A null intent maps to a null class name, so an entry that starts nothing fails with an
     * equality message naming the expected screen instead of a NullPointerException.
     */
    private static void assertOpens(Activity activity, int entry, Class<? extends Activity> screen) {
        AppStart.click(activity, entry);
        Intent started = AppStart.nextStarted();
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
