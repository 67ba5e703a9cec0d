package securitylock.fingerlock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import securitylock.fingerlock.services.LockService;

import unnamed.ProfileReminderScheduler;

/**
 * After boot, starts the lock service again and sets the profile reminders again.
 * PackageEventReceiver extends it and calls this first for every event it gets.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Context appContext = context.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(new Intent(appContext, LockService.class));
            } else {
                appContext.startService(new Intent(appContext, LockService.class));
            }
            ProfileReminderScheduler.scheduleAllReminders(appContext);
        }
    }
}
