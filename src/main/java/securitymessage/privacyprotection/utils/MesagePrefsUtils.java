package securitymessage.privacyprotection.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Message security settings: whether the notification cleaner is on, and the packages whose
 * notifications it takes (kept here because the splash load rewrites the app list each start).
 */
public class MesagePrefsUtils {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("message_security_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isEnabledNotificationCleaner(Context context) {
        return getPrefs(context).getBoolean("k_enabled_notification_cleaner", false);
    }

    public static void enabledNotificationCleaner(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("k_enabled_notification_cleaner", enabled).apply();
    }

    public static Set<String> getProtectedApps(Context context) {
        return new HashSet<>(getPrefs(context).getStringSet("k_protected_apps", new HashSet<String>()));
    }

    public static void setProtectedApps(Context context, Set<String> packageNames) {
        getPrefs(context).edit().putStringSet("k_protected_apps", new HashSet<>(packageNames)).apply();
    }
}
