/*
 * Checks the call cover. Drags on its touch layer unlock it only when the chat icon is dropped on
 * the call-on icon. After that the apply control shows, and applying stores the cover as active
 * and marks it in the manager. drag and centre are public helpers that work in screen coordinates.
 */
package securitylock.fingerlock.features.fklockscreen.callcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivityTest;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class CallCoverActivityTest {

    /** Drags on the touch layer from the centre of one view to the centre of another in small steps, in screen coordinates. */
    public static void drag(View touchLayer, View from, View to) {
        float[] start = centre(from);
        float[] end = centre(to);
        long now = SystemClock.uptimeMillis();
        // All events share one down time, which ties them into a single gesture.
        touchLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, start[0], start[1], 0));
        // Twenty moves along a straight line; with a start x of 100 and an end x of 300, step 10
        // lands at x 200.
        for (int step = 1; step <= 20; step++) {
            touchLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                    start[0] + (end[0] - start[0]) * step / 20, start[1] + (end[1] - start[1]) * step / 20, 0));
        }
        touchLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, end[0], end[1], 0));
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen location plus half the size: a view 90 px wide at x 180 gives a centre x of 225.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void draggingChatOntoCallUnlocksWhereOtherDragsDoNotThenApplyMakesItActive() throws Exception {
        Activity manager = FkLockScreenManagerActivityTest.openFromAdvance(R.id.ll_fk_lock);
        Activity cover = FkLockScreenManagerActivityTest.openCover(manager, 3);
        assertTrue(cover instanceof CallCoverActivity);
        View touch = cover.findViewById(R.id.ll_touch_view);
        View chat = cover.findViewById(R.id.iv_chat);
        View callOn = cover.findViewById(R.id.iv_call_on);
        View apply = cover.findViewById(R.id.view_apply_fk_screen);
        // Two drags that miss the unlocking pair: chat onto call-off, then call-off onto call-on.
        drag(touch, chat, cover.findViewById(R.id.iv_call_off));
        drag(touch, cover.findViewById(R.id.iv_call_off), callOn);
        assertEquals(View.GONE, apply.getVisibility());
        drag(touch, chat, callOn);
        assertEquals(View.VISIBLE, apply.getVisibility());
        cover.findViewById(R.id.tv_apply_fk).performClick();
        assertEquals("Call_Cover_Fk", Prefs.getInstance(cover).getFkScreenActive());
        // follow also asserts that the return is aimed at the manager.
        Activity back = FkLockScreenManagerActivityTest.follow(manager);
        assertEquals(View.VISIBLE, FkLockScreenManagerActivityTest.row(back, 3).findViewById(R.id.iv_active).getVisibility());
    }
}
