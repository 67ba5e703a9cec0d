/*
 * Gathers package names of enabled apps that have a launcher activity, skips this app itself, adds
 * one fixed entry, stores the set in Prefs and returns its size. It also finds which package
 * handles the system settings action. Both methods catch their own exceptions and fall back to a
 * partial result or null.
 */
package securitylock.fingerlock.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.pref.Prefs;

public class LockPackageManager {
    /**
     * The count includes the fixed entry. Example: three launcher apps, one of them disabled, give
     * a result of 3: two packages plus the fixed entry.
     */
    public static int listAppInfoPrefs(Context context) {
        HashSet<String> allApps = new HashSet<>();
        try {
            // fixed entry that is always listed
            allApps.add("applocksecurity.recentapps");
            PackageManager packageManager = context.getPackageManager();
            Intent startupIntent = new Intent(Intent.ACTION_MAIN, null);
            startupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The result holds one ResolveInfo per launcher activity, so a package with several
            // activities appears more than once; the contains check keeps one copy.
            List<ResolveInfo> appList = packageManager.queryIntentActivities(startupIntent, 0);
            for (ResolveInfo ri : appList) {
                try {
                    String packageName = ri.activityInfo.packageName;
                    // ignore our application
                    if (packageName.equals(context.getPackageName()))
                        continue;
                    String appName = String.valueOf(packageManager.getApplicationLabel(ri.activityInfo.applicationInfo));
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appName)) {
                        // getApplicationInfo throws if the package is gone by now; the inner catch
                        // drops just that entry.
                        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                        if (!allApps.contains(packageName) && info.enabled) {
                            allApps.add(packageName);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // save all apps to prefs if allApps is not empty
            if (!allApps.isEmpty()) {
                Prefs.getInstance(context).setAllApps(allApps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allApps.size();
    }

    /**
     * Returns the package of the first activity matching ACTION_SETTINGS with MATCH_DEFAULT_ONLY.
     * Returns null when nothing matches, the name is empty, or the query throws.
     */
    public static String querySettingPkgName(Context mContext) {
        String settingPkgName = null;
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            PackageManager pm = mContext.getPackageManager();
            List<ResolveInfo> launchers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (launchers.size() == 0) {
                return null;
            }
            settingPkgName = launchers.get(0).activityInfo.packageName;
            if (!TextUtils.isEmpty(settingPkgName)) {
                return settingPkgName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
