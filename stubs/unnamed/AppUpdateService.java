// Stand-in for Play Core's app-update service client (Play Core is not served), which the library copy InAppUpdateManager calls: plain.
package unnamed;

import com.google.android.play.core.tasks.Task;

public class AppUpdateService {
    public Task<AppUpdateInfo> requestUpdateInfo(String packageName) {
        return null;
    }

    public Task<Void> completeUpdate(String packageName) {
        return null;
    }
}
