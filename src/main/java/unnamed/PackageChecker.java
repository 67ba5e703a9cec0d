/*
 * Singleton that asks PackageManager for a package's info and treats a successful lookup as
 * installed and a missing name as not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Tells whether a theme plugin package is installed.
 */
public class PackageChecker {
    private static final PackageChecker instance = new PackageChecker();

    public static PackageChecker getInstance() {
        return instance;
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed, without a query.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
