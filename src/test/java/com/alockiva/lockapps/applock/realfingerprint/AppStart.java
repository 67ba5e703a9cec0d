package com.alockiva.lockapps.applock.realfingerprint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import securitylock.fingerlock.pref.Prefs;
import unnamed.HashUtil;
import unnamed.SplashPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a run: opens activities the way a launcher and the system would, under the
 * manifest's Application class.
 */
public final class AppStart {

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

    /** Types digits on the PIN pad of the given screen. */
    public static void typePin(Activity activity, String digits) {
        int[] keys = {R.id.iv_num_0, R.id.iv_num_1, R.id.iv_num_2, R.id.iv_num_3, R.id.iv_num_4,
                R.id.iv_num_5, R.id.iv_num_6, R.id.iv_num_7, R.id.iv_num_8, R.id.iv_num_9};
        for (char digit : digits.toCharArray()) {
            activity.findViewById(keys[digit - '0']).performClick();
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
}
