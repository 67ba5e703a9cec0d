/*
 * Installs two apps, reaches the main screen and starts the lock service. It then checks that
 * ticking one recommended app and pausing the activity saves exactly that package to the
 * preferences and to the service's locked set. The rows and the service's set appear only after
 * time passes, so waitFor polls with real sleeps between short looper idles, and the @After hook
 * stops the service.
 */
package applock.features.fragments.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;
import com.alockiva.lockapps.applock.realfingerprint.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class GeneralFragmentTest {

    @After
    public void stopLockService() {
        // Stopping the service after each test keeps a running instance from carrying into the
        // next one.
        AppStart.stopLockService();
    }

    @Test
    public void recommendedAppLockedOnHomeIsSavedAndSentToLockService() throws InterruptedException {
        AppStart.installApp("com.whatsapp", "WhatsApp");
        AppStart.installApp("com.facebook.katana", "Facebook");
        Activity main = AppStart.toMain("1234");
        LockService service = AppStart.startLockService();

        RecyclerView apps = main.findViewById(R.id.rv_recommend_apps);
        // Both rows must be bound before the click, since AppStart.row looks rows up by label and
        // yields null for one not yet shown.
        waitFor(() -> AppStart.row(apps, "Facebook") != null && AppStart.row(apps, "WhatsApp") != null);
        AppStart.row(apps, "WhatsApp").findViewById(securitylock.fingerlock.R.id.rl_view_item).performClick();
        assertTrue(((CheckBox) AppStart.row(apps, "WhatsApp").findViewById(securitylock.fingerlock.R.id.cb_item_check)).isChecked());

        // Leaving the home screen saves the set and sends it to the lock service.
        AppStart.controllerOf(main).pause();
        waitFor(() -> service.lockedApps.contains("com.whatsapp"));
        // The exact singleton checks prove nothing else, such as the second installed app, was
        // locked.
        assertEquals(Collections.singleton("com.whatsapp"), service.lockedApps);
        assertEquals(new HashSet<>(Collections.singleton("com.whatsapp")), Prefs.getInstance(main).lockedApps());
    }

    /**
     * Polls up to 100 times, each round sleeping 50 ms and idling the main looper for 20 ms, so it
     * waits at most about 5 seconds of real time before failing on the final check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
