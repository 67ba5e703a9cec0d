/*
 * Keeps locked apps covered by a lock window. It runs as a foreground service that watches which
 * app is in front. A timer asks the activity monitor for the foreground package every 200 ms, and
 * accessibility start commands do the same. Each package name goes to onPackageChanged, which
 * checks lockedApps and the lock mode in handlePackageLock and posts message 1 or 2 to a
 * main-thread Handler that shows or releases the FloatLockWindow. CommandReceiver applies settings
 * sent by the rest of the app, and ScreenStateReceiver stops and restarts polling with the screen
 * and drives a separate lock screen service. Unlock results come back through the OnLockListener
 * callbacks, which record per-session or timed exemptions. Queued intruder photos are bundled and
 * posted to a server when connectivity returns.
 */
package securitylock.fingerlock.services;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.androidnetworking.error.ANError;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.ChangePasswordActivity;
import securitylock.fingerlock.LockWindowActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.core.FloatLockWindow;
import securitylock.fingerlock.core.daemon.DaemonService;
import securitylock.fingerlock.features.intruder.IntruderAlertActivity;
import securitylock.fingerlock.features.intruder.camera.EmailInRuderModel;
import securitylock.fingerlock.features.lockscreen.LockScreenAidl;
import securitylock.fingerlock.features.lockscreen.LockScreenService;
import securitylock.fingerlock.features.lockscreen.fingerprint.FkFingerprintActivity;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.utils.Security;

import com.androidnetworking.common.ANRequest;
import unnamed.ActivityMonitor;
import com.androidnetworking.AndroidNetworking;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.DeviceUtils;
import io.reactivex.disposables.Disposable;
import com.google.gson.Gson;
import unnamed.IntruderUriProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.app.NotificationCompat;
import unnamed.PackageEventReceiver;
import com.androidnetworking.common.Priority;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import unnamed.StorageUtils;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.reflect.TypeToken;

public class LockService extends Service implements FloatLockWindow.OnLockListener {
    /**
     * Period of the foreground poll set up in startMonitor; the first poll runs 600 ms after
     * start, then every 200 ms.
     */
    private static final long MONITOR_DELAY = 200;
    /**
     * Delay before the lock activity is launched; used only when the settings app is in front on
     * Android 10 and later.
     */
    private static final long SHOW_LOCK_DELAY_TIME = 300;
    /**
     * After an ignored event stamps lastEventTime, package changes inside this window only update
     * currentPackage and never lock or hide anything.
     */
    private static final long MIN_EVENT_TIME = 1000;
    /**
     * Created lazily by the handler and replaced when the theme changes, so code that touches it
     * outside the handler checks it for null first.
     */
    public FloatLockWindow lockWindow;

