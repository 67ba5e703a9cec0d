package com.alockiva.lockapps.applock.realfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import applock.features.MainActivity;
import applock.features.MainApplication;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.services.LockService;
import unnamed.AppPrefs;
import unnamed.HashUtil;
import unnamed.SplashPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a run: opens activities the way a launcher and the system would, under the
 * manifest's Application class.
 */
public final class AppStart {

    private static ServiceController<LockService> lockService;

    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the manifest's launcher activity, as a launcher does; null when there is none. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return intent == null ? null : open(intent);
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity open(Intent intent) {
        ActivityInfo info = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app().getPackageName()))) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return intent;
    }

    /** Opens the next activity the app started, as the system would; null when there is none. */
    public static Activity follow() {
        Intent intent = nextStarted();
        return intent == null ? null : open(intent);
    }

    /** Leaves what a finished first-run wizard leaves: the policy accepted and a PIN set. */
    public static void returningUser(String pin) {
        Prefs prefs = Prefs.getInstance(app());
        prefs.setFirstSetupPasswordSuccess();
        prefs.setLockType(0);
        prefs.setPinPassword(HashUtil.md5(pin));
        new SplashPreferences(app()).acceptPolicy();
    }

    /** The PIN pad's keys, by digit. */
    public static final int[] PIN_KEYS = {R.id.iv_num_0, R.id.iv_num_1, R.id.iv_num_2, R.id.iv_num_3, R.id.iv_num_4,
            R.id.iv_num_5, R.id.iv_num_6, R.id.iv_num_7, R.id.iv_num_8, R.id.iv_num_9};

    /** Types digits on the PIN pad of the given screen. */
    public static void typePin(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(PIN_KEYS[digit - '0']).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** From the launcher through the unlock gate, as a returning user with the given PIN. */
    public static Activity toMain(String pin) {
        returningUser(pin);
        launch();
        Activity gate = follow();
        typePin(gate, pin);
        return follow();
    }

    /** Types digits on the PIN pad of a lock window; the pad clears itself a moment after a full entry. */
    public static void typePin(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            root.findViewById(PIN_KEYS[digit - '0']).performClick();
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** Installs a launcher app, as the device holds it. */
    public static void installApp(String packageName, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Creates the lock service the app asked to start, as the system would; {@link #stopLockService()} ends it. */
    public static LockService startLockService() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (LockService.class.getName().equals(intent.getComponent().getClassName())) {
                lockService = Robolectric.buildService(LockService.class, intent).create();
                return lockService.get();
            }
        }
        throw new AssertionError("the app did not start the lock service");
    }

    /** Stops the monitor and destroys the lock service {@link #startLockService()} made, if any. */
    public static void stopLockService() {
        if (lockService != null) {
            lockService.get().stopMonitor();
            lockService.destroy();
            lockService = null;
        }
    }

    /**
     * Lets work on the app's own background threads finish, as time passes on a device, until the
     * condition holds; fails after about five seconds.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The last broadcast the app sent with the given action, or null. */
    public static Intent lastBroadcast(String action) {
        List<Intent> intents = shadowOf(app()).getBroadcastIntents();
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (action.equals(intents.get(i).getAction())) {
                return intents.get(i);
            }
        }
        return null;
    }

    /** Ends a left swipe on a row, as the list's ItemTouchHelper reports a finished gesture. */
    public static void swipeOut(RecyclerView list, int position) throws Exception {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
            }
        }
    }

    /** The controller that drives an activity {@link #open(Intent)} made. */
    public static ActivityController<?> controllerOf(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** A tap, then the frame ends (ButterKnife takes one click per frame). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row of an app list whose app name reads the given text, or null. */
    public static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.tv_app_name);
            if (label != null && name.contentEquals(label.getText())) {
                return child;
            }
        }
        return null;
    }

    /** The lock-screen overlay (the window holding the clock), or null when none is shown. */
    public static View overlay() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.clockView) != null) {
                return view;
            }
        }
        return null;
    }

    /** Picks the named language in Advanced → Language; returns the main screen that it recreated. */
    public static Activity chooseLanguage(Activity main, String name) {
        click(main, R.id.ll_language);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < languages.getCount(); i++) {
            if (name.equals(languages.getItemAtPosition(i).toString())) {
                languages.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        return MainActivity.instanceRef.get();
    }

    /** The colour a screen's window background shows. */
    public static int background(Activity activity) {
        return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
    }

    /** The app starting again in a new process after an earlier run stored French and Dark. */
    public static class RestartInFrenchDark extends MainApplication {
        @Override
        public void onCreate() {
            AppPrefs.init(this);
            AppPrefs.getInstance().setLanguage("fr");
            Prefs.getInstance(this).setAppearanceMode(AppCompatDelegate.MODE_NIGHT_YES);
            super.onCreate();
        }
    }

    /** A finger slides over the rating stars and lifts at the given share of their width. */
    public static void slide(View stars, float share) {
        SeekBar bar = stars.findViewById(R.id.seekbar_tran);
        float x = bar.getWidth() * share;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** The dialog opens about as wide as the screen, as a platform dialog does. */
    public static void assertWide(Dialog dialog) {
        ShadowLooper.idleMainLooper();
        int screen = app().getResources().getDisplayMetrics().widthPixels;
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= screen * 9 / 10);
    }

    /**
     * The dialog opens wide, and its content stands on an opaque panel (its own or its window's)
     * of the appearance's surface colour.
     */
    public static void assertPanel(Dialog dialog) {
        assertWide(dialog);
        View decor = dialog.getWindow().getDecorView();
        View view = ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
        while (!(view.getBackground() instanceof ColorDrawable) || Color.alpha(((ColorDrawable) view.getBackground()).getColor()) < 255) {
            assertTrue("no opaque panel behind the dialog's content", view != decor);
            view = (View) view.getParent();
        }
        boolean dark = (dialog.getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        assertEquals(dark ? 0xFF2C2C2C : 0xFFFFFFFF, ((ColorDrawable) view.getBackground()).getColor());
    }

    /** The menu's hint entry is titled for what it opens, and a tap on it opens the hint. */
    public static void tapHint(Activity screen) {
        ShadowLooper.idleMainLooper();
        MenuItem hint = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save);
        assertEquals(screen.getString(R.string.hint), hint.getTitle().toString());
        shadowOf(screen).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
    }
}
