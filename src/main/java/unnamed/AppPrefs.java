/*
 * Wraps one private SharedPreferences file in a lazily set singleton: init stores the instance,
 * getInstance returns it, and every getter reads a key with a fixed default while every setter
 * writes with apply(). Several methods are plain aliases that delegate to another method, so both
 * names read and write the same key. Because apply() updates the in-memory values at once, a read
 * straight after a setter sees the new value even before it reaches disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.util.Locale;

/**
 * App settings kept in the "locker-app-prefs" SharedPreferences file (AppLockManager reads the
 * language from the same file). init must run before getInstance.
 */
public class AppPrefs {

    /**
     * These strings are the keys on disk; renaming one makes the value saved under the old key
     * unreachable, and reads then fall back to their defaults.
     */
    private static final String K_APP_LANGUAGE = "k_app_language";
    private static final String K_RATED = "k_rated";
    private static final String K_RATE_STAR = "k_rate_star";
    private static final String K_FEEDBACK_SHOWN = "k_feedback_shown";
    private static final String K_FROM_CANCEL_FEEDBACK = "k_from_cancel_feedback";
    private static final String K_TEXT_FEEDBACK = "k_text_feedback";
    private static final String K_USE_FEEDBACK_STATUS = "k_use_feedback_status";
    private static final String K_CONFIRM_FINGER_NOTE = "k_confirm_finger_note";
    private static final String K_BACKGROUND_START_PERMISSION = "k_background_start_permission_shown";
    private static final String K_FIRST_OPEN_PASSWORD_MANAGER = "k_first_open_password_manager";
    private static final String K_LAUNCHER_ICON_SHOWING = "k_launcher_icon_showing";
    private static final String K_DOWNLOAD_STAGE = "k_download_stage";
    private static final String K_DOWNLOAD_STAGE_POSITION = "k_download_stage_position";
    /**
     * This is a prefix, not a full key: the screen name is appended, so name "Main" gives
     * "k_living_activity_Main", one boolean per name.
     */
    private static final String K_LIVING_ACTIVITY = "k_living_activity_";
    private static final String K_APP_CONFIG = "k_app_config";
    private static final String K_BIG_SALE_CONFIG = "k_big_sale_config";

    /**
     * Null until init runs, so getInstance returns null before that.
     */
    private static AppPrefs instance;

