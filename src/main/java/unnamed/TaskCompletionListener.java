/*
 * Completes a pending installation token Task from a state update, or fails it on error.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskCompletionListener implements ResultListener {

    public final AuthTokenManager tokenManager;
    public final TaskCompletionSource<InstallationTokenResult> source;

    public TaskCompletionListener(AuthTokenManager tokenManager, TaskCompletionSource<InstallationTokenResult> completionSource) {
        this.tokenManager = tokenManager;
        this.source = completionSource;
    }

    @Override
    public boolean onSuccess(InstallationEntry installationEntry) {
        // Returns false and leaves the Task incomplete when the entry is unregistered or
        // tokenManager reports its token as expired.
        if (!installationEntry.isRegistered() || tokenManager.isExpired(installationEntry)) {
            return false;
        }
        InstallationTokenResult.Builder builder = InstallationTokenResult.builder();
        builder.setToken(installationEntry.getToken());
        builder.setTokenExpirationTimestamp(installationEntry.getTokenExpiration());
        builder.setTokenCreationTimestamp(installationEntry.getTokenCreationTime());
        source.setResult(builder.build());
        return true;
    }

    @Override
    public boolean onFailure(Exception exception) {
        // trySetException does not throw if the Task is already complete, unlike setResult above.
        source.trySetException(exception);
        return true;
    }
}
