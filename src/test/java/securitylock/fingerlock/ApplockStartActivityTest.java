/*
 * Drives the first-run wizard from the launcher: the splash hands over to ApplockStartActivity,
 * which is polled until its default locked apps are looked up in the background. Patterns are
 * drawn with synthesized touch events and PINs are typed on the pad; each is entered twice, and a
 * master code is typed before accepting. The tests then read Prefs for the lock type, the hashed
 * password, the master code and the locked apps. A later launch goes through
 * SetupPasswordActivity, which must accept the saved pattern.
 */
package securitylock.fingerlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

import applock.features.MainActivity;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.LockPatternView;
import unnamed.HashUtil;

@RunWith(AppTestRunner.class)
public class ApplockStartActivityTest {

    /**
     * Butter Knife lets one click through, then waits for a re-enable it posts to the main looper; a test that
     * ended before that ran leaves clicks off for the tests after it, which a new process would not.
     */

    /** From the launcher as a new user: the policy sheet accepted, then the wizard. */
    private static ApplockStartActivity openWizard() throws InterruptedException {
        Activity splash = AppStart.launch();
        // The splash's call-to-action starts the wizard, which follow() then opens.
        splash.findViewById(R.id.tv_splash_cta).performClick();
        ApplockStartActivity wizard = (ApplockStartActivity) AppStart.follow();
        // The default locked apps are looked up in the background.
        for (int i = 0; i < 200 && wizard.lockedApps == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return wizard;
    }

    /** Draws a pattern through the given dot indexes (row * level + column). */
    static void draw(LockPatternView view, int... dots) {
        // Dot d lies in column d % n and row d / n; with a level of 3, dot 5 is column 2, row 1.
        int n = view.complexLevel;
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp: the down touches the first dot, each move passes through
        // one dot (the first one included), and the up lifts on the last.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.centerX(dots[0] % n), view.centerY(dots[0] / n), 0));
        for (int dot : dots) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.centerX(dot % n), view.centerY(dot / n), 0));
        }
        int last = dots[dots.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.centerX(last % n), view.centerY(last / n), 0));
        // Runs what the view posted, so the wizard or gate has reacted by the time this returns.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserSetsPatternAndMasterCodeThenGateOpensMain() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(AppStart.app().getPackageManager()).installPackage(whatsapp);

        ApplockStartActivity wizard = openWizard();
        // The first drawing records the pattern and the second, identical one confirms it.
        draw(wizard.patternView, 0, 1, 2, 5, 8);
        draw(wizard.patternView, 0, 1, 2, 5, 8);
        ((TextView) wizard.findViewById(R.id.et_lucky_number)).setText("4321");
        wizard.findViewById(R.id.bt_accept).performClick();
        ShadowLooper.idleMainLooper();

        Prefs prefs = Prefs.getInstance(AppStart.app());
        // A pattern lock is stored as 1, while the PIN wizard below stores 0.
        assertEquals(1, prefs.lockType());
        assertEquals("4321", prefs.luckyNumber());
        // Installed default apps are locked, others skipped; the recent-apps entry always.
        assertEquals(Set.of("com.whatsapp", "applocksecurity.recentapps"), new HashSet<>(prefs.lockedApps()));
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        assertTrue(wizard.isFinishing());

        // The next start goes through the gate, which takes the pattern just saved.
        AppStart.launch();
        // follow() opens what the launcher activity started, which for a user who finished setup
        // is the gate.
        SetupPasswordActivity gate = (SetupPasswordActivity) AppStart.follow();
        draw(gate.patternView, 0, 1, 2, 5, 8);
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void patternShorterThanFourOrNotMatchingIsRefused() throws Exception {
        ApplockStartActivity wizard = openWizard();
        draw(wizard.patternView, 0, 1, 2);
        assertEquals(AppStart.app().getString(R.string.pattern_least_4_dots), text(wizard, R.id.tv_guide_fingerprint));
        assertEquals(1, wizard.step);

        // Four dots are enough to move on to the confirming step.
        draw(wizard.patternView, 0, 1, 2, 5);
        assertEquals(2, wizard.step);
        draw(wizard.patternView, 0, 3, 6, 7);
        assertEquals(AppStart.app().getString(R.string.pattern_to_redraw), text(wizard, R.id.tv_guide_fingerprint));
        // A confirmation that differs saves nothing.
        assertEquals("", Prefs.getInstance(AppStart.app()).patternPassword());

        // Reset starts over: the next drawing is a new first one.
        wizard.findViewById(R.id.tv_reset).performClick();
        draw(wizard.patternView, 0, 3, 6, 7);
        draw(wizard.patternView, 0, 3, 6, 7);
        // The stored value is the MD5 of the dot indexes joined as text, so dots 0, 3, 6, 7 give
        // md5("0367").
        assertEquals(HashUtil.md5("0367"),
                Prefs.getInstance(AppStart.app()).patternPassword());
    }

    @Test
    public void pinWizardNeedsMatchingPinAndMasterCodeOfFour() throws Exception {
        ApplockStartActivity wizard = openWizard();
        // Step 1 offers PIN instead of pattern.
        wizard.findViewById(R.id.tv_reset).performClick();
        AppStart.typePin(wizard, "1234");
        // A second entry that differs is refused, and the line after types the first PIN again.
        AppStart.typePin(wizard, "1243");
        assertEquals(AppStart.app().getString(R.string.pin_not_match), text(wizard, R.id.tv_guide_fingerprint));
        AppStart.typePin(wizard, "1234");

        ((TextView) wizard.findViewById(R.id.et_lucky_number)).setText("123");
        wizard.findViewById(R.id.bt_accept).performClick();
        // Idling also runs Butter Knife's posted re-enable, without which the second tap on accept
        // below would be dropped.
        ShadowLooper.idleMainLooper();
        Prefs prefs = Prefs.getInstance(AppStart.app());
        assertEquals("", prefs.luckyNumber());
        assertFalse(wizard.isFinishing());

        ((TextView) wizard.findViewById(R.id.et_lucky_number)).setText("1234");
        wizard.findViewById(R.id.bt_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, prefs.lockType());
        // The PIN is kept as its MD5 hash, while the master code is kept as typed.
        assertEquals(HashUtil.md5("1234"), prefs.pinPassword());
        assertEquals("1234", prefs.luckyNumber());
        Intent main = AppStart.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
