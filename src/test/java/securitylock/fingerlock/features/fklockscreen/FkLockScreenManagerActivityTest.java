/*
 * Tests the cover manager and holds static helpers that the cover tests reuse. openFromAdvance
 * reaches an Advance tab entry, row binds a list position, openCover starts a cover screen, and
 * follow hands a cover's return to the open manager. The test checks that the list holds five
 * covers and marks only the one stored as active. It also checks that the on/off switch clears
 * that mark and then restores it.
 */
package securitylock.fingerlock.features.fklockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import applock.features.MainActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;

@RunWith(AppTestRunner.class)
public class FkLockScreenManagerActivityTest {

    /** From the launcher through the gate to the main screen, then the Advance tab entry, with storage granted. */
    public static Activity openFromAdvance(int entry) throws ReflectiveOperationException {
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) AppStart.toMain("1234");
        // Page 1 is selected and idled so that the fragment's view exists before getView is called
        // below.
        main.vpMain.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        main.advanceFragment.getView().findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
        return AppStart.follow();
    }

    /** The grid row of the given cover, bound and laid out. */
    public static View row(Activity manager, int position) {
        RecyclerView list = manager.findViewById(R.id.rv_list_fk_screen);
        // Scrolling first binds the row; findViewHolderForAdapterPosition returns null for a
        // position with no view holder.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a cover in the manager and opens the screen it starts. */
    public static Activity openCover(Activity manager, int position) {
        row(manager, position).findViewById(R.id.iv_background).performClick();
        return AppStart.follow();
    }

    /** The manager is singleTask: a cover's return reaches the open manager as a new intent. */
    public static Activity follow(Activity manager) {
        Intent intent = AppStart.nextStarted();
        assertEquals(FkLockScreenManagerActivity.class.getName(), intent.getComponent().getClassName());
        // Delivers the intent to the existing manager instead of building a second one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(manager, intent);
        ShadowLooper.idleMainLooper();
        return manager;
    }

    @Test
    public void listsFiveCoversMarksActiveOneAndSwitchesCoversOnAndOff() throws Exception {
        // The cover stored here sits at position 1, the only row the loop expects to be marked.
        Prefs.getInstance(AppStart.app()).setFkScreenActive("Force_Stop_Fk");
        Prefs.getInstance(AppStart.app()).setOnOffFkScreen(true);
        Activity manager = openFromAdvance(R.id.ll_fk_lock);
        RecyclerView list = manager.findViewById(R.id.rv_list_fk_screen);
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 1, row(manager, i).findViewById(R.id.iv_active).getVisibility() == View.VISIBLE);
        }
        CompoundButton onOff = manager.findViewById(R.id.sc_on_off);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        // The switch writes the preference at once, with no save step.
        assertFalse(Prefs.getInstance(manager).isOnOffFkScreen());
        // Covers off: no cover is marked.
        assertEquals(View.GONE, row(manager, 1).findViewById(R.id.iv_active).getVisibility());
        onOff.performClick();
        assertTrue(Prefs.getInstance(manager).isOnOffFkScreen());
        assertEquals(View.VISIBLE, row(manager, 1).findViewById(R.id.iv_active).getVisibility());
    }
}
