/*
 * Singleton that sends one Firebase Analytics event, "theme_plugin", with the theme's package name
 * as its "package_name" parameter each time logTheme is called.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs which theme plugin opened the unlock screen.
 */
public class ThemeAnalytics {
    private static final ThemeAnalytics instance = new ThemeAnalytics();

    public static ThemeAnalytics getInstance() {
        return instance;
    }

    public void logTheme(Context context, String packageName) {
        Bundle params = new Bundle();
        params.putString("package_name", packageName);
        FirebaseAnalytics.getInstance(context).logEvent("theme_plugin", params);
    }
}
