// Stand-in for Play Core's AppUpdateInfo (Play Core is not served here): no Play Store is
// reachable, so it always reports that no update is available.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    public int availableVersionCode() {
        return 0;
    }

    /** UpdateAvailability.UPDATE_NOT_AVAILABLE */
    public int updateAvailability() {
        return 1;
    }

    /** InstallStatus.UNKNOWN */
    public int installStatus() {
        return 0;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
