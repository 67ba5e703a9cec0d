/*
 * Checks the new-app prompt: the main screen is reached with PIN 1234, the LockService starts the
 * app requested are replayed, a fake package is installed and ACTION_PACKAGE_ADDED is broadcast.
 * The first test expects PackageAddedActivity for that package, and expects OK to finish it and
 * add the package to the locked set. It also expects the running service to show its lock window
 * once a usage event puts the package in the foreground. The second test expects no prompt for a
 * replacing install, with the install-prelock preference off, or for a package already locked. The
 * controller is shared between runStarts, the test body and the @After hook.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.HashSet;

import securitylock.fingerlock.PackageAddedActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class PackageEventReceiverTest {

    private static final String GAME = "com.example.game";

    private ServiceController<LockService> controller;

    @After
    public void stopMonitor() {
        if (controller != null) {
            // The service only exists in tests that ran runStarts with a LockService start, so
            // other tests skip this call.
            controller.get().stopMonitor();
        }
    }

    @Test
    public void newAppIsOfferedAndOkLocksIt() throws Exception {
        AppStart.toMain("1234");
        runStarts();
        install(GAME);
        // The package name travels as the data URI "package:com.example.game", as
        // ACTION_PACKAGE_ADDED broadcasts carry it.
        AppStart.app().sendBroadcast(added(GAME));
        ShadowLooper.idleMainLooper();

        Intent prompt = AppStart.nextStarted();
        assertEquals(PackageAddedActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(GAME, prompt.getStringExtra("intent_extra_package"));
        Activity activity = AppStart.open(prompt);
        activity.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(Prefs.getInstance(AppStart.app()).lockedApps().contains(GAME));

        // The service took the new set: the game is covered when it comes to the front.
        UsageStatsManager usage = (UsageStatsManager) AppStart.app().getSystemService(Context.USAGE_STATS_SERVICE);
        // A MOVE_TO_FOREGROUND event stamped now, added to the shadow UsageStatsManager, stands
        // for the game coming to the front.
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(GAME)
                .setClass(GAME + ".Main").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        long end = System.currentTimeMillis() + 5000;
        // currentPackage changes while the test does not idle the looper, so the loop polls every
        // 20 ms for up to 5 seconds. The assertion below still runs if the deadline passes.
        while (!GAME.equals(controller.get().currentPackage) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // After the package change, the short wait and the idle let anything posted to the main
        // looper run before the lock window is checked.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().lockWindow.rootLayout.isAttachedToWindow());
    }

    @Test
    public void noOfferForUpdatesWhenSwitchedOffOrAlreadyLocked() {
        AppStart.toMain("1234");
        runStarts();
        install(GAME);
        // EXTRA_REPLACING marks an update of an installed app, which must not bring the prompt.
        AppStart.app().sendBroadcast(added(GAME).putExtra(Intent.EXTRA_REPLACING, true));
        ShadowLooper.idleMainLooper();
        assertNull(AppStart.nextStarted());

        // With this preference off, even a fresh install gives no prompt.
        Prefs.getInstance(AppStart.app()).setPreLockInstallApp(false);
        AppStart.app().sendBroadcast(added(GAME));
        ShadowLooper.idleMainLooper();
        assertNull(AppStart.nextStarted());

        Prefs.getInstance(AppStart.app()).setPreLockInstallApp(true);
        HashSet<String> locked = new HashSet<>();
        locked.add(GAME);
        // With the preference back on, a package already in the locked set is not offered again.
        Prefs.getInstance(AppStart.app()).setLockedApps(locked);
        AppStart.app().sendBroadcast(added(GAME));
        ShadowLooper.idleMainLooper();
        assertNull(AppStart.nextStarted());
    }

    private static Intent added(String packageName) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
    }

    /** Runs the LockService starts the app asked for: one instance, created on the first start. */
    private void runStarts() {
        Intent intent;
        // Drains every service start the shadow application recorded. Intents for other services
        // are taken off the queue and dropped.
        while ((intent = shadowOf(AppStart.app()).getNextStartedService()) != null) {
            if (LockService.class.getName().equals(intent.getComponent().getClassName())) {
                if (controller == null) {
                    controller = Robolectric.buildService(LockService.class, intent).create();
                }
                // Each recorded start is delivered as its own onStartCommand with flags 0 and
                // start id 1, using that start's intent.
                controller.withIntent(intent).startCommand(0, 1);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // Registers the package with Robolectric's package manager so that lookups by this name
        // find it.
        shadowOf(AppStart.app().getPackageManager()).installPackage(info);
    }
}
