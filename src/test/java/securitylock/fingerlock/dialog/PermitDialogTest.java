/*
 * Checks the permission walkthrough dialog shown on the main screen. Each row opens its system
 * settings screen together with a guide activity. A poll on the main looper notices when the
 * permission becomes granted and brings the main screen back. The third test runs LockService by
 * hand: runStarts builds one service from the queued starts and keeps its controller in a field,
 * and toFront feeds foreground usage events that the service's monitor reads on another thread.
 * stopMonitor in @After halts that monitor so it does not run on into later tests.
 */
package securitylock.fingerlock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.HashSet;

import applock.features.MainActivity;
import securitylock.fingerlock.LockWindowActivity;
import securitylock.fingerlock.PermissionListGuideActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.core.rom.PermissionTextGuideActivity;
import securitylock.fingerlock.services.LockService;

@RunWith(AppTestRunner.class)
public class PermitDialogTest {

    /**
     * Package of the settings app that the last test registers and locks.
     */
    private static final String SETTINGS = "com.android.settings";

    private ServiceController<LockService> controller;
    /**
     * Timestamp of the last usage event fed in; toFront keeps each new one strictly larger, so the
     * events stay in order even within one millisecond.
     */
    private long lastEventTime;

    @After
    public void stopMonitor() {
        // Only the test that called runStarts has a service to stop; in the other tests controller
        // stays null.
        if (controller != null) {
            controller.get().stopMonitor();
        }
    }

    @Test
    public void overlayRowOpensTheSystemScreenWithItsGuideAndTheGrantClosesTheWalkthrough() {
        Activity main = AppStart.toMain("1234");
        PermitDialog dialog = (PermitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppStart.assertPanel(dialog);
        // Each call removes one queued start, so the empty loop drains the queue and the next
        // reads below see only the starts the row click causes.
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
            // Earlier starts of the way in.
        }

        dialog.findViewById(R.id.sc_overdraw).performClick();
        // The guide opens over the system screen (the last start is given first).
        Intent guide = AppStart.nextStarted();
        assertEquals(PermissionTextGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The second read takes the system screen start, which sits behind the guide in the queue.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(AppStart.app()).getNextStartedActivity().getAction());
        Activity guideActivity = AppStart.open(guide);
        assertEquals(guideActivity.getString(R.string.permission_overlay_guide),
                ((TextView) guideActivity.findViewById(R.id.tv_guide)).getText().toString());

        // Not granted yet: the poll keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 500 ms without the grant must start nothing.
        assertNull(AppStart.nextStarted());
        ShadowSettings.setCanDrawOverlays(true);
        // Within 200 ms of the grant the poll sees it and starts the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        // The dialog closes on the main screen's resume, so the test resumes it by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void usageAndAutoRunRowsOpenTheirOwnGuides() {
        // The auto-run row and the security app it sends the user to below depend on the device
        // brand set here.
        ShadowBuild.setBrand("Xiaomi");
        AppOpsManager ops = (AppOpsManager) AppStart.app().getSystemService(Context.APP_OPS_SERVICE);
        // Usage access set to ignored keeps the usage row visible.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), AppStart.app().getPackageName(), AppOpsManager.MODE_IGNORED);
        AppStart.toMain("1234");
        PermitDialog dialog = (PermitDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_usage).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_autoRun).getVisibility());
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
            // Earlier starts of the way in.
        }

        dialog.findViewById(R.id.sc_app_usage).performClick();
        assertEquals(PermissionListGuideActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(AppStart.app()).getNextStartedActivity().getAction());
        // Granting usage access lets the poll bring the main screen back within the next 200 ms.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), AppStart.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());

        dialog.findViewById(R.id.sc_auto_run).performClick();
        // The auto-run row first opens a guide, and its got-it button goes on to the system app.
        AppStart.open(AppStart.nextStarted()).findViewById(R.id.tv_got_it).performClick();
        assertEquals("com.miui.securitycenter", shadowOf(AppStart.app()).getNextStartedActivity().getComponent().getPackageName());
        // No system answer exists for auto-run: having been sent there counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(((CompoundButton) dialog.findViewById(R.id.sc_auto_run)).isChecked());
    }

    @Test
    public void guideButtonLetsTheSettingsScreenThroughOnce() throws Exception {
        AppStart.toMain("1234");
        // The monitor must be running before any app is brought to the front.
        runStarts();
        ComponentName settings = new ComponentName(SETTINGS, SETTINGS + ".Settings");
        // Registers a settings activity that answers ACTION_SETTINGS in the default category, so
        // intents for that screen resolve to it.
        shadowOf(AppStart.app().getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(AppStart.app().getPackageManager()).addIntentFilterForActivity(settings, filter);
        HashSet<String> locked = new HashSet<>();
        locked.add(SETTINGS);
        // The broadcast hands the app a locked set holding the settings package.
        AppStart.app().sendBroadcast(new Intent("intent_sync_locked_apps").putExtra("intent_sync_locked_apps_key", locked));
        ShadowLooper.idleMainLooper();

        ((PermitDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sc_overdraw).performClick();
        Activity guide = AppStart.open(AppStart.nextStarted());
        guide.findViewById(R.id.tv_got_it).performClick();
        ShadowLooper.idleMainLooper();
        // The guide's button finishes it after starting the settings screen.
        assertTrue(guide.isFinishing());
        while (shadowOf(AppStart.app()).getNextStartedActivity() != null) {
            // The way in.
        }

        // The first visit after the guide gets through: no lock screen starts.
        toFront(SETTINGS);
        assertNull(AppStart.nextStarted());
        // After a full second, a visit to another app and back to settings is locked again, so the
        // pass is used only once.
        Thread.sleep(1000);
        toFront("com.example.home");
        toFront(SETTINGS);
        assertEquals(LockWindowActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    /** Runs the LockService starts the app asked for: one instance, created on the first start. */
    private void runStarts() {
        Intent intent;
        // Each queued LockService start is replayed with startCommand; starts of other services
        // are taken off the queue and dropped.
        while ((intent = shadowOf(AppStart.app()).getNextStartedService()) != null) {
            if (LockService.class.getName().equals(intent.getComponent().getClassName())) {
                if (controller == null) {
                    controller = Robolectric.buildService(LockService.class, intent).create();
                }
                controller.withIntent(intent).startCommand(0, 1);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Brings an app to the front as the usage events report it, and waits for the monitor. */
    private void toFront(String packageName) throws InterruptedException {
        // If the last event was at 1000 and the clock still reads 1000, the new event gets 1001
        // and the sleep waits 1 ms, so the event is never stamped in the future.
        lastEventTime = Math.max(System.currentTimeMillis(), lastEventTime + 1);
        Thread.sleep(Math.max(0, lastEventTime - System.currentTimeMillis()));
        UsageStatsManager usage = (UsageStatsManager) AppStart.app().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                .setClass(packageName + ".Main").setTimeStamp(lastEventTime)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // Waits at most five seconds of real time for the monitor thread to report the package as
        // current; controller must not be null here, so runStarts has to run first.
        long end = System.currentTimeMillis() + 5000;
        while (!packageName.equals(controller.get().currentPackage) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The short sleep and 300 ms of looper time let the monitor's reaction, such as starting a
        // lock screen, reach the queue.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
