package applock.features.theme.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import securitylock.fingerlock.SetupPasswordActivity;

/**
 * A theme push message: its type (0 is a new store list), title and body, and the intent that
 * opens the app from the notification.
 */
public class NotificationModel {
  private int type;
  private String title;
  private String body;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public PendingIntent getAction(Context context) {
    Intent intent = new Intent(context, SetupPasswordActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("extra_notifi_theme", true);
    return PendingIntent.getActivity(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }
}
