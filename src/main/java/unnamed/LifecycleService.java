/*
 * Android Service that exposes a Lifecycle. It forwards onCreate, onBind, onStart and onDestroy to
 * a ServiceLifecycleDispatcher, each time before the superclass call, and getLifecycle returns the
 * dispatcher's lifecycle.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LifecycleService extends Service implements LifecycleOwner {
    public final ServiceLifecycleDispatcher lifecycleDispatcher = new ServiceLifecycleDispatcher(this);

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleDispatcher.ooooooo();
    }

    @Override
    public IBinder onBind(Intent intent) {
        this.lifecycleDispatcher.Ooooooo();
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        this.lifecycleDispatcher.oOooooo();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        this.lifecycleDispatcher.OOooooo();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        this.lifecycleDispatcher.ooOoooo();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The framework's default onStartCommand calls onStart, which is where the dispatcher is
        // notified.
        return super.onStartCommand(intent, flags, startId);
    }
}
