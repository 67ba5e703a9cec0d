/*
 * Reports whether the app may draw overlay windows: on API 23 and later through
 * Settings.canDrawOverlays, and on earlier versions through the SYSTEM_ALERT_WINDOW app-op.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

public class OverlayPermissionUtils {
    public static boolean checkAppOpsOverlay(Context context) {
        boolean mode = true;
        try {
            // checkOp returns 0 for an allowed op, and any other mode makes the result false.
            if (((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                    .checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName()) != 0) {
                mode = false;
            }
            return mode;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return checkAppOpsOverlay(context);
    }
}