    private final Context mContext;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        // The application context is kept so the static instance does not hold on to whatever
        // activity was passed to init.
        mContext = context.getApplicationContext();
        prefs = mContext.getSharedPreferences("locker-app-prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Only the first init builds the instance; later calls, with any context, are ignored.
        if (instance == null) {
            instance = new AppPrefs(context);
        }
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * The chosen language code, or the device language when none is stored.
     */
    public String getLanguage() {
        // The default is evaluated at each read, so with nothing stored the result tracks the
        // device's current language, e.g. "en"; after setLanguage the stored code wins.
        return prefs.getString(K_APP_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public String getAppLanguage() {
        return getLanguage();
    }

    public void setLanguage(String language) {
        prefs.edit().putString(K_APP_LANGUAGE, language).apply();
    }

    public boolean isRated() {
        return prefs.getBoolean(K_RATED, false);
    }

    public void setRated(boolean rated) {
        prefs.edit().putBoolean(K_RATED, rated).apply();
    }

    /**
     * Star threshold of the rate dialogs: ratings below it go to feedback, the rest to the store.
     */
    public int getRateStar() {
        // Default 4: with nothing stored, ratings of 1 to 3 stars fall below it and 4 or 5 reach
        // it.
        return prefs.getInt(K_RATE_STAR, 4);
    }

    public int getStarRateCount() {
        return getRateStar();
    }

    public boolean isFeedbackShown() {
        return prefs.getBoolean(K_FEEDBACK_SHOWN, false);
    }

    public void setFeedbackShown(boolean shown) {
        prefs.edit().putBoolean(K_FEEDBACK_SHOWN, shown).apply();
    }

    public boolean isFromCancelFeedback() {
        return prefs.getBoolean(K_FROM_CANCEL_FEEDBACK, false);
    }

    public void setFromCancelFeedback(boolean fromCancel) {
        prefs.edit().putBoolean(K_FROM_CANCEL_FEEDBACK, fromCancel).apply();
    }

    public String getTextFeedback() {
        return prefs.getString(K_TEXT_FEEDBACK, "");
    }

    public void setTextFeedback(String text) {
        prefs.edit().putString(K_TEXT_FEEDBACK, text).apply();
    }

    public void setUseFeedbackStatus(boolean used) {
        prefs.edit().putBoolean(K_USE_FEEDBACK_STATUS, used).apply();
    }

    public boolean isConfirmFingerNote() {
        return prefs.getBoolean(K_CONFIRM_FINGER_NOTE, false);
    }

    /**
     * Takes no argument and only ever writes true, so this class offers no way to clear the flag
     * again.
     */
    public void setConfirmFingerNote() {
        prefs.edit().putBoolean(K_CONFIRM_FINGER_NOTE, true).apply();
    }

    public boolean isBackgroundStartPermissionShown() {
        return prefs.getBoolean(K_BACKGROUND_START_PERMISSION, false);
    }

    /**
     * The same one-way flag as the finger note: it is set to true and never back.
     */
    public void setBackgroundStartPermissionShown() {
        prefs.edit().putBoolean(K_BACKGROUND_START_PERMISSION, true).apply();
    }

    public boolean isFirstOpenPasswordManager() {
        // Defaults to true, so it reads true until disableFirstOpenPasswordManager has run once.
        return prefs.getBoolean(K_FIRST_OPEN_PASSWORD_MANAGER, true);
    }

    public void disableFirstOpenPasswordManager() {
        prefs.edit().putBoolean(K_FIRST_OPEN_PASSWORD_MANAGER, false).apply();
    }

    /**
     * Name of the launcher icon alias in use; the app's own name until another is chosen.
     */
    public String getLauncherIconShowing() {
        // The default is read from the app_name string each time, so it follows the current locale
        // until a name is stored.
        return prefs.getString(K_LAUNCHER_ICON_SHOWING, mContext.getString(R.string.app_name));
    }

    public void setLauncherIconShowing(String name) {
        prefs.edit().putString(K_LAUNCHER_ICON_SHOWING, name).apply();
    }

    public boolean isDownloadStage() {
        return prefs.getBoolean(K_DOWNLOAD_STAGE, false);
    }

    public void setDownloadStage(boolean downloading) {
        prefs.edit().putBoolean(K_DOWNLOAD_STAGE, downloading).apply();
    }

    /**
     * Position of the theme being downloaded, -1 when none.
     */
    public int getDownloadStagePosition() {
        // With no theme stored, the -1 sentinel is returned, so the result is not a valid index.
        return prefs.getInt(K_DOWNLOAD_STAGE_POSITION, -1);
    }

    public void setDownloadStagePosition(int position) {
        prefs.edit().putInt(K_DOWNLOAD_STAGE_POSITION, position).apply();
    }

    public int getDownloadingThemePosition() {
        return getDownloadStagePosition();
    }

    public void setDownloadingThemePosition(int position) {
        setDownloadStagePosition(position);
    }

    /**
     * Whether the screen stored under the given name is open.
     */
    public boolean isLivingActivity(String name) {
        // Names never stored read as false.
        return prefs.getBoolean(K_LIVING_ACTIVITY + name, false);
    }

    public boolean isActivityRunning(String name) {
        return isLivingActivity(name);
    }

    public void setLivingActivity(String name, boolean living) {
        prefs.edit().putBoolean(K_LIVING_ACTIVITY + name, living).apply();
    }

    public String getAppConfig() {
        // Both config getters return "" rather than null when nothing is stored.
        return prefs.getString(K_APP_CONFIG, "");
    }

    public void setAppConfig(String config) {
        prefs.edit().putString(K_APP_CONFIG, config).apply();
    }

    public String getBigSaleConfigData() {
        return prefs.getString(K_BIG_SALE_CONFIG, "");
    }

    public void setBigSaleConfigData(String config) {
        prefs.edit().putString(K_BIG_SALE_CONFIG, config).apply();
    }
}
