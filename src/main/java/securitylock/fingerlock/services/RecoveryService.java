package securitylock.fingerlock.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import securitylock.fingerlock.R;

import androidx.core.app.NotificationCompat;

public class RecoveryService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    int importance = NotificationManager.IMPORTANCE_LOW;
    // The channel and foreground notification exist only on O and later, and only when the
    // notification manager is available. Otherwise the service goes straight to starting
    // LockService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
      NotificationChannel notificationChannel = new NotificationChannel(getPackageName() + ".1003",
          "Applock recovery",
          importance);

      notificationManager.createNotificationChannel(notificationChannel);

      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getPackageName() + ".1003");
      notificationBuilder.setSmallIcon(R.drawable.ic_force_ground_notify);
      notificationBuilder.setContentTitle(getString(R.string.app_name));
      notificationBuilder.setContentText(getString(R.string.service_subtitle));
      notificationBuilder.setPriority(-2);
      Notification notification = notificationBuilder.build();
      startForeground(11, notification);
    }
    Intent intent = new Intent(getApplicationContext(), LockService.class);
    // This extra lets LockService tell this start apart from other starts.
    intent.putExtra("RecoveryService", true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(intent);
    } else {
      startService(intent);
    }
    // Stops right after handing over to LockService, so this service keeps no lasting work.
    stopSelf();
  }
}
