/*
 * Turns Firebase Cloud Messaging data payloads into one local notification. The type, title and
 * body keys are read into a NotificationModel, which also supplies the tap action. Messages
 * without a title or body are dropped, and a type of 0 also resets the stored last request time in
 * Prefs.
 */
package applock.features.theme.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import securitylock.fingerlock.pref.Prefs;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ThemeMessageService extends FirebaseMessagingService {

  private static final String NOTIFICATION_UPDATE_CHANNEL_ID = "FirebaseMessageId";
  private static final String NOTIFICATION_UPDATE_CHANNEL_NAME = "FirebaseMessageChannel";
  /**
   * One fixed id, so each new message replaces the previous notification instead of stacking.
   */
  private static final int NOTIFICATION_UPDATE_NOTIFICATION_ID = 16;


  @Override public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    Map<String, String> data = remoteMessage.getData();
    if (data != null) {
      NotificationModel notificationModel = new NotificationModel();
      // A missing, empty or non-numeric type falls back to 0; for example "abc" logs the parse
      // error and leaves 0.
      int type = 0;
      try {
        String typeStr = data.get("type");
        if (!TextUtils.isEmpty(typeStr)) {
          type = Integer.parseInt(typeStr);
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      notificationModel.setType(type);
      notificationModel.setTitle(data.get("title"));
      notificationModel.setBody(data.get("body"));
      showNotification(notificationModel);
    }
  }

  @Override public void onNewToken(String s) {
    super.onNewToken(s);
  }

  public final void showNotification(NotificationModel notifModel) {
    if (TextUtils.isEmpty(notifModel.getTitle()) || TextUtils.isEmpty(notifModel.getBody())) {
      return;
    }
    // Since the type falls back to 0, this branch also covers messages with no usable type.
    if (notifModel.getType() == 0) {
      Prefs.getInstance(this).setLastTimeRequest(0L);
    }
    NotificationChannel notificationChannel = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationChannel =
          new NotificationChannel(NOTIFICATION_UPDATE_CHANNEL_ID, NOTIFICATION_UPDATE_CHANNEL_NAME,
              NotificationManager.IMPORTANCE_DEFAULT);
    }
    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The channel must exist before notifying on Android 8 and above; creating it again with
        // the same id keeps the existing channel.
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this, NOTIFICATION_UPDATE_CHANNEL_ID);
    builder.setOngoing(false);
    builder.setContentTitle(notifModel.getTitle());
    builder.setSmallIcon(R.drawable.ic_theme_notifi);
    builder.setContentText(notifModel.getBody());
    Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    builder.setSound(defaultSound);
    builder.setAutoCancel(true);
    // The model builds the tap action from its own fields and this context.
    PendingIntent pendingIntent = notifModel.getAction(this);
    builder.setContentIntent(pendingIntent);
    if (notificationManager != null) {
      // Without a system manager, the notification goes through NotificationManagerCompat with the
      // same id.
      notificationManager.notify(NOTIFICATION_UPDATE_NOTIFICATION_ID, builder.build());
    } else {
      NotificationManagerCompat.from(this).notify(NOTIFICATION_UPDATE_NOTIFICATION_ID,
          builder.build());
    }
  }
}
