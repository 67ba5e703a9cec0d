/*
 * Drives LockService the way the system would, under Robolectric. The app is taken to its main
 * screen with PIN 1234, fake packages are installed and locked, and the LockService starts the app
 * queued are run through one ServiceController. Foreground changes are faked as MOVE_TO_FOREGROUND
 * usage events, and toFront waits until the service's currentPackage follows them. An app counts
 * as covered when the lock window's root is among the views held by the window manager shadow.
 * PINs are typed on the lock window's pad. The tests cover relock modes, language and theme, wrong
 * PINs and intruder capture, settings broadcasts, a destroyed service, and restarts by job and
 * daemon.
 */
package securitylock.fingerlock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alockiva.lockapps.applock.realfingerprint.AppStart;
import com.alockiva.lockapps.applock.realfingerprint.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import applock.features.MainActivity;
import securitylock.fingerlock.LockWindowActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.SettingActivity;
import securitylock.fingerlock.core.daemon.DaemonService;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import unnamed.IntruderCameraView;

@RunWith(AppTestRunner.class)
public class LockServiceTest {

    /**
     * Fake packages: a chat app to lock, a home app to switch away to, and the system settings
     * package, which the settings test shows is locked through LockWindowActivity instead of the
     * overlay window.
     */
    private static final String CHAT = "com.example.chat";
    private static final String HOME = "com.example.home";
    private static final String SETTINGS = "com.android.settings";

    /**
     * Built on the first LockService start in runStarts and reused for every later start, so each
     * test holds a single service instance.
     */
    private ServiceController<LockService> controller;
    /**
     * Service starts other than LockService, kept so the daemon test can find the DaemonService
     * start.
     */
    private final List<Intent> otherStarts = new ArrayList<>();
    /**
     * Timestamp of the last faked usage event, kept strictly increasing so each event is newer
     * than the one before.
     */
    private long lastEventTime;

    @After
    public void stopMonitor() {
        // Stops the service's monitor so it does not keep running into the next test; there is
        // nothing to stop when no LockService was started.
        if (controller != null) {
            controller.get().stopMonitor();
        }
    }

    @Test
    public void lockedAppIsCoveredUntilTheRightPin() {
        LockService service = startAndLock(CHAT);
        // Home is not locked, so it stays uncovered.
        toFront(HOME);
        assertFalse(covered(service));

        toFront(CHAT);
        assertTrue(covered(service));
        typePin(service, "1234");
        assertFalse(covered(service));
        // The unlocked app stays in front without being covered again, until it is left: then
        // it is locked every time (the default mode).
        toFront(CHAT);
        assertFalse(covered(service));
        toFront(HOME);
        toFront(CHAT);
        assertTrue(covered(service));
    }

    @Test
    public void theLockWindowTakesTheChosenLanguage() {
        LockService service = startAndLock(CHAT);
        toFront(CHAT);
        assertEquals("Enter your PIN", guide(service));
        typePin(service, "1234");
        // Switches the app language from the main screen; the next lock window must show it.
        AppStart.chooseLanguage(MainActivity.instanceRef.get(), "Français");
        // Leaving the main screen synced its own app list, which this setup left empty: lock again.
        HashSet<String> locked = new HashSet<>();
        locked.add(CHAT);
        AppStart.app().sendBroadcast(new Intent("intent_sync_locked_apps").putExtra("intent_sync_locked_apps_key", locked));
        toFront(HOME);
        toFront(CHAT);
        assertTrue(covered(service));
        assertEquals("Saisissez votre code PIN", guide(service));
    }

    @Test
    @Config(application = AppStart.RestartInFrenchDark.class)
    public void theLockWindowSpeaksTheStoredLanguageFromTheAppsStart() {
        LockService service = startAndLock(CHAT);
        toFront(CHAT);
        assertEquals("Saisissez votre code PIN", guide(service));
    }

    @Test
    public void wrongPinIsRefusedAndCountedUpToTheIntruderCapture() {
        // Grants camera permission and turns intruder detection on before the service starts.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA);
        Prefs.getInstance(AppStart.app()).enabledDetectingIntruder(true);
        // With a pre-intruder count of 2, the first wrong PIN adds no capture view and the second
        // adds an IntruderCameraView to the window.
        Prefs.getInstance(AppStart.app()).setPreIntruderCount(2);
        LockService service = startAndLock(CHAT);
        toFront(CHAT);

        typePin(service, "1111");
        assertTrue(covered(service));
        assertNull(intruderView(service));
        typePin(service, "9999");
        assertTrue(covered(service));
        assertNotNull(intruderView(service));
        typePin(service, "1234");
        assertFalse(covered(service));
    }

