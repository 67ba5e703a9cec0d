/*
 * Handles package broadcasts on top of BootCompletedReceiver: each one first starts LockService. A
 * fresh install may then open PackageAddedActivity for the new package. A full removal may switch
 * away from the current theme when the removed package supplied it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.Map;

import securitylock.fingerlock.PackageAddedActivity;
import securitylock.fingerlock.features.theme.Theme;
import securitylock.fingerlock.features.theme.ThemeManager;
import securitylock.fingerlock.features.theme.ThemeServer;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.receivers.BootCompletedReceiver;
import securitylock.fingerlock.services.LockService;

/**
 * This receiver monitor package events
 */
public class PackageEventReceiver extends BootCompletedReceiver {
    public PackageEventReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The parent receiver's handling runs first, for every broadcast this receiver gets.
        super.onReceive(context, intent);
        Context appContext = context.getApplicationContext();
        try {
            // From Android O a background app generally may not call startService, so
            // startForegroundService is used there; failures are only printed so the action
            // handling still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(new Intent(appContext, LockService.class));
            } else {
                appContext.startService(new Intent(appContext, LockService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //package installed
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            // App updates (EXTRA_REPLACING) and broadcasts without a data URI are ignored, as is
            // every install while pre-locking is off.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                    || !Prefs.getInstance(context).getPreLockInstallApp()
                    || TextUtils.isEmpty(intent.getDataString())) {
                return;
            }
            //pre lock app
            String packageName = intent.getDataString().substring(8);
            // packageName drops the eight-character "package:" prefix, e.g.
            // "package:com.example.app" becomes "com.example.app"; apps already in the locked list
            // get no activity.
            if (!Prefs.getInstance(context).lockedApps().contains(packageName)) {
                try {
                    Intent view = new Intent(context, PackageAddedActivity.class);
                    view.putExtra("intent_extra_package", packageName);
                    // A receiver context has no activity task, so starting the activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_FULLY_REMOVED)
                && !TextUtils.isEmpty(intent.getDataString())) {
            //package uninstalled
            String packageName = intent.getDataString().substring(8);
            Theme currentTheme = ThemeManager.instance().getTheme();
            for (Map.Entry<String, Theme> entry : ThemeServer.themes(context).entrySet()) {
                // Only a theme of resource type 2000 whose package name equals the removed package
                // matches.
                Theme theme = entry.getValue();
                //uninstall theme package
                if (theme.getResType() == 2000 && packageName.equals(theme.getPackageName())) {
                    //it's using theme then switch to another theme
                    if (currentTheme != null && currentTheme.getId() == theme.getId()) {
                        // Type 100 falls back to theme 0 and any other type to theme 2; nothing
                        // changes when another theme is in use.
                        if (theme.getThemeType() == 100) {
                            ThemeManager.instance().switchTheme(0);
                        } else {
                            ThemeManager.instance().switchTheme(2);
                        }
                    }
                    // Stops at the first matching theme, whether or not it was current.
                    break;
                }
            }
        }
    }
}
