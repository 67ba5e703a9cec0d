/*
 * Opens the no-internet fake cover as row 0 of the manager and checks its unlock rule. Two taps on
 * OK leave the apply bar hidden and a third reveals it. Applying finishes the cover, stores its
 * key and shows the manager with the switch on and row 0 marked active.
 */
package securitylock.fingerlock.features.fklockscreen.nointernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivityTest;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class NonNetworkActivityTest {

    /**
     * Down and up share one timestamp and one point, so each call is a tap with no movement, and
     * consecutive taps have no time between them.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void threeQuickTapsOnOkUnlockThenApplyMakesItTheActiveCover() throws Exception {
        Activity manager = FkLockScreenManagerActivityTest.openFromAdvance(R.id.ll_fk_lock);
        Activity cover = FkLockScreenManagerActivityTest.openCover(manager, 0);
        assertTrue(cover instanceof NonNetworkActivity);
        View ok = cover.findViewById(R.id.btn_ok);
        View apply = cover.findViewById(R.id.view_apply_fk_screen);
        tap(ok);
        tap(ok);
        // Two taps are still one short of the three the cover needs.
        assertEquals(View.GONE, apply.getVisibility());
        tap(ok);
        assertEquals(View.VISIBLE, apply.getVisibility());
        cover.findViewById(R.id.tv_apply_fk).performClick();
        // Applying closes the cover itself, so the manager is reached afterwards through follow.
        assertTrue(cover.isFinishing());
        assertEquals("Connection_Internet_Fk", Prefs.getInstance(cover).getFkScreenActive());
        Activity back = FkLockScreenManagerActivityTest.follow(manager);
        // The checked switch shows that applying also turns the feature on, not only picks the
        // cover.
        assertTrue(((CompoundButton) back.findViewById(R.id.sc_on_off)).isChecked());
        assertEquals(View.VISIBLE, FkLockScreenManagerActivityTest.row(back, 0).findViewById(R.id.iv_active).getVisibility());
    }
}
