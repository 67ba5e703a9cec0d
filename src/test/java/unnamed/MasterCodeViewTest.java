/*
 * Drives the lock screen's master-code recovery: setup stores a hashed pattern and a master code,
 * turns on the lock-screen password, and shows the screen through the service's binder. It then
 * draws a wrong pattern and taps "forgot password" so that each test starts at the code form. One
 * test checks that a wrong code starts nothing, while the right code starts ChangePasswordActivity
 * with the confirm-ignore extra and detaches the screen. The other checks that the cancel button
 * removes the form from the view tree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.ChangePasswordActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.features.lockscreen.LockScreenService;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.LockPatternView;

@RunWith(AppTestRunner.class)
public class MasterCodeViewTest {

    private View screen;

    /** The protected lock screen, shown the way the lock service asks its bound service to. */
    @Before
    public void showLockScreen() throws Exception {
        Prefs prefs = Prefs.getInstance(AppStart.app());
        prefs.setFirstSetupPasswordSuccess();
        // The pattern is kept as the MD5 of its dot digits, so the stored one is 0,1,2,5,8. The
        // sequence drawn below, 0,3,6,7, does not match it.
        prefs.setPatternPassword(HashUtil.md5("01258"));
        prefs.setLuckyNumber("4321");
        prefs.enabledPasswordOnLockscreen(true);
        LockScreenService service = Robolectric.buildService(LockScreenService.class).create().get();
        service.lockBinder.showLockScreen();
        // Idling runs the main-looper work queued by showLockScreen, so rootView is read only
        // after the screen has been built.
        ShadowLooper.idleMainLooper();
        screen = service.lockManager.rootView;
        LockPatternView pattern = screen.findViewById(R.id.lockPatternView);
        // A wrong pattern brings up "forgot password".
        long t = SystemClock.uptimeMillis();
        // The down event already touches dot 0, so the moves repeat it and then go on to 3, 6 and
        // 7.
        int[] dots = {0, 3, 6, 7};
        pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pattern.centerX(0), pattern.centerY(0), 0));
        for (int dot : dots) {
            // A dot index maps to the 3x3 grid as column dot % 3 and row dot / 3. For example, 7
            // is column 1, row 2, and 3 is column 0, row 1.
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, pattern.centerX(dot % 3), pattern.centerY(dot / 3), 0));
        }
        pattern.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        // The looper is idled first so the failed-pattern handling has shown this link before it
        // is clicked.
        screen.findViewById(R.id.tv_forget_psw).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rightMasterCodeUnlocksAndOpensChangePassword() {
        ((TextView) screen.findViewById(R.id.et_lucky_number)).setText("1111");
        screen.findViewById(R.id.bt_accept).performClick();
        // "1111" differs from the stored "4321", so no activity is started and the form stays up
        // for the second try.
        assertNull(AppStart.nextStarted());
        ((TextView) screen.findViewById(R.id.et_lucky_number)).setText("4321");
        screen.findViewById(R.id.bt_accept).performClick();
        ShadowLooper.idleMainLooper();
        Intent change = AppStart.nextStarted();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        // The boolean extra is read with a default of false, so the assertion only passes if the
        // intent sets it to true.
        assertTrue(change.getBooleanExtra("intent_setConfirmIgnore", false));
        // A correct code both starts the change screen and takes the lock screen off the window.
        assertFalse(screen.isAttachedToWindow());
    }

    @Test
    public void closeTakesTheCodeFormAway() {
        assertNotNull(screen.findViewById(R.id.ll_lucky_number));
        screen.findViewById(R.id.iv_cancel).performClick();
        // findViewById gives null once the form view is no longer in the screen's tree.
        assertNull(screen.findViewById(R.id.ll_lucky_number));
    }
}
