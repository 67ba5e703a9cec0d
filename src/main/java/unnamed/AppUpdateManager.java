package unnamed;

import android.app.Activity;
import android.content.IntentSender;

public interface AppUpdateManager {
    Task2<AppUpdateInfo> getAppUpdateInfo();

    boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException;

    Task2<Void> completeUpdate();
}
