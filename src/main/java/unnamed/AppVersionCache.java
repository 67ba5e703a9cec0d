package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Cache for package related queries. */
public final class AppVersionCache {
  public static final StateListener logger = new StateListener("PackageStateCache");

  public final Context context;
  /**
   * -1 marks the version code as not read yet.
   */
  public int versionCode = -1;

  public AppVersionCache(Context context) {
    this.context = context;
  }

  /**
   * Returns the applications versionCode as defined in the AndroidManifest.xml file of the app.
   * The versionCode returned by this function is cached for subsequent calls.
   */
  public final synchronized int getVersionCode() {
    // Synchronized so concurrent first calls never query and write the field at once. After one
    // successful read, the cached field is returned with no lookup.
    if (versionCode == -1) {
      try {
        String packageName = context.getPackageName();
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        versionCode = info.versionCode;

      } catch (PackageManager.NameNotFoundException e) {
        // The value stays -1, so the next call tries again.
        logger.log("The current version of the app could not be retrieved");
      }
    }
    return versionCode;
  }
}
