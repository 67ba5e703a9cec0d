package securitylock.fingerlock.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

/**
 * Job whose only work is to start LockService. Every callback below starts it again, including
 * stop and task removal.
 */
public class JobSchedulerService extends JobService {

  @Override
  public boolean onStartJob(JobParameters params) {
    try {
      // From Android O a background app must use startForegroundService, and LockService must then
      // call startForeground promptly.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(new Intent(getApplicationContext(), LockService.class));
      } else {
        startService(new Intent(getApplicationContext(), LockService.class));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // false tells JobScheduler that no work remains, so the job is not held open.
    return false;
  }

  @Override public boolean onStopJob(JobParameters params) {
    try {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(new Intent(getApplicationContext(), LockService.class));
      } else {
        startService(new Intent(getApplicationContext(), LockService.class));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // false asks the scheduler not to reschedule the stopped job.
    return false;
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    try {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(new Intent(getApplicationContext(), LockService.class));
      } else {
        startService(new Intent(getApplicationContext(), LockService.class));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
