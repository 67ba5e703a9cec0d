/*
 * Opens the force-stop fake cover as row 1 of the manager and checks its unlock gesture. A plain
 * click and a drag of 30% of the close text's width both leave the apply bar hidden. A longer drag
 * shows it, and applying stores the cover's key in Prefs and marks row 1 active back in the
 * manager. The touch helper sends raw events straight to the close view, so only that view's own
 * touch handling is exercised.
 */
package securitylock.fingerlock.features.fklockscreen.forcestop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivityTest;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class ForceStopActivityTest {

    /**
     * Each event uses the same down and event time and a fixed y of 5, and only x varies, so the
     * gesture is measured purely as horizontal distance from the starting x of 0.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 5, 0));
    }

    @Test
    public void swipeOnCloseUnlocksWhereTapAndShortSwipeDoNotThenApplyMakesItActive() throws Exception {
        Activity manager = FkLockScreenManagerActivityTest.openFromAdvance(R.id.ll_fk_lock);
        Activity cover = FkLockScreenManagerActivityTest.openCover(manager, 1);
        assertTrue(cover instanceof ForceStopActivity);
        View close = cover.findViewById(R.id.tv_close);
        View apply = cover.findViewById(R.id.view_apply_fk_screen);
        int width = close.getWidth();
        // A click alone must not unlock; this is proved together with the short swipe at the GONE
        // assertion below.
        close.performClick();
        // A short swipe: for a 100 px wide text it ends at x = 30, well short of the 45 px it
        // would need.
        touch(close, MotionEvent.ACTION_DOWN, 0);
        touch(close, MotionEvent.ACTION_MOVE, width * 0.3f);
        touch(close, MotionEvent.ACTION_UP, width * 0.3f);
        // Runs any work the short swipe posted to the main looper, so the hidden bar is checked
        // after that work, not before it.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, apply.getVisibility());
        touch(close, MotionEvent.ACTION_DOWN, 0);
        // The swipe must reach 45% of the close text's width, or 200 px when that is under 50 px.
        touch(close, MotionEvent.ACTION_MOVE, Math.max(width, 200));
        touch(close, MotionEvent.ACTION_UP, Math.max(width, 200));
        // Here the bar is checked at once, with no looper idle.
        assertEquals(View.VISIBLE, apply.getVisibility());
        cover.findViewById(R.id.tv_apply_fk).performClick();
        // The stored key is what the manager reads to mark this cover's row.
        assertEquals("Force_Stop_Fk", Prefs.getInstance(cover).getFkScreenActive());
        Activity back = FkLockScreenManagerActivityTest.follow(manager);
        assertEquals(View.VISIBLE, FkLockScreenManagerActivityTest.row(back, 1).findViewById(R.id.iv_active).getVisibility());
    }
}
