// Stand-in for Play Core's app-update service client (Play Core is not served), which the library copy InAppUpdateManager calls: plain.
package unnamed;

public class AppUpdateService {
    public Task2<AppUpdateInfo> requestUpdateInfo(String packageName) {
        return null;
    }

    public Task2<Void> completeUpdate(String packageName) {
        return null;
    }
}
