package securitylock.fingerlock.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import securitylock.fingerlock.R;

public class LowerCompatService extends Service {

  /**
   * Puts the service in the foreground with notification id 1. It does nothing if service is null,
   * the launcher icon can't be loaded or no notification could be built. Any failure is printed
   * and leaves the service in the background.
   */
  public static void showForeground(Service service) {
    try {
      if (service != null) {
        Resources resources = service.getResources();
        Drawable ico = resources.getDrawable(R.mipmap.ic_launcher);
        if (ico != null) {
          Notification notification = buildNotification(service, R.mipmap.ic_launcher);
          if (notification != null) {
            service.startForeground(1, notification);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Builds a minimal notification through reflection on Notification.Builder
  public static Notification buildNotification(Context ctx, int iconResoureId) {
    try {
      Class<?> notcls = Class.forName("android.app.Notification$Builder");
      Constructor<?> notctor = notcls.getDeclaredConstructor(Context.class);
      notctor.setAccessible(true);
      Object notobj = notctor.newInstance(ctx);

      Method setSmallIcon = notcls.getDeclaredMethod("setSmallIcon", int.class);
      // The result of this lookup is not kept. It only makes the method throw, and so return null,
      // where setTicker is absent.
      notcls.getDeclaredMethod("setTicker", CharSequence.class);
      Method setAutoCancelMethod = notcls.getDeclaredMethod("setAutoCancel", boolean.class);
      Method getNotification = notcls.getDeclaredMethod("getNotification");
      Method setPriority = notcls.getDeclaredMethod("setPriority", int.class);
      Method setWhen = notcls.getDeclaredMethod("setWhen", long.class);
      setSmallIcon.invoke(notobj, iconResoureId);
      setAutoCancelMethod.invoke(notobj, true);
      setPriority.invoke(notobj, Notification.PRIORITY_MIN);
      // 0 sets the notification timestamp to the epoch.
      setWhen.invoke(notobj, 0);
      Notification notification = (Notification) getNotification.invoke(notobj);
      if (notification != null) {
        // Assignment replaces all flags, so only FLAG_AUTO_CANCEL remains set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
      }
      return notification;
    } catch (Exception ignore) {
    }
    // Reached on any reflection failure, so callers must handle null.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // startForeground runs before stopSelf, and onDestroy then removes the notification with
    // stopForeground(true).
    LowerCompatService.showForeground(this);
    this.stopSelf();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    stopForeground(true);
  }
}