    /**
     * Static flag written by the screen receiver's handler and by handleLockAction;
     * maybeCloseDialogs reads it above Android O.
     */
    public static boolean screenOn;
    /**
     * Set when mode 1 is switched on and cleared on screen off; while it is true, mode 1 never
     * shows the lock window.
     */
    public boolean sessionLockFlag;
    /**
     * When set by a command, the next package event is only recorded and then the flag clears
     * itself, which opens the MIN_EVENT_TIME window.
     */
    public boolean ignoreSetting;
    public CommandReceiver commandReceiver;
    public ScreenStateReceiver screenReceiver;
    public PackageEventReceiver packageReceiver;
    public TimerTask monitorTask;
    public Timer monitorTimer;
    /**
     * Delay in milliseconds for mode 2, loaded from Prefs at start; a mode-switch command without
     * the extra sets it to 60000.
     */
    public long lockDelay;
    /**
     * 0 locks on every entry, 1 locks once per screen-on session, 2 locks again only after
     * lockDelay has passed since the last unlock (see handlePackageLock).
     */
    public int lockMode;
    /**
     * Package the window was last shown for, and null once it is hidden; onPackageChanged compares
     * it with currentPackage to restart fingerprint input.
     */
    public String lockWindowPackage;
    /**
     * Last foreground package seen. It starts null, so the first event always counts as a change,
     * and screen off resets it to "".
     */
    public String currentPackage;
    public String profileName;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public boolean lockscreenEnabled;
    public HashSet<String> lockedApps = new HashSet<>();
    /**
     * Set to the front package when recents locks it; while it equals currentPackage, leaving that
     * package does not hide the window. Home, unlock success and unlock failure clear it.
     */
    public static String unlockedPackage = "";
    /**
     * Mode 1 exemptions added on unlock success; cleared on every screen off.
     */
    public HashSet<String> unlockedApps = new HashSet<>();
    /**
     * Mode 2 unlock timestamps keyed by package; an entry is removed once its delay expires and
     * the app is locked again.
     */
    public HashMap<String, Long> unlockTimes = new HashMap<>();
    /**
     * Time of the last ignored event; 0 at start, so the MIN_EVENT_TIME check passes until an
     * ignored event occurs.
     */
    public long lastEventTime = 0;
    // Message 1 shows the lock window, message 2 hides it
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Creating the window first means message 2 also works before any lock has been shown;
            // it then just releases a fresh window.
            if (lockWindow == null) {
                lockWindow = new FloatLockWindow(LockService.this, LockService.this);
            }
            switch (msg.what) {
                case 1:
                    lockWindowPackage = currentPackage;
                    // On Android 10 and later, when the front app is the settings package, the
                    // lock is shown as an activity launched 300 ms later instead of the floating
                    // window.
                    if (TextUtils.equals(lockWindowPackage, resolveSettingsPackage()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        postDelayed(() -> launchDelayed(), SHOW_LOCK_DELAY_TIME);
                    } else {
                        // When the screen resolution changed since it was last stored, the views
                        // are rebuilt before showing and the new resolution is saved, so the
                        // rebuild happens once per change.
                        if (Prefs.getInstance(LockService.this).isChangeScreenResolution(LockService.this)) {
                            lockWindow.initViews();
                            Prefs.getInstance(LockService.this).setCurrScreenResolution(LockService.this);
                        }
                        lockWindow.show(currentPackage);
                    }
                    break;
                case 2:
                    // Clearing this stops onPackageChanged from restarting fingerprint input on a
                    // window that is no longer shown.
                    lockWindowPackage = null;
                    lockWindow.release();
                    break;
            }
        }

