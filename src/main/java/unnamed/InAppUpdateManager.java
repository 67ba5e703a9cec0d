/*
 * Lets callers query, start and finish an app update for the app's own package through an update
 * service. getAppUpdateInfo and completeUpdate pass the context's package name to the service and
 * return its task unchanged. startUpdateFlow turns the update type into options and wraps the
 * activity as a launcher. It then hands off to launchUpdateIntent, which checks that the info
 * allows those options before firing the update's pending intent for a result.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

public final class InAppUpdateManager implements AppUpdateManager {

    public final Context context;
    /**
     * Every service call made by this class gets the package name of this context.
     */
    public final AppUpdateService updateService;

    public InAppUpdateManager(
            AppUpdateService updateService,
            UpdateOptions updateOptions /* currently unused */,
            Context context) {
        // the handler is created but not kept
        new Handler(Looper.getMainLooper());
        this.updateService = updateService;
        this.context = context;
    }

    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return updateService.requestUpdateInfo(context.getPackageName());
    }

    @Override
    public boolean startUpdateFlow(AppUpdateInfo updateInfo, int updateType, Activity activity,
                                   int requestCode) throws IntentSender.SendIntentException {

        // The options carry only the requested update type, so the update info decides whether
        // that type is allowed.
        Options acceptableUpdateOptions = Options.create(
                updateType
        );
        return launchUpdateIntent(
                updateInfo,
                new ActivityContext(activity),
                acceptableUpdateOptions,
                requestCode
        );
    }

    public final boolean launchUpdateIntent(AppUpdateInfo updateInfo,
                                       IntentLauncher intentLauncher,
                                       Options acceptableUpdateOptions,
                                       int requestCode)
            throws IntentSender.SendIntentException {
        // A disallowed type returns false without launching anything or throwing.
        if (!updateInfo.isUpdateTypeAllowed(acceptableUpdateOptions)) {
            return false;
        }
        PendingIntent pendingIntent = updateInfo.getPendingIntent(acceptableUpdateOptions);
        // The result comes back to the launcher's activity under requestCode; a
        // SendIntentException from the launch reaches the caller.
        intentLauncher.startIntentSenderForResult(
                pendingIntent.getIntentSender(),
                requestCode,
                /* fillInIntent = */ null,
                /* flagsMask = */ 0,
                /* flagsValues = */ 0,
                /* extraFlags = */ 0,
                /* options = */ null
        );
        // True means only that the intent was sent, not that the update finished.
        return true;
    }

    @Override
    public Task<Void> completeUpdate() {
        return updateService.completeUpdate(context.getPackageName());
    }
}
