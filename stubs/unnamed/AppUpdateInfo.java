// Stand-in for Play Core's AppUpdateInfo (Play Core is not served) as the library copies AppUpdateManager and InAppUpdateManager
// use it: plain, no update type is allowed.
package unnamed;

import android.app.PendingIntent;

public class AppUpdateInfo {
    public boolean isUpdateTypeAllowed(Options options) {
        return false;
    }

    public PendingIntent getPendingIntent(Options options) {
        return null;
    }
}
