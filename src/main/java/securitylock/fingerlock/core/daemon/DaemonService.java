/*
 * A background service that re-schedules itself through ServiceScheduler each time it is created,
 * and starts LockService on every start command. It refuses binding by returning null.
 */
package securitylock.fingerlock.core.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import securitylock.fingerlock.services.LockService;

import unnamed.ServiceScheduler;

public class DaemonService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
        // The 120 is passed unchanged to the scheduler, which decides its unit and meaning.
        ServiceScheduler.schedule(this, DaemonService.class, 120);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, LockService.class));
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
