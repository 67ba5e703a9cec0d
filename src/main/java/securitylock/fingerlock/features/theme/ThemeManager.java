/*
 * Holds the one active lock-screen Theme for the process and keeps it in step with Prefs.
 * initTheme stores the context and picks the PIN or pattern theme by the saved lock type. It falls
 * back to id 0 or 2, the built-in defaults from ThemeServer, when the saved theme is missing or
 * has resType 2000 and its package is not installed. switchTheme(int) saves the chosen theme to
 * Prefs and broadcasts "intent_switch_theme". Every method except getTheme reads mContext, so
 * initTheme must run first.
 */
package securitylock.fingerlock.features.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import securitylock.fingerlock.pref.Prefs;

import unnamed.PackageChecker;

public class ThemeManager {
    @SuppressLint("StaticFieldLeak")
    private static final ThemeManager instance = new ThemeManager();
    private Theme theme;
    /**
     * Weakly held, so the context can still be collected; once it is, get() returns null and the
     * calls that use it fail.
     */
    private WeakReference<Context> mContext;

    public static ThemeManager instance() {
        return instance;
    }
    private ThemeManager(){}

    public Theme getTheme() {
        return theme;
    }

    public void initTheme(Context context) {
        try {
            mContext = new WeakReference<>(context);
            LinkedHashMap<String, Theme> themes = ThemeServer.themes(mContext.get());
            int lockType = Prefs.getInstance(mContext.get()).lockType();
            // Lock type 0 selects the PIN theme id; any other value selects the pattern theme id.
            if (lockType == 0) {
                theme = themes.get(String.valueOf(Prefs.getInstance(context).getThemePinId()));
                if (theme == null) {
                    switchTheme(0);
                } else {
                    //check installed or not
                    if (theme.getResType() == 2000 && !PackageChecker.getInstance().isPackageInstalled(mContext.get(), theme.getPackageName())) {
                        switchTheme(0);
                    }
                }
            } else {
                theme = themes.get(String.valueOf(Prefs.getInstance(mContext.get()).getThemePatternId()));
                if (theme == null) {
                    switchTheme(2);
                } else {
                    //check installed or not
                    if (theme.getResType() == 2000 && !PackageChecker.getInstance().isPackageInstalled(mContext.get(), theme.getPackageName())) {
                        switchTheme(2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void saveTheme(Theme newTheme) {
        if (newTheme == null) return;
        LinkedHashMap<String, Theme> themes = ThemeServer.themes(mContext.get());
        String key = String.valueOf(newTheme.getId());
        // Only adds; a theme whose id is already known is not replaced or re-saved.
        if (themes.get(key) == null) {
            themes.put(key, newTheme);
            ThemeServer.saveThemeConfig(mContext.get(), themes);
        }
    }

    public void switchTheme(int themeId) {
        // Does nothing when the requested id is already active.
        if (theme == null || theme.getId() != themeId) {
            LinkedHashMap<String, Theme> themes = ThemeServer.themes(mContext.get());
            theme = themes.get(String.valueOf(themeId));

            // An unknown id leaves theme null and returns without saving or broadcasting.
            if (theme == null) return;
            int currentTheme = theme.getId();
            // themeType 100 is stored as lock type 0 (PIN); every other type is stored as lock
            // type 1 (pattern).
            if (theme.getThemeType() == 100) {
                Prefs.getInstance(mContext.get()).setLockType(0);
                Prefs.getInstance(mContext.get()).setThemePinId(theme.getId());

                //check installed or not
                if (theme.getResType() == 2000 && !PackageChecker.getInstance().isPackageInstalled(mContext.get(), theme.getPackageName())) {
                    // The nested call switches to the default and sends its own broadcast; this
                    // call then sends a second broadcast carrying id 0.
                    switchTheme(0);
                    currentTheme = 0;
                }
            } else {
                Prefs.getInstance(mContext.get()).setLockType(1);
                Prefs.getInstance(mContext.get()).setThemePatternId(theme.getId());

                //check installed or not
                if (theme.getResType() == 2000 && !PackageChecker.getInstance().isPackageInstalled(mContext.get(), theme.getPackageName())) {
                    switchTheme(2);
                    currentTheme = 2;
                }
            }

            Intent intent = new Intent("intent_switch_theme");
            intent.putExtra("CurrentThemeId", currentTheme);
            mContext.get().sendBroadcast(intent);
        }
    }

    /**
     * Reloads the theme from Prefs without the installed-package check, and the broadcast has no
     * CurrentThemeId extra.
     */
    public void switchTheme() {
        int lockType = Prefs.getInstance(mContext.get()).lockType();
        LinkedHashMap<String, Theme> themes = ThemeServer.themes(mContext.get());

        if (lockType == 0) {
            theme = themes.get(String.valueOf(Prefs.getInstance(mContext.get()).getThemePinId()));
        } else {
            theme = themes.get(String.valueOf(Prefs.getInstance(mContext.get()).getThemePatternId()));
        }
        mContext.get().sendBroadcast(new Intent("intent_switch_theme"));
    }
}