    @Test
    public void backOnTheLockWindowGoesHomeAndTheWindowLeaves() {
        LockService service = startAndLock(CHAT);
        toFront(CHAT);
        View root = service.lockWindow.rootLayout;
        // Back is sent as a down and up pair on the window's root, as a real key press arrives.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // Back launches the home screen; reporting home in front then shows the window has gone.
        Intent home = shadowOf(AppStart.app()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        toFront(HOME);
        assertFalse(covered(service));
    }

    @Test
    public void settingsGoesThroughLockWindowActivityAndItsUnlockCountsUntilScreenOff() {
        // Lock mode 1 is the until-screen-off mode, as the settings picker test shows by picking
        // the screen on/off item.
        Prefs.getInstance(AppStart.app()).setLockMode(1);
        startAndLock(SETTINGS);
        ComponentName settings = new ComponentName(SETTINGS, SETTINGS + ".Settings");
        // Makes ACTION_SETTINGS resolve to an activity in the package manager shadow.
        shadowOf(AppStart.app().getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(AppStart.app().getPackageManager()).addIntentFilterForActivity(settings, filter);
        LockService service = controller.get();

        toFront(SETTINGS);
        // Gives the service 300 ms of looper time to post the LockWindowActivity start instead of
        // covering the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(covered(service));
        Intent started = AppStart.nextStarted();
        assertEquals(LockWindowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SETTINGS, started.getStringExtra("current_package_name_lock_window"));
        Activity lockActivity = AppStart.open(started);
        // The lock screen's own activity in front is not taken for an app.
        report(AppStart.app().getPackageName(), LockWindowActivity.class.getName());
        // Lets 700 ms pass so the service can take in that report before the PIN is typed.
        sleep(700);
        AppStart.typePin(lockActivity, "1234");
        assertTrue(lockActivity.isFinishing());
        // Runs the service starts the unlock queued before the relock checks.
        runStarts();

        // Unlocked until the screen goes off: leaving and coming back opens no lock screen.
        toFront(HOME);
        toFront(SETTINGS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(AppStart.nextStarted());
        // A screen-off and screen-on cycle ends the unlock, so the next visit starts the lock
        // activity again.
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        toFront(SETTINGS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(LockWindowActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void untilScreenOffModeFromSettingsRelocksOnlyAfterTheScreenWentOff() {
        LockService service = startAndLock(CHAT);
        // Picking the screen on/off item stores mode 1 and also changes the running service's
        // mode.
        pickTimeout(R.id.rb_screen_on_off);
        assertEquals(1, Prefs.getInstance(AppStart.app()).lockMode());
        assertEquals(1, service.lockMode);

        screen(Intent.ACTION_SCREEN_OFF);
        // Screen off starts no activity of the app (no black screen waits after screen on).
        assertNull(AppStart.nextStarted());
        screen(Intent.ACTION_SCREEN_ON);
        toFront(CHAT);
        assertTrue(covered(service));
        typePin(service, "1234");
        toFront(HOME);
        toFront(CHAT);
        assertFalse(covered(service));

        // After another screen-off cycle the unlock is gone and the app is covered again.
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        toFront(HOME);
        toFront(CHAT);
        assertTrue(covered(service));
    }

    @Test
    public void delayModeRelocksOnlyAfterTheDelay() {
        LockService service = startAndLock(CHAT);
        pickTimeout(R.id.rb_1_min);
        assertEquals(2, service.lockMode);
        assertEquals(60000L, service.lockDelay);

        toFront(CHAT);
        typePin(service, "1234");
        // Well within the 60 s delay, leaving and coming back stays unlocked.
        toFront(HOME);
        toFront(CHAT);
        assertFalse(covered(service));

        // A short delay, sent the way the settings screen sends it, runs out during the test.
        AppStart.app().sendBroadcast(new Intent("intent_switch_lock_mode")
                .putExtra("intent_switch_lock_mode_key", 2).putExtra("intent_delay_lock_time_key", 300L));
        ShadowLooper.idleMainLooper();
        toFront(HOME);
        // 400 ms away is longer than the new 300 ms delay, so the return is covered.
        sleep(400);
        toFront(CHAT);
        assertTrue(covered(service));
    }

    @Test
    public void syncFromTheScreensChangesTheLockedSet() {
        LockService service = startAndLock(CHAT);
        // The picker unprotects every app: an empty set is stored and the service reloads it.
        Prefs.getInstance(AppStart.app()).setLockedApps(new HashSet<>());
        assertTrue(Prefs.getInstance(AppStart.app()).lockedApps().isEmpty());
        AppStart.app().sendBroadcast(new Intent("intent_sync_locked_apps").putExtra("intent_sync_locked_apps_key", new HashSet<String>()));
        ShadowLooper.idleMainLooper();
        toFront(CHAT);
        assertFalse(covered(service));

        HashSet<String> locked = new HashSet<>();
        locked.add(CHAT);
        AppStart.app().sendBroadcast(new Intent("intent_sync_locked_apps").putExtra("intent_sync_locked_apps_key", locked));
        ShadowLooper.idleMainLooper();
        // CHAT is already current, so switching to HOME first makes CHAT's return a new foreground
        // change.
        toFront(HOME);
        toFront(CHAT);
        assertTrue(covered(service));
    }

    @Test
    public void settingsBroadcastsReachTheWindowAndTheNotification() {
        LockService service = startAndLock(CHAT);
        toFront(CHAT);
        typePin(service, "1234");
        // Each broadcast carries one setting: vibration off, an intruder limit of 5, and a profile
        // change that should put the profile name in the notification title.
        AppStart.app().sendBroadcast(new Intent("intent_vibrate_enabled").putExtra("VibrateEnabled", false));
        AppStart.app().sendBroadcast(new Intent("intent_intruder_attempt").putExtra("IntruderAttempts", 5));
        Prefs.getInstance(AppStart.app()).setProfileCurrentSelected("7", "Work");
        AppStart.app().sendBroadcast(new Intent("intent_profile_changed"));
        ShadowLooper.idleMainLooper();

        assertFalse(service.lockWindow.pinView.hapticEnabled);
        assertEquals(5, service.lockWindow.intruderLimit);
        NotificationManager manager = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1000 must now have a title that names the Work profile.
        String title = shadowOf(manager).getNotification(1000).extras.getString(Notification.EXTRA_TITLE);
        assertTrue(title, title.contains("Work"));

        // A theme switch builds a new window that still locks.
        AppStart.app().sendBroadcast(new Intent("intent_switch_theme"));
        ShadowLooper.idleMainLooper();
        toFront(HOME);
        toFront(CHAT);
        assertTrue(covered(service));
        typePin(service, "1234");
        assertFalse(covered(service));
    }

    @Test
    public void jobAndDaemonStartTheServiceAgain() {
        startAndLock(CHAT);
        JobScheduler scheduler = (JobScheduler) AppStart.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // After start-up, job id 1 must be pending for JobSchedulerService.
        assertEquals(JobSchedulerService.class.getName(), scheduler.getPendingJob(1).getService().getClassName());
        // onStartJob is called directly, as the scheduler would call it, and must queue a
        // LockService start.
        Robolectric.setupService(JobSchedulerService.class).onStartJob(null);
        assertEquals(LockService.class.getName(), shadowOf(AppStart.app()).getNextStartedService().getComponent().getClassName());

        Intent daemon = null;
        // The daemon start came from the app's own start-up and was collected by runStarts; the
        // last matching start is used.
        for (Intent start : otherStarts) {
            if (DaemonService.class.getName().equals(start.getComponent().getClassName())) {
                daemon = start;
            }
        }
        assertNotNull(daemon);
        Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1);
        assertEquals(LockService.class.getName(), shadowOf(AppStart.app()).getNextStartedService().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) AppStart.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The daemon also sets an alarm repeating every 120000 ms (2 minutes) whose PendingIntent
        // targets DaemonService again.
        assertEquals(120000L, alarm.getIntervalMs());
        assertEquals(DaemonService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDestroyedServiceStopsWatching() {
        LockService service = startAndLock(CHAT);
        // After destroy, a locked app coming to the front must no longer raise the window.
        controller.destroy();
        // report is used here instead of toFront, because the destroyed service would never update
        // currentPackage and toFront would wait out its full five seconds.
        report(CHAT, CHAT + ".Main");
        // 700 ms gives any watcher still running the chance to react before the check.
        sleep(700);
        ShadowLooper.idleMainLooper();
        assertFalse(covered(service));
    }

    /**
     * From the launcher to the main screen with a PIN, the given apps installed and locked the way
     * the app picker leaves them, then the LockService the app started, run as the system would.
     */
    private LockService startAndLock(String... packages) {
        AppStart.toMain("1234");
        // What the wizard leaves besides the PIN: the theme of its lock type.
        ThemeManager.instance().switchTheme();
        HashSet<String> locked = new HashSet<>();
        for (String name : packages) {
            install(name);
            locked.add(name);
        }
        // Home is installed but never locked, which gives the tests a place to switch away to.
        install(HOME);
        // Runs the app's queued starts so that controller exists before the locked set is
        // broadcast.
        runStarts();
        // Stores the set in Prefs and broadcasts it, as the picker does, so Prefs and the running
        // service hold the same set.
        Prefs.getInstance(AppStart.app()).setLockedApps(locked);
        AppStart.app().sendBroadcast(new Intent("intent_sync_locked_apps").putExtra("intent_sync_locked_apps_key", locked));
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Runs the LockService starts the app asked for: one instance, created on the first start. */
    private void runStarts() {
        Intent intent;
        while ((intent = shadowOf(AppStart.app()).getNextStartedService()) != null) {
            if (!LockService.class.getName().equals(intent.getComponent().getClassName())) {
                otherStarts.add(intent);
                continue;
            }
            if (controller == null) {
                controller = Robolectric.buildService(LockService.class, intent).create();
            }
            // Every start, including the first, goes through onStartCommand with flags 0 and start
            // id 1.
            controller.withIntent(intent).startCommand(0, 1);
        }
        // Lets the main looper run whatever the starts posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Installs a bare, enabled package under the given name in the package manager shadow.
     */
    private static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        shadowOf(AppStart.app().getPackageManager()).installPackage(info);
    }

    /**
     * Reports the package in front, then waits up to 5 s of wall time for the service's
     * currentPackage to match. The extra 100 ms and the looper run let the window change land. It
     * does not fail on timeout, and it returns at once when the package is already current, which
     * is why tests switch to HOME before coming back to an app.
     */
    private void toFront(String packageName) {
        report(packageName, packageName + ".Main");
        long end = System.currentTimeMillis() + 5000;
        while (!packageName.equals(controller.get().currentPackage) && System.currentTimeMillis() < end) {
            sleep(20);
        }
        sleep(100);
        ShadowLooper.idleMainLooper();
    }

    /** Reports an activity in front through the usage events, as the system does. */
    private void report(String packageName, String className) {
        // Each timestamp is at least 1 ms after the previous one: two reports within the same
        // millisecond t get t and t+1. The sleep below then waits until the clock reaches t+1, so
        // no event is stamped in the future.
        lastEventTime = Math.max(System.currentTimeMillis(), lastEventTime + 1);
        sleep(lastEventTime - System.currentTimeMillis());
        UsageStatsManager usage = (UsageStatsManager) AppStart.app().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setClass(className).setTimeStamp(lastEventTime)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    private static void sleep(long millis) {
        try {
            // Negative waits are clamped to 0, since report can ask for one.
            Thread.sleep(Math.max(0, millis));
        } catch (InterruptedException e) {
            // An interrupt is turned into an unchecked failure so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends a screen on or off broadcast, then lets the receivers run on the main looper.
     */
    private void screen(String action) {
        AppStart.app().sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    /** In Settings, picks an app locking timeout after the password check, as the user does. */
    private void pickTimeout(int itemId) {
        Activity settings = AppStart.open(new Intent(AppStart.app(), SettingActivity.class));
        settings.findViewById(R.id.ll_app_locking_timeout).performClick();
        // The timeout row first opens a PIN check; that intent is opened and answered with 1234.
        Intent gateIntent = AppStart.nextStarted();
        Activity gate = AppStart.open(gateIntent);
        AppStart.typePin(gate, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        // The OK result is handed back to Settings by hand, after which Settings shows the timeout
        // popup.
        shadowOf(settings).receiveResult(gateIntent, Activity.RESULT_OK, null);
        // Picks the item by id from the latest popup, as a tap would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * True only when a lock window exists, its root is among the views added through the window
     * manager, and the root is attached; a removed window, or one never built, counts as
     * uncovered.
     */
    private static boolean covered(LockService service) {
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        return service.lockWindow != null && shadow.getViews().contains(service.lockWindow.rootLayout)
                && service.lockWindow.rootLayout.isAttachedToWindow();
    }

    /**
     * Reads the prompt text of the lock window; this throws a NullPointerException when no window
     * was ever built.
     */
    private static String guide(LockService service) {
        return ((TextView) service.lockWindow.rootLayout.findViewById(R.id.tv_guide)).getText().toString();
    }

    /**
     * Looks only at the root's direct children for the capture view and returns null when none was
     * added.
     */
    private static IntruderCameraView intruderView(LockService service) {
        ViewGroup root = service.lockWindow.rootLayout;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof IntruderCameraView) {
                return (IntruderCameraView) root.getChildAt(i);
            }
        }
        return null;
    }

    /** Types digits on the PIN pad of the lock window, then lets the pad clear itself. */
    private static void typePin(LockService service, String digits) {
        AppStart.typePin(service.lockWindow.rootLayout, digits);
    }
}
