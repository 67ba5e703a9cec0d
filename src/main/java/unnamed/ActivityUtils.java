package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import securitylock.fingerlock.PermissionListGuideActivity;
import securitylock.fingerlock.PermissionXiaomiGuideActivity;
import securitylock.fingerlock.R;
import securitylock.fingerlock.core.rom.PermissionTextGuideActivity;
import securitylock.fingerlock.pref.Prefs;

/**
 * Permission rows of the walkthrough. Each request opens the system screen and a guide over it;
 * the guide's button tells the lock service to let that settings screen through once.
 */
public class ActivityUtils {

    public static boolean isUsageStatsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isOverlaySupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // Only MIUI has a known auto-start screen.
    public static boolean isAutoRunSupported() {
        String brand = Build.BRAND.toLowerCase();
        return brand.contains("xiaomi") || brand.contains("redmi");
    }

    // No system query exists: it counts as granted once the user was sent to the screen.
    public static boolean hasAutoRunPermission(Context context) {
        return Prefs.getInstance(context).getAutoRunPermission();
    }

    public static void requestUsageStatsPermission(Activity activity) {
        openWithGuide(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                new Intent(activity, PermissionListGuideActivity.class));
    }

    public static void requestOverlayPermission(Activity activity) {
        Intent guide = new Intent(activity, PermissionTextGuideActivity.class);
        guide.putExtra("GuideText", R.string.permission_overlay_guide);
        openWithGuide(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), guide);
    }

    public static void requestAutoRunPermission(Activity activity) {
        Prefs.getInstance(activity).setAutoRunPermission(true);
        Intent autoStart = new Intent();
        autoStart.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        openWithGuide(activity, autoStart, new Intent(activity, PermissionXiaomiGuideActivity.class));
    }

    private static void openWithGuide(Activity activity, Intent settings, Intent guide) {
        try {
            activity.startActivity(settings);
            activity.startActivity(guide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