        private void launchDelayed() {
            launchLockWindow();
        }
    };
    public ActivityMonitor activityMonitor;

    /**
     * A new task is built on each call because a cancelled TimerTask cannot be scheduled again.
     * Lock screens of this app are skipped, so showing the lock UI is not seen as leaving the
     * locked app.
     */
    private TimerTask getMonitorTask() {
        return new TimerTask() {
            @Override
            public void run() {
                String packageName = activityMonitor.getCurrentPackageName();
                if (!isLockScreenActivity(packageName)) {
                    onPackageChanged(packageName);
                }
            }
        };
    }

    /**
     * Creates a low-importance channel on Android O and later. On 7.1 and later it posts a
     * notification that opens SetupPasswordActivity, with id 1000, and keeps the builder so a
     * profile change can repost it with the same id; earlier versions delegate to
     * LowerCompatService. Failures are only printed, so the service keeps running without
     * foreground status.
     */
    public final void startForegroundNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName() + ".1000", "Core protection", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                final String title;
                Intent openApp = new Intent(this, SetupPasswordActivity.class);
                openApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);

                profileName = Prefs.getInstance(this).getProfileCurrentName();
                try {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName() + ".1000");
                    builder.setSmallIcon(R.drawable.ic_force_ground_notify);
                    // With an empty profile name the plain service title is used; a profile named
                    // Work gets the profile-active format string filled with Work.
                    title = TextUtils.isEmpty(profileName) ? getString(R.string.service_title) :
                            String.format(getString(R.string.service_profile_active_title), profileName);
                    builder.setContentTitle(title);
                    builder.setContentText(getString(R.string.service_subtitle));
                    builder.setContentIntent(pendingIntent);
                    builder.setPriority(Notification.PRIORITY_MIN);
                    notificationBuilder = builder;
                    startForeground(1000, notificationBuilder.build());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Below Android 7.1 foreground status is set up by LowerCompatService, which is
                // also started here.
                LowerCompatService.showForeground(this);
                this.startService(new Intent(this, LowerCompatService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One step of a retry loop. maybeCloseDialogs closes dialogs, adds one to the counter and
     * posts this task 200 ms later, and this task calls maybeCloseDialogs again until the count
     * passes the limit. Example on Android O or below: counts 1 to 6 are broadcast about 200 ms
     * apart, then the task sees 6 > 5, resets to 0 and stops. Above O the limit of 100 allows
     * about 101 broadcasts, roughly 20 seconds.
     */
    public class CloseDialogTask implements Runnable {


        public Context context;
        public final ScreenStateReceiver screenReceiver;

        public CloseDialogTask(ScreenStateReceiver screenReceiver, Context context) {
            this.screenReceiver = screenReceiver;
            this.context = context;
        }

        @Override
        public void run() {
            if (screenReceiver.closeDialogCount > (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O ? 5 : 100)) {
                screenReceiver.closeDialogCount = 0;
            } else {
                // Passes "globalactions" so the reason test in the Android O branch still holds on
                // each retry.
                screenReceiver.maybeCloseDialogs(context, "globalactions");
            }
        }


    }

    /**
     * Handles screen, phone-state and lock-screen broadcasts. It stops foreground polling while
     * the screen is off, binds LockScreenService to show its lock screen, and, when lock-screen
     * protection is on, keeps closing system dialogs while the keyguard is up.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        public KeyguardManager keyguardManager;
        /**
         * Reloaded from Prefs at the start of every onReceive, so the ringing branch's reset lasts
         * only for the rest of that call.
         */
        public boolean lockScreenProtected;
        public int closeDialogCount;
        /**
         * Created when registerReceivers builds the receiver, so CloseDialogTask runs on that
         * thread.
         */
        public Handler delayHandler = new Handler();
        /**
         * Null until the bind connects, and reset to null when a call on it throws, so the next
         * screen off binds again.
         */
        public LockScreenAidl lockScreenService;
        public Handler handler;
        public Timer pollTimer;
        public TimerTask pollTask;
        /**
         * Binding happens only on screen off, so the lock screen is shown as soon as the
         * connection is up.
         */
        public ServiceConnection lockScreenConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                lockScreenService = LockScreenAidl.Stub.asInterface(service);
                if (lockScreenService != null) {
                    try {
                        lockScreenService.showLockScreen();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                lockScreenService = null;
            }
        };

        @SuppressLint({"WrongConstant", "HandlerLeak"})
        @Override
        public void onReceive(final Context context, Intent intent) {
            lockScreenProtected = Prefs.getInstance(context).isLockScreenProtected();
            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            }
            // Built on the first broadcast and keeps that first context. Message 1 comes from the
            // poll timer and closes dialogs on every tick; message 2 marks the screen off and
            // stops polling.
            if (handler == null) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                LockService.screenOn = true;
                                closeDialogCount = 0;
                                closeSystemDialogs(context);
                                break;
                            case 2:
                                LockService.screenOn = false;
                                ScreenStateReceiver.this.stopPolling();
                                break;
                        }
                    }
                };
            }
            String action = intent.getAction();
            // While the phone rings the lock screen is closed and both flags are cleared; when the
            // call goes idle both are reloaded from Prefs. lockscreenEnabled stays false between
            // the two.
            if (TextUtils.equals(action, TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                if (TextUtils.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE), TelephonyManager.EXTRA_STATE_RINGING)) {
                    try {
                        if (lockScreenService != null) {
                            lockScreenService.onCloseScreen();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lockscreenEnabled = false;
                    lockScreenProtected = false;
                } else if (TextUtils.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE), TelephonyManager.EXTRA_STATE_IDLE)) {
                    // Phone is not ringing
                    // Phone call has been terminated/ended
                    lockscreenEnabled = Prefs.getInstance(context).isEnabledLockscreen();
                    lockScreenProtected = Prefs.getInstance(context).isLockScreenProtected();
                }
            }
            // Screen off stops polling, drops mode-1 exemptions and sends this app home if it is
            // in front. It also resets currentPackage so the first package after screen on counts
            // as a change, clears the session flag and hides the window.
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                LockService.this.stopMonitor();
                unlockedApps.clear();
                if (TextUtils.equals(LockService.this.currentPackage, getPackageName())) {
                    DeviceUtils.goToHome(context);
                }
                currentPackage = "";
                sessionLockFlag = false;
                LockService.this.handler.sendEmptyMessage(2);

                // The first screen off binds the service, and onServiceConnected then shows the
                // lock screen; later screen-off events call the existing binder.
                if (lockscreenEnabled) {
                    if (lockScreenService == null) {
                        LockService.this.bindService(new Intent(LockService.this.getApplicationContext(),
                                LockScreenService.class), lockScreenConnection, Context.BIND_AUTO_CREATE);
                    } else {
                        try {
                            lockScreenService.showLockScreen();
                        } catch (Exception e) {
                            e.printStackTrace();
                            lockScreenService = null;
                        }
                    }

                }
            }

            // Restarting the monitor first means package checks resume before the lock screen
            // service hides its screen.
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                LockService.this.startMonitor();
                if (lockScreenService != null && lockscreenEnabled) {
                    try {
                        lockScreenService.hideLockScreen();
                    } catch (Exception e) {
                        e.printStackTrace();
                        lockScreenService = null;
                    }
                }
            }

            if (lockScreenProtected) {
                handleLockAction(intent, context);
            }
        }

        @SuppressLint("WrongConstant")
        public final void handleLockAction(Intent intent, Context context) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "intent_lock_screen_lock")) {
                boolean enabled = intent.getBooleanExtra("intent_lock_screen_lock_on_off", false);
                if (enabled) {
                    startPolling();
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                handler.sendEmptyMessage(2);
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                closeDialogCount = 0;
                maybeCloseDialogs(context, intent.getStringExtra("reason"));
            }
        }

        /**
         * On Android O and below, dialogs are closed only when the reason is "globalactions" and
         * the keyguard is showing. Above O they are closed when the screen is on, the keyguard is
         * showing and the device is locked. In both cases a CloseDialogTask is scheduled 200 ms
         * later. keyguardManager is always set by onReceive before this runs.
         */
        public void maybeCloseDialogs(Context context, String reason) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && TextUtils.equals(reason, "globalactions")
                    && keyguardManager.inKeyguardRestrictedInputMode()) {
                closeSystemDialogs(context);
                delayHandler.postDelayed(new CloseDialogTask(ScreenStateReceiver.this, context), 200);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && screenOn && keyguardManager.inKeyguardRestrictedInputMode()
                    && keyguardManager.isDeviceLocked()) {
                closeSystemDialogs(context);
                delayHandler.postDelayed(new CloseDialogTask(ScreenStateReceiver.this, context), 200);
            }
        }

        /**
         * Each broadcast is counted so CloseDialogTask can stop after its limit; the count is
         * reset on screen on and by poll message 1.
         */
        public void closeSystemDialogs(Context context) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            closeDialogCount++;
        }

        /**
         * Cancels any running poll first so only one timer exists. The first tick comes after 300
         * ms, then one every 200 ms, each sending message 1 to the receiver's handler.
         */
        public final void startPolling() {
            stopPolling();
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            pollTimer = new Timer();
            pollTimer.schedule(pollTask, 300, 200);
        }

        public void stopPolling() {

            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        }
    }

    /**
     * Command and screen receivers are registered through registerInternalReceiver, so only this
     * app can send them its custom actions. The package receiver is registered without that limit.
     * Both of the first two filters take ACTION_CLOSE_SYSTEM_DIALOGS, which closeSystemDialogs
     * also sends; it sends no reason extra, so CommandReceiver's home and recents branches ignore
     * it.
     */
    public final void registerReceivers() {
        IntentFilter commandIntentFilter = new IntentFilter();
        commandIntentFilter.addAction("intent_sync_locked_apps");
        commandIntentFilter.addAction("intent_switch_lock_mode");
        commandIntentFilter.addAction("intent_switch_theme");
        commandIntentFilter.addAction("intent_vibrate_enabled");
        commandIntentFilter.addAction("intent_In_Stealth_Mode");
        commandIntentFilter.addAction("intent_lockscreen_enable");
        commandIntentFilter.addAction("intent_fingerprint");
        commandIntentFilter.addAction("intent_intruder_enable");
        commandIntentFilter.addAction("intent_intruder_attempt");
        commandIntentFilter.addAction("intent_profile_changed");
        commandIntentFilter.addAction("intent_ask_permission_disable_setting");
        commandIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        commandIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        commandReceiver = new CommandReceiver();
        registerInternalReceiver(commandReceiver, commandIntentFilter);

        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        screenIntentFilter.addAction("intent_lock_screen_lock");
        // Priority 999 affects only the order among receivers of ordered broadcasts.
        screenIntentFilter.setPriority(999);
        screenReceiver = new ScreenStateReceiver();
        registerInternalReceiver(screenReceiver, screenIntentFilter);

        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        packageIntentFilter.addDataScheme("package");
        packageReceiver = new PackageEventReceiver();
        registerReceiver(packageReceiver, packageIntentFilter);
    }

    private void registerInternalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below Android 13 only senders holding this signature permission (this app) reach it.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Applies setting changes sent by other parts of the app to the service fields and to the
     * current lock window. It also reacts to home and recents key events and to connectivity
     * changes.
     */
    public class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                // The old window's views are cleared and a new window is built, so the next show
                // uses the theme just loaded.
                case "intent_switch_theme":
                    ThemeManager.instance().initTheme(LockService.this);
                    if (LockService.this.lockWindow != null) {
                        LockService.this.lockWindow.clearViews();
                    }
                    lockWindow = new FloatLockWindow(LockService.this, LockService.this);
                    break;
                case "intent_sync_locked_apps":
                    // A missing or empty set falls back to the set stored in Prefs, so this extra
                    // can never empty lockedApps; the set is cleared first, so the result is
                    // exactly the chosen set.
                    HashSet<String> sync_lockedApps = (HashSet<String>) intent.getSerializableExtra("intent_sync_locked_apps_key");
                    LockService.this.lockedApps.clear();
                    if (sync_lockedApps == null || sync_lockedApps.size() == 0) {
                        sync_lockedApps = Prefs.getInstance(context).lockedApps();
                    }
                    LockService.this.lockedApps.addAll(sync_lockedApps);
                    break;
                case "intent_switch_lock_mode":
                    int newMode = intent.getIntExtra("intent_switch_lock_mode_key", 0);
                    // Unknown mode values leave lockMode as it was. Switching to mode 1 sets the
                    // session flag, so mode 1 shows no lock until the next screen off clears it.
                    switch (newMode) {
                        case 0:
                            LockService.this.lockMode = 0;
                            break;
                        case 1:
                            sessionLockFlag = true;
                            LockService.this.lockMode = 1;
                            break;
                        case 2:
                            LockService.this.lockMode = 2;
                            LockService.this.lockDelay = intent.getLongExtra("intent_delay_lock_time_key", 60000L);
                            break;
                    }
                    break;
                case "intent_vibrate_enabled":
                    boolean vibrateEnabled = intent.getBooleanExtra("VibrateEnabled", true);
                    if (lockWindow != null) {
                        lockWindow.setTactileFeedbackEnabled(vibrateEnabled);
                    }
                    break;
                case "intent_lockscreen_enable":
                    // Stored in Prefs as well so the next service start and the call-idle reload
                    // use the new value.
                    lockscreenEnabled = intent.getBooleanExtra("LockScreenEnabled", false);
                    Prefs.getInstance(context).enabledLockscreen(lockscreenEnabled);
                    break;
                case "intent_intruder_attempt":
                    int intruderAttempts = intent.getIntExtra("IntruderAttempts", 3);
                    if (lockWindow != null) {
                        lockWindow.setIntruderLimit(intruderAttempts);
                    }
                    break;
                case "intent_intruder_enable":
                    boolean intruderEnable = intent.getBooleanExtra("IntruderEnabled", true);
                    if (lockWindow != null) {
                        lockWindow.setIntruderEnabled(intruderEnable);
                    }
                    break;
                case "intent_In_Stealth_Mode":
                    boolean stealthModeEnable = intent.getBooleanExtra("InStealthMode", true);
                    if (lockWindow != null) {
                        lockWindow.setStealthMode(stealthModeEnable);
                    }
                    break;
                // The window's onDestroy is called, but the window object is kept for later shows.
                case "intent_fingerprint":
                    if (LockService.this.lockWindow != null) {
                        LockService.this.lockWindow.onDestroy();
                    }
                    break;
                case "intent_profile_changed":
                    // The notification is reposted only when the name changed and the builder
                    // exists, which holds only on the 7.1-and-later path; an empty name now shows
                    // the app name as title.
                    String newProfileName = Prefs.getInstance(context).getProfileCurrentName();
                    if (!TextUtils.equals(profileName, newProfileName) && notificationBuilder != null && notificationManager != null) {
                        profileName = newProfileName;
                        notificationBuilder.setContentTitle(TextUtils.isEmpty(profileName) ? getString(R.string.app_name) :
                                String.format(getString(R.string.service_profile_active_title), profileName));
                        notificationBuilder.setContentText(getString(R.string.service_subtitle));
                        notificationManager.notify(1000, notificationBuilder.build());
                    }
                    break;
                case "intent_ask_permission_disable_setting":
                    LockService.this.ignoreSetting = intent.getBooleanExtra("IgnoreSetting", false);
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    // Recents locking is on when the locked set holds the entry
                    // "applocksecurity.recentapps".
                    boolean isEnableRecents = Prefs.getInstance(context).lockedApps().contains("applocksecurity.recentapps");
                    boolean isCurChangePassword = false;
                    if (LockService.this.activityMonitor != null) {
                        isCurChangePassword = TextUtils.equals((LockService.this.activityMonitor.getCurrentActivityName()), ChangePasswordActivity.class.getName());
                    }
                    String reason = intent.getStringExtra("reason");
                    // The home key hides the window, clears the recents unlock and tells local
                    // listeners through "intent_lock_action_home".
                    if (TextUtils.equals(reason, "homekey") && handler != null) {
                        handler.sendEmptyMessage(2);
                        unlockedPackage = "";
                        LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(new Intent("intent_lock_action_home"));

                    } else if (TextUtils.equals(reason, "recentapps") && isEnableRecents && !isCurChangePassword && handler != null) {
                        currentPackage = activityMonitor.getCurrentPackageName();
                        unlockedPackage = currentPackage;
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    //Kiểm tra xem có internet không, nếu có internet sẽ back thông tin những người xâm nhập lên server
                    if (DeviceUtils.isNetworkConnected(context)) {
                        // The stored set is emptied before sending; sendReport writes the batch
                        // back if the upload fails, so the next connectivity change retries it.
                        if (!Prefs.getInstance(context).getListIntrusderUnsent().isEmpty()) {
                            HashSet<String> temp = Prefs.getInstance(context).getListIntrusderUnsent();
                            Prefs.getInstance(context).setListIntrusderUnsent(new HashSet<>());
                            sendPendingIntruderReports(temp);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the report list on an io thread and delivers it on the main thread. It waits one
     * second, then posts the list as Gson JSON, AES-encrypted by Security with newlines removed,
     * carrying the app token in the S-LOCK header.
     */
    public final void sendPendingIntruderReports(HashSet<String> unsentSet) {
        Single<List<EmailInRuderModel>> single = Single.create(b -> buildIntruderReport(unsentSet, b));
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<EmailInRuderModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(final List<EmailInRuderModel> emailInRuderModels) {
                        // The Handler is created inside onSuccess, which runs on the main thread
                        // because of observeOn, so the delayed send also runs there.
                        new Handler().postDelayed(() -> sendReport(emailInRuderModels, unsentSet), 1000);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    private void sendReport(List<EmailInRuderModel> emailInRuderModels, final HashSet unsentSet) {
                        Type typeOfEmails = new TypeToken<List<EmailInRuderModel>>() {
                        }.getType();
                        String json = new Gson().toJson(emailInRuderModels, typeOfEmails);
                        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(new String(Base64.decode("aHR0cDovL2xvY2tpdmEudGFwb24uYXBwL2FwcGxvY2svaW50cnVkZXI=", Base64.DEFAULT)));
                        builder.addHeaders("S-LOCK", AppLockManager.getInstance(LockService.this).getTokenAppValue());
                        builder.setPriority(Priority.MEDIUM);
                        builder.addStringBody(Security.encryptAES(json).replace("\n", "").trim());
                        ANRequest job = builder.build();
                        job.getAsString(new StringRequestListener() {

                            @Override
                            public void onResponse(String response) {
                            }

                            @Override
                            public void onError(ANError error) {
                                // The stored unsent set is replaced with this batch.
                                Prefs.getInstance(LockService.this).setListIntrusderUnsent(unsentSet);
                            }


                        });
                    }
                });

    }

    /**
     * Reads intruder records newest first and keeps rows whose path column is in the given set, so
     * the set holds file paths. It works on a copy of that set. For each match it resolves the app
     * label from package_name, adds the confirmation email, encodes the image file as Base64 and
     * formats the millisecond time column as hour:minute then month day,year.
     */
    private void buildIntruderReport(HashSet packageUnsent, SingleEmitter b) throws Exception {
        final HashSet package_name_checkUnSent = new HashSet(packageUnsent);
        final List<EmailInRuderModel> list = new ArrayList<>();
        Cursor cursor = this.getContentResolver().query(IntruderUriProvider.getContentUri(this),
                new String[]{"_id", "package_name", "path", "time"},
                null, null, "_id DESC");

        // A null or empty cursor yields an empty list, which is still emitted and then posted.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (package_name_checkUnSent.contains(cursor.getString(2))) {
                    EmailInRuderModel model = new EmailInRuderModel();
                    // When the package is no longer installed, the label lookup throws and the
                    // model keeps no app name; the row is still added.
                    try {
                        model.setAppName(String.valueOf(this.getPackageManager().getApplicationLabel(this.getPackageManager().
                                getApplicationInfo(cursor.getString(1), 0))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    model.setEmailRecipient(Prefs.getInstance(this).getUserMailConfirmation());
                    model.setVersionApp("107");
                    model.setImageString(StorageUtils.fileToBase64(cursor.getString(2)));
                    model.setTime(new SimpleDateFormat("HH:mm MMM dd,yyyy").format(new Date(Long.parseLong(cursor.getString(3)))));

                    list.add(model);
                }
            }
        }
        // The cursor is closed before the result is emitted, so the observer never sees an open
        // cursor.
        if (cursor != null) {
            try {
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        b.onSuccess(list);
    }

    /**
     * Called from the monitor timer thread and from accessibility start commands. If the front
     * package changed, the window is hidden when the user left a locked app that recents did not
     * unlock, and the new app is locked when listed. If the package is unchanged and the window
     * belongs to it, fingerprint input is restarted. Example: leaving locked "a" for unlocked "b"
     * sends message 2, then currentPackage becomes "b".
     */
    public void onPackageChanged(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (ignoreSetting) {
            lastEventTime = System.currentTimeMillis();
            currentPackage = packageName;
            ignoreSetting = false;
            return;
        }
        // Within a second of an ignored event only the current package is tracked
        if (System.currentTimeMillis() - lastEventTime < MIN_EVENT_TIME) {
            currentPackage = packageName;
            return;
        }
        if (!packageName.equals(currentPackage)) {
            // When both the new app and the settings package are locked, the permission screens of
            // two device brands are locked at once and the method returns early, skipping the hide
            // step.
            if (lockedApps.contains(packageName) && lockedApps.contains("com.android.settings")) {
                String brand = Build.BRAND.toLowerCase();
                if ((brand.contains("oppo") && TextUtils.equals(packageName, "com.coloros.securitypermission"))
                        || ((brand.contains("xiaomi") || brand.contains("redmi")) && TextUtils.equals(packageName, "com.miui.securitycenter"))) {
                    handlePackageLock(packageName);
                    currentPackage = packageName;
                    return;
                }
            }
            //check if need  hide lock window
            if (lockedApps.contains(currentPackage) && !TextUtils.equals(unlockedPackage, currentPackage)) {
                handler.sendEmptyMessage(2);
            }

            if (lockedApps.contains(packageName)) {
                handlePackageLock(packageName);
            }
        } else if (currentPackage.equals(lockWindowPackage) && lockWindow != null) {
            // The settings lock on Android 10 and later is an activity rather than this window, so
            // fingerprint input is not restarted for it.
            if (!TextUtils.equals(lockWindowPackage, resolveSettingsPackage()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                lockWindow.startFingerprintIfNeeded();
            }
        }
        currentPackage = packageName;

    }


    /**
     * Mode 0 always locks. Mode 1 locks unless the app is exempt or the session flag is set. Mode
     * 2 locks when no unlock is recorded, or when the time since the last unlock exceeds
     * lockDelay. Example with lockDelay 60000: unlocked 45 s ago, 45000 > 60000 is false, so
     * nothing happens; unlocked 70 s ago, it locks and the entry is removed.
     */
    public final void handlePackageLock(final String packageName) {
        switch (lockMode) {
            case 0:
                currentPackage = packageName;
                handler.sendEmptyMessage(1);
                break;
            case 1:
                if (!unlockedApps.contains(packageName) && !sessionLockFlag) {
                    currentPackage = packageName;
                    handler.sendEmptyMessage(1);
                }
                break;
            case 2:
                if (!unlockTimes.containsKey(packageName)) {
                    handler.sendEmptyMessage(1);
                } else {
                    if (unlockTimes.get(packageName) != null) {
                        long time = System.currentTimeMillis() - unlockTimes.get(packageName);
                        if (time > lockDelay) {
                            currentPackage = packageName;
                            handler.sendEmptyMessage(1);
                            unlockTimes.remove(packageName);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initService();
    }

    /**
     * Foreground status comes first. The activity monitor and saved state are loaded before the
     * receivers and the monitor start, because the timer task and receivers read them right away.
     */
    public final void initService() {
        startForegroundNotification();
        activityMonitor = new ActivityMonitor(this);
        lockedApps.addAll(Prefs.getInstance(this).lockedApps());
        lockMode = Prefs.getInstance(this).lockMode();
        lockDelay = Prefs.getInstance(this).getLockDelay();
        lockscreenEnabled = Prefs.getInstance(this).isEnabledLockscreen();
        registerReceivers();
        startMonitor();
        scheduleMonitorJob();
        startService(new Intent(this, DaemonService.class));
        Prefs.getInstance(this).setCurrScreenResolution(this);
    }


    @Override
    public void onDestroy() {
        stopMonitor();
        try {
            unregisterReceiver(packageReceiver);
            unregisterReceiver(commandReceiver);
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            startService(new Intent(getApplicationContext(), LockService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("start_monitor".equals(intent.getAction())) {
                startMonitor();
            } else if ("stop_monitor".equals(intent.getAction())) {
                stopMonitor();
            } else if ("accessibility_window_action".equals(intent.getAction())) {
                onPackageChanged(intent.getStringExtra("accessibility_packageName"));
            } else if ("unlock_success".equals(intent.getAction())) {
                onUnLockSuccess();
            }
        }
        return START_STICKY;
    }



    @Override
    public void onUnLockFail() {
        unlockedPackage = "";
    }

    @Override
    public void onUnLockSuccess() {
        handler.sendEmptyMessage(2);
        if (lockMode == 1) {
            unlockedApps.add(currentPackage);
        } else if (lockMode == 2) {
            unlockTimes.put(currentPackage, System.currentTimeMillis());
        }
        unlockedPackage = "";
    }

    /**
     * Cancels any running timer first so there is never more than one poll running.
     */
    public void startMonitor() {
        stopMonitor();
        monitorTask = getMonitorTask();
        monitorTimer = new Timer();
        monitorTimer.schedule(monitorTask, 600, MONITOR_DELAY);
    }

    public void stopMonitor() {
        try {
            if (monitorTimer != null) {
                monitorTimer.cancel();
                monitorTimer = null;
            }
            if (monitorTask != null) {
                monitorTask.cancel();
                monitorTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the package is this app and the current activity is one of its three lock or
     * intruder screens.
     */
    public boolean isLockScreenActivity(String packageName) {
        String currentActivityName = activityMonitor.getCurrentActivityName();
        return getPackageName().equals(packageName) &&
                (LockWindowActivity.class.getName().equals(currentActivityName)
                        || FkFingerprintActivity.class.getName().equals(currentActivityName)
                        || IntruderAlertActivity.class.getName().equals(currentActivityName)
                );
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context; the package
     * being locked is passed as an extra.
     */
    public final void launchLockWindow() {
        Intent intent = new Intent(this, LockWindowActivity.class);
        intent.putExtra("current_package_name_lock_window", lockWindowPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Returns the package of the first activity that handles the settings action, or "" when none
     * does, and "com.android.settings" if the query throws. It runs a package query on every call,
     * including the same-package check on each timer tick.
     */
    public final String resolveSettingsPackage() {
        try {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            List<ResolveInfo> settingsApps = getPackageManager().queryIntentActivities(settings, PackageManager.MATCH_DEFAULT_ONLY);
            if (settingsApps.size() == 0) {
                return "";
            }
            ResolveInfo resolveInfo = settingsApps.get(0);
            return resolveInfo.activityInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.android.settings";
    }

    /**
     * Schedules a persisted periodic job with id 1, so scheduling again replaces it. On Android N
     * and later it uses the minimum allowed period and flex, and before N every 90 s. Any error
     * from the scheduler, such as a persisted job without the boot permission, is caught and
     * printed.
     */
    public void scheduleMonitorJob() {
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(this, JobSchedulerService.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPeriodic(JobInfo.getMinPeriodMillis(), JobInfo.getMinFlexMillis());
        } else {
            builder.setPeriodic(90000L);
        }
        builder.setRequiresCharging(false);
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setRequiresDeviceIdle(false);
        try {
            ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
