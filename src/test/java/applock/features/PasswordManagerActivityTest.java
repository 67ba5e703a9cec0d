/*
 * Tests the password safe, reached from the advance tab through a second PIN gate. It adds
 * entries, masks and reveals a password, edits an entry, swipes another away, refuses an entry
 * with no title, and checks that the reminder dialog opens by itself only on the first visit. Each
 * change is checked both in the list and in the password table returned by the DbHelper DAO.
 * Helpers drive the add-and-edit screen, hand its result back to the safe, then re-read the rows.
 */
package applock.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;

import androidx.recyclerview.widget.ItemTouchHelper;

import applock.features.adapters.PasswordAdapter;
import applock.features.model.PasswordModel;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.DbHelper;

@RunWith(AppTestRunner.class)
public class PasswordManagerActivityTest {

    @Before
    public void setUp() throws Exception {
    }

    @Test
    public void addTwoEditOneDeleteTheOther() throws Exception {
        PasswordManagerActivity safe = openSafe(AppStart.toMain("1234"));
        assertTrue(safe.reminderDialog.dialog.isShowing());
        // The first visit shows the reminder, and it is closed before entries are added.
        safe.reminderDialog.dismiss();

        add(safe, "Mail", "me@example.org", "secret1", "work");
        // The second entry has an empty note, which the screen accepts.
        add(safe, "Bank", "me", "secret2", "");
        assertEquals(2, safe.rvDataPassw.getAdapter().getItemCount());

        // The password is hidden until the eye is tapped.
        PasswordAdapter.ViewHolder first = row(safe, 0);
        assertTrue(first.tvPasswordHint.getTransformationMethod() instanceof PasswordTransformationMethod);
        first.ivShowPasswordEye.performClick();
        // The eye clears the masking method, so the password text shows plainly.
        assertNull(first.tvPasswordHint.getTransformationMethod());

        // Editing the entry added in this session updates its stored row.
        first.tvTitle.performClick();
        ChangePasswordSafeActivity edit = (ChangePasswordSafeActivity) AppStart.follow();
        assertEquals("secret1", edit.edtHintPassw.getText().toString());
        edit.edtHintPassw.setText("secret3");
        save(safe, edit);
        // Row 0 of the table is the Mail entry, now holding the new password.
        assertEquals("secret3", stored().get(0).getPassword());
        assertEquals("secret3", row(safe, 0).tvPasswordHint.getText().toString());
        // The redrawn row starts masked again.
        assertTrue(row(safe, 0).tvPasswordHint.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Swiping out row 1, the Bank entry, asks for confirmation. The positive button removes it
        // from both the list and the table.
        AppStart.swipeOut(safe.rvDataPassw, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button).performClick();
        assertEquals(1, stored().size());
        assertEquals("Mail", stored().get(0).getTitle());
        assertEquals(1, safe.rvDataPassw.getAdapter().getItemCount());
    }

    @Test
    public void emptyTitleIsRefusedAndReminderShowsOnlyOnFirstOpen() {
        Activity main = AppStart.toMain("1234");
        PasswordManagerActivity safe = openSafe(main);
        safe.findViewById(R.id.fab_add).performClick();
        ChangePasswordSafeActivity add = (ChangePasswordSafeActivity) AppStart.follow();
        // Only the password is filled. The empty title makes save keep the screen open and show a
        // toast, and nothing is stored.
        add.edtHintPassw.setText("secret");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.alert_empty_tilte), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        // Reopening from the same main screen passes the gate again. This time the reminder stays
        // closed until the hint is tapped.
        PasswordManagerActivity again = openSafe(main);
        assertFalse(again.reminderDialog.dialog.isShowing());
        AppStart.tapHint(again);
        assertTrue(again.reminderDialog.dialog.isShowing());
        AppStart.assertPanel(again.reminderDialog.dialog);
    }

    /** Advance tab, password safe, the unlock gate, then the safe itself. */
    private static PasswordManagerActivity openSafe(Activity main) {
        // Idles so the advance fragment's views are ready before the tap.
        ShadowLooper.idleMainLooper();
        ((MainActivity) main).advanceFragment.llPasswordSave.performClick();
        Activity gate = AppStart.follow();
        AppStart.typePin(gate, "1234");
        return (PasswordManagerActivity) AppStart.follow();
    }

    /**
     * Fills every field of a fresh add screen, saves it, and returns its result to the safe.
     */
    private static void add(PasswordManagerActivity safe, String title, String account, String password, String note) {
        ShadowLooper.idleMainLooper();
        safe.findViewById(R.id.fab_add).performClick();
        ChangePasswordSafeActivity add = (ChangePasswordSafeActivity) AppStart.follow();
        add.edtTitle.setText(title);
        add.edtHintAcc.setText(account);
        add.edtHintPassw.setText(password);
        add.edtNote.setText(note);
        save(safe, add);
    }

    /** Save in the menu; the finished screen's result goes back to the safe, as the system does. */
    private static void save(PasswordManagerActivity safe, ChangePasswordSafeActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_save);
        // Save finishes the screen only when the input is accepted, so this check also fails on a
        // refused entry.
        assertTrue(screen.isFinishing());
        shadowOf(safe).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first so the row at this position is bound. The lookup returns null if the row is not
     * laid out.
     */
    private static PasswordAdapter.ViewHolder row(PasswordManagerActivity safe, int position) {
        ShadowLooper.idleMainLooper();
        return (PasswordAdapter.ViewHolder) safe.rvDataPassw.findViewHolderForAdapterPosition(position);
    }

    private static List<PasswordModel> stored() {
        // Reads the whole password table straight from the DAO, independent of what the screen
        // shows.
        return DbHelper.getInstance(AppStart.app()).getPasswordDao().getAll();
    }
}
