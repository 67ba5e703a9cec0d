/*
 * Handles two remote update-service callbacks; each one releases the shared connection held by the
 * manager and then logs the callback's name to the listener.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public class UpdateCallback<T> extends CallbackStub {
    public final AppUpdateService manager;
    public final StateListener listener;
    public final ResultCallback2<T> task;

    public UpdateCallback(AppUpdateService manager, StateListener listener, ResultCallback2<T> task) {
        this.manager = manager;
        this.listener = listener;
        this.task = task;
    }

    @Override // unnamed.CallbackStub
    public void onRequestInfo(Bundle bundle) throws RemoteException {
        // The connection is released before logging, so it is freed even if the listener's log
        // call throws.
        this.manager.connection.release();
        this.listener.log("onRequestInfo");
    }

    @Override // unnamed.CallbackStub
    public void onCompleteUpdate(Bundle bundle) throws RemoteException {
        this.manager.connection.release();
        this.listener.log("onCompleteUpdate");
    }
}
