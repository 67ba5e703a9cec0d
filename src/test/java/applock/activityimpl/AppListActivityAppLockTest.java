/*
 * Robolectric tests go from the main screen into the app list through AppStart helpers, which
 * install fake apps, unlock with a PIN and follow started activities. The first test covers
 * search, lock-all toggling, unlocking one row, the result intent, saving to Prefs and the lock
 * service, and the home list's update. The second covers an app whose label is a SpannableString.
 * Row counts and saved state are polled with waitFor, which steps the main looper between checks.
 */
package applock.activityimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class AppListActivityAppLockTest {

    /**
     * The first test starts a lock service, so it is stopped after every test.
     */
    @After
    public void stopLockService() {
        AppStart.stopLockService();
    }

    @Test
    public void appListSearchesLocksAllOrOneAndHandsTheSetBack() throws InterruptedException {
        AppStart.installApp("com.whatsapp", "WhatsApp");
        AppStart.installApp("com.facebook.katana", "Facebook");
        AppStart.installApp("org.example.notes", "Notes");
        Activity main = AppStart.toMain("1234");
        LockService service = AppStart.startLockService();

        main.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.tv_all_recommend_apps).performClick();
        Intent request = AppStart.nextStarted();
        Activity list = AppStart.open(request);
        assertTrue(list instanceof AppListActivityAppLock);
        RecyclerView apps = list.findViewById(R.id.rv_apps);
        // Four rows for three installed apps; the second test likewise expects two rows for one
        // app.
        waitFor(() -> apps.getAdapter().getItemCount() == 4);

        // Search narrows the list; the clear button brings it back.
        ((EditText) list.findViewById(R.id.edt_search)).setText("whats");
        // The filter takes effect as soon as the text is set, with no looper step.
        assertEquals(1, apps.getAdapter().getItemCount());
        list.findViewById(R.id.ic_close_search).performClick();
        assertEquals(4, apps.getAdapter().getItemCount());

        // Lock all, unlock all, lock all again, then unlock one.
        CheckBox all = list.findViewById(R.id.cb_lock);
        // Lock-all is clicked three times (on, off, on). A layout step after each click rebinds
        // the rows before their check boxes are read.
        list.findViewById(R.id.ll_lock_all).performClick();
        layout();
        assertTrue(checked(apps, "Notes") && checked(apps, "WhatsApp") && checked(apps, "Facebook"));
        list.findViewById(R.id.ll_lock_all).performClick();
        layout();
        assertFalse(checked(apps, "Notes") || checked(apps, "WhatsApp") || checked(apps, "Facebook"));
        list.findViewById(R.id.ll_lock_all).performClick();
        layout();
        AppStart.row(apps, "WhatsApp").findViewById(R.id.rl_view_item).performClick();
        layout();
        assertFalse(checked(apps, "WhatsApp"));
        assertTrue(checked(apps, "Notes") && checked(apps, "Facebook"));
        // Unchecking one row also clears the lock-all box.
        assertFalse(all.isChecked());

        // applocksecurity.recentapps is expected among the locked names even though no row for it
        // is clicked; WhatsApp is absent because it was unchecked.
        HashSet<String> locked = new HashSet<>(Arrays.asList("applocksecurity.recentapps", "com.facebook.katana", "org.example.notes"));
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // The extra is one string of names separated by semicolons; comparing as sets ignores
        // their order.
        assertEquals(locked, new HashSet<>(Arrays.asList(result.getStringExtra("applist_package_name").split(";"))));
        // Leaving the list sends the set to the lock service and saves it.
        AppStart.controllerOf(list).pause();
        // Both the saved prefs and the service's field must match before the wait ends.
        waitFor(() -> locked.equals(Prefs.getInstance(list).lockedApps()) && locked.equals(service.lockedApps));

        // The home list takes the set from the result.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        RecyclerView home = main.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.rv_recommend_apps);
        // The home list needs a layout step after the result is delivered before its boxes are
        // read.
        layout();
        assertTrue(checked(home, "Facebook"));
        assertFalse(checked(home, "WhatsApp"));
    }

    @Test
    public void appWithAStyledLabelIsListed() throws InterruptedException {
        // A styled CharSequence label must still be listed and found by its plain text.
        AppStart.installApp("org.example.notes", new SpannableString("Notes"));
        Activity main = AppStart.toMain("1234");
        main.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.tv_all_recommend_apps).performClick();
        RecyclerView apps = AppStart.follow().findViewById(R.id.rv_apps);
        waitFor(() -> apps.getAdapter().getItemCount() == 2);
        assertTrue(AppStart.row(apps, "Notes") != null);
    }

    private static boolean checked(RecyclerView list, String name) {
        // Assumes a row showing that name exists.
        return ((CheckBox) AppStart.row(list, name).findViewById(R.id.cb_item_check)).isChecked();
    }

    /** Lets the screen draw its next frame. */
    private static void layout() {
        // Runs the main-looper tasks due within the next 20 ms.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, which is about five seconds, then asserts, so a
        // timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            layout();
        }
        assertTrue(condition.getAsBoolean());
    }
}
