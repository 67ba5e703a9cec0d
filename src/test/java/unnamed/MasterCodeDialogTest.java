/*
 * Tests the master code. A pattern lock and a lucky number are stored, and the lock window is
 * opened over a locked app. A wrong pattern makes the forgot link visible, and the link shows the
 * code form. A wrong code starts nothing; the right code starts ChangePasswordActivity with the
 * confirm-ignore extra set. Cancel then removes the form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.ChangePasswordActivity;
import securitylock.fingerlock.LockWindowActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.LockPatternView;

@RunWith(AppTestRunner.class)
public class MasterCodeDialogTest {

    /** Draws a pattern through the given dot indexes on the 3 x 3 grid. */
    private static void draw(LockPatternView view, int... dots) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.centerX(dots[0] % 3), view.centerY(dots[0] / 3), 0));
        for (int dot : dots) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.centerX(dot % 3), view.centerY(dot / 3), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rightMasterCodeOverALockedAppOpensChangePassword() {
        Prefs prefs = Prefs.getInstance(AppStart.app());
        prefs.setFirstSetupPasswordSuccess();
        // The stored pattern is the MD5 of the dot string "01258".
        prefs.setPatternPassword(HashUtil.md5("01258"));
        prefs.setLuckyNumber("4321");
        // The lock window as the lock service opens it over a locked app.
        Activity lock = AppStart.open(new Intent(AppStart.app(), LockWindowActivity.class)
                .putExtra("current_package_name_lock_window", "com.whatsapp"));
        // The drawn dots 0, 3, 6, 7 do not match the stored pattern, and after this wrong try the
        // forgot link is visible.
        draw(lock.findViewById(R.id.lockPatternView), 0, 3, 6, 7);
        View forgot = lock.findViewById(R.id.tv_forget_psw);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();

        ((TextView) lock.findViewById(R.id.et_lucky_number)).setText("1111");
        lock.findViewById(R.id.bt_accept).performClick();
        assertNull(AppStart.nextStarted());
        ((TextView) lock.findViewById(R.id.et_lucky_number)).setText("4321");
        lock.findViewById(R.id.bt_accept).performClick();
        ShadowLooper.idleMainLooper();
        // The right code starts ChangePasswordActivity with intent_setConfirmIgnore set to true.
        Intent change = AppStart.nextStarted();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("intent_setConfirmIgnore", false));

        // Cancel takes the code form away again.
        lock.findViewById(R.id.iv_cancel).performClick();
        // After cancel, the code form is no longer in the view hierarchy.
        assertNull(lock.findViewById(R.id.ll_lucky_number));
    }
}
