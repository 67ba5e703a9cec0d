/*
 * Walks the picture-cover path from start to end. A photo is put into a fake media store. The
 * cover is chosen as row 4 of the manager, and the first album and first photo are opened in the
 * picker to reach the cover screen. There a hidden unlock cell is picked and confirmed. Taps on
 * another cell must not count, while three taps on the chosen cell reveal the apply bar. Applying
 * saves the cover key, the cell position and a screen-sized copy of the picture. The tap helper
 * dispatches through the activity, so the hit is found by window position.
 */
package securitylock.fingerlock.features.fklockscreen.picturecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.fklockscreen.FkLockScreenManagerActivityTest;
import securitylock.fingerlock.features.mediapicker.SelectMediaActivityTest;
import securitylock.fingerlock.pref.Prefs;
import unnamed.ImageUtils;
import unnamed.StorageUtils;

@RunWith(AppTestRunner.class)
public class PictureCoverActivityTest {

    /** Taps the middle of a view through the activity, in window coordinates. */
    private static void tap(Activity activity, View cell) {
        // getLocationInWindow gives the top-left corner, and half the size is added for the
        // centre. For example, a 100 by 80 cell at (20, 300) is tapped at (70, 340).
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        float x = at[0] + cell.getWidth() / 2f;
        float y = at[1] + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Going through the activity rather than the cell means the tap lands on whatever view is
        // at that point, as a real touch would.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void chosenCellOfThePictureUnlocksByTripleTapOnlyThereAndCellAndPictureAreSaved() throws Exception {
        // The store is installed before the photo is put, so the picker has exactly one album
        // holding one photo, and row 0 of each list is used.
        SelectMediaActivityTest.installMediaStore();
        SelectMediaActivityTest.putPhoto("garden.jpg");
        Activity manager = FkLockScreenManagerActivityTest.openFromAdvance(R.id.ll_fk_lock);
        Activity albums = FkLockScreenManagerActivityTest.openCover(manager, 4);
        Activity picker = SelectMediaActivityTest.openRow(albums, R.id.rv_media_folder, 0);
        Activity cover = SelectMediaActivityTest.openRow(picker, R.id.rv_data_media, 0);
        assertTrue(cover instanceof PictureCoverActivity);
        View chosen = cover.findViewById(R.id.ll_unlock_5);
        View other = cover.findViewById(R.id.ll_unlock_3);
        View next = cover.findViewById(R.id.id00a7);
        View apply = cover.findViewById(R.id.view_apply_fk_screen);
        // The id00a7 view stays hidden until a cell has been chosen.
        assertEquals(View.GONE, next.getVisibility());
        tap(cover, chosen);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Confirms the chosen cell; only after this are the unlock taps counted.
        next.performClick();
        // Three taps on another cell must not count towards unlocking the chosen one.
        for (int i = 0; i < 3; i++) {
            tap(cover, other);
        }
        tap(cover, chosen);
        tap(cover, chosen);
        // Two taps on the chosen cell are not yet enough.
        assertEquals(View.GONE, apply.getVisibility());
        tap(cover, chosen);
        assertEquals(View.VISIBLE, apply.getVisibility());
        cover.findViewById(R.id.tv_apply_fk).performClick();
        assertEquals("Picture_Cover_Fk", Prefs.getInstance(cover).getFkScreenActive());
        // The chosen ll_unlock_5 cell is stored as position 6.
        assertEquals(6, Prefs.getInstance(cover).getPositionPictureFk());
        // The picked picture, scaled and cropped to the screen.
        Bitmap saved = StorageUtils.loadBitmap(cover, "Picture_Cover_Fk");
        // Comparing as a Point means both width and height must match exactly, in the order the
        // screen-size helper gives them.
        assertEquals(ImageUtils.getSortedScreenSize(cover), new Point(saved.getWidth(), saved.getHeight()));
        Activity back = FkLockScreenManagerActivityTest.follow(manager);
        assertEquals(View.VISIBLE, FkLockScreenManagerActivityTest.row(back, 4).findViewById(R.id.iv_active).getVisibility());
    }
}
