/*
 * Covers the intruder photo list. Rows are inserted straight through the app's content provider,
 * each with a matching empty file, and then the main screen's intruder entry opens the list. The
 * first test checks newest-first order with one date header per day and the detail screen for a
 * row. It also checks that select all followed by delete clears both the provider rows and the
 * files. The second test checks that pressing select all twice leaves nothing selected, so delete
 * removes nothing. Both tests grant the camera and switch detection on before reaching the main
 * screen.
 */
package securitylock.fingerlock.features.intruder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import unnamed.IntruderUriProvider;

@RunWith(AppTestRunner.class)
public class IntruderListActivityTest {

    /**
     * Polls up to 200 times, each time running main-looper tasks and then sleeping 20 ms, which
     * gives background work about 4 seconds. The loop is skipped entirely if the condition already
     * holds, and the final assert fails rather than hanging if it never does.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of quietly cutting the wait short.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A photo the camera saved for the app at the given day and hour, and its row. */
    private static File caught(String packageName, int day, int hour) throws IOException {
        // Calendar.set does not clear milliseconds, so the timestamp keeps the current
        // millisecond. The same value names the file and fills the time column, so the two always
        // agree.
        Calendar time = Calendar.getInstance();
        // Minute 5 and second 9 are fixed, which is why every shown time ends in ":05:09".
        time.set(2024, Calendar.MARCH, day, hour, 5, 9);
        File photo = new File(AppStart.app().getFilesDir(), time.getTimeInMillis() + ".jpg");
        // createNewFile returns false if the name is already taken, so a clash fails the test
        // here.
        assertTrue(photo.createNewFile());
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("path", photo.getAbsolutePath());
        // The time column is filled with the timestamp as text.
        values.put("time", String.valueOf(time.getTimeInMillis()));
        AppStart.app().getContentResolver().insert(IntruderUriProvider.getContentUri(AppStart.app()), values);
        return photo;
    }

    private static int rowCount() {
        // try-with-resources closes the cursor. With a null projection, selection and order, every
        // row in the provider is counted.
        try (Cursor cursor = AppStart.app().getContentResolver().query(IntruderUriProvider.getContentUri(AppStart.app()),
                null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void listsByDayOpensDetailThenSelectAllDeletesRowsAndFiles() throws IOException {
        // An installed package with a label and icon, so a row can show the app's name.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        whatsapp.applicationInfo.name = "WhatsApp";
        whatsapp.applicationInfo.nonLocalizedLabel = "WhatsApp";
        shadowOf(AppStart.app().getPackageManager()).installPackage(whatsapp);
        shadowOf(AppStart.app().getPackageManager()).setApplicationIcon("com.whatsapp", new ColorDrawable());
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        Prefs.getInstance(AppStart.app()).enabledDetectingIntruder(true);
        // One photo on day 1 and two on day 2 are inserted oldest first, so the newest-first order
        // is the list's own doing. The 13:05:09 photo is later shown as "01:05:09", which means
        // the list uses a 12-hour clock with no marker.
        File first = caught("com.whatsapp", 1, 10);
        File second = caught("com.whatsapp", 2, 9);
        File third = caught("com.whatsapp", 2, 13);

        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.ll_intruder_detection).performClick();
        Activity list = AppStart.follow();
        RecyclerView rows = list.findViewById(R.id.rv_app_list);
        // The rows appear only after the list has loaded, so the child count is polled rather than
        // read once.
        waitFor(() -> rows.getChildCount() == 3);
        // Newest first; a day's header shows only above its first photo.
        View newest = rows.getChildAt(0);
        assertEquals("2024/03/02", ((TextView) newest.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("01:05:09", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("WhatsApp", ((TextView) newest.findViewById(R.id.tv_app_name)).getText().toString());
        // Row 1 is the 9:05 photo from the same day as row 0, so its date header is hidden; row 2
        // is the only photo of day 1 and shows its header.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.ll_date).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.ll_date).getVisibility());
        assertEquals("2024/03/01", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_date)).getText().toString());

        newest.performClick();
        Activity detail = AppStart.follow();
        assertTrue(detail instanceof IntruderDetailActivity);
        // The detail screen shows month-day followed by the same 12-hour time.
        assertEquals("03-02 01:05:09", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("WhatsApp", ((TextView) detail.findViewById(R.id.tv_app_name)).getText().toString());

        // Edit mode shows the action row. Its first child toggles select all and its third
        // deletes, as the indexes below assume.
        shadowOf(list).clickMenuItem(R.id.action_edit);
        ViewGroup actions = list.findViewById(R.id.ll_edit_actions);
        assertEquals(View.VISIBLE, actions.getVisibility());
        actions.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The count label ends with the number selected in parentheses, here all 3.
        assertTrue(((TextView) list.findViewById(R.id.tv_count)).getText().toString().endsWith("(3)"));
        actions.getChildAt(2).performClick();
        // The empty view showing marks the end of the deletion, after which both the rows and the
        // files are checked.
        waitFor(() -> list.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rowCount());
        assertFalse(first.exists() || second.exists() || third.exists());
    }

    @Test
    public void selectAllTwiceSelectsNoneAndDeleteKeepsEverything() throws IOException {
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        Prefs.getInstance(AppStart.app()).enabledDetectingIntruder(true);
        File photo = caught("com.whatsapp", 1, 10);
        Activity main = AppStart.toMain("1234");
        main.findViewById(R.id.ll_intruder_detection).performClick();
        Activity list = AppStart.follow();
        RecyclerView rows = list.findViewById(R.id.rv_app_list);
        // A single photo gives a single row.
        waitFor(() -> rows.getChildCount() == 1);
        shadowOf(list).clickMenuItem(R.id.action_edit);
        ViewGroup actions = list.findViewById(R.id.ll_edit_actions);
        actions.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // A second press of select all clears the selection it made.
        actions.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // With nothing selected, delete leaves both the row and its file in place.
        actions.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rowCount());
        assertTrue(photo.exists());
    }
}
