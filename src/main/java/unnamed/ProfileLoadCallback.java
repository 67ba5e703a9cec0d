package unnamed;

import java.util.HashSet;
import java.util.List;

import securitylock.fingerlock.models.AppInfo;
import securitylock.fingerlock.models.ProfileInfo;

/**
 * Results of a DataLoader: onError for a failed profile load, onFailure for a failed app load.
 */
public interface ProfileLoadCallback {
    void onProfilesLoaded(List<ProfileInfo> profiles);

    void onAppsLoaded(List<AppInfo> apps, HashSet<String> protectedPackages);

    void onError(String message);

    void onFailure(String message);
}
