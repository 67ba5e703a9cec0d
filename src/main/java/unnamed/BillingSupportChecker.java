package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether this device can take a Play purchase at all.
 */
public class BillingSupportChecker {

    /**
     * True when the Play Store app is not installed.
     */
    public static boolean isUnsupported(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.android.vending", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
