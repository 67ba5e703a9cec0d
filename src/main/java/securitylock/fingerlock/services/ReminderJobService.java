package securitylock.fingerlock.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.format.DateUtils;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.R;
import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.pref.Prefs;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class ReminderJobService extends JobService {
  private static final String REMINDER_FEATURES_CHANEL_ID = "ReminderFeuturesChanelId";
  private static final String REMINDER_FEATURES_CHANEL_NAME = "ReminderFeuturesChanelName";
  private static final int REMINDER_NOTIFICATION_ID = 20;
  private static final int REMIND_DAYS = 2;
  private static final int MAX_NUMBER_REMINDERS = 5;

  /**
   * Replaces any job with this id by a one-shot, persisted job that runs no earlier than periodic
   * ms from now. Persisting needs the RECEIVE_BOOT_COMPLETED permission; otherwise scheduling
   * fails with an exception, which is caught here.
   */
  public static void schedule(Context context, int jobId, long periodic) {
    try {
      JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      if (jobScheduler == null) return;
      jobScheduler.cancel(jobId);
      ComponentName componentName = new ComponentName(context, ReminderJobService.class);
      JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
      JobInfo jobInfo = builder
          .setMinimumLatency(periodic)
          .setPersisted(true)
          .setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), 0 /* linear */)
          .build();
      jobScheduler.schedule(jobInfo);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void cancel(Context context, int jobId) {
    try {
      JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      if (jobScheduler == null) return;
      jobScheduler.cancel(jobId);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Posts with the fixed id 20, so each reminder replaces the previous one. The same text is used
   * as the content and as the big-text style.
   */
  public final void showNotification(final Context context,
      Intent intent,
      String notificationContext) {
    NotificationChannel notificationChannel = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationChannel = new NotificationChannel(REMINDER_FEATURES_CHANEL_ID,
          REMINDER_FEATURES_CHANEL_NAME,
          NotificationManager.IMPORTANCE_DEFAULT);
    }

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    if (notificationManager != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Creating a channel with an existing id does not add a second one, so calling this on
        // every reminder leaves a single channel.
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, REMINDER_FEATURES_CHANEL_ID);
    builder.setSmallIcon(R.mipmap.ic_launcher);
    builder.setContentText(notificationContext);

    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
    bigTextStyle.bigText(notificationContext);
    builder.setStyle(bigTextStyle);

    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

    builder.setAutoCancel(true);

    // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent, with
    // its extras replaced by this intent's.
    builder.setContentIntent(PendingIntent.getActivity(context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT));

    if (notificationManager != null) {
      notificationManager.notify(REMINDER_NOTIFICATION_ID, builder.build());
    } else {
      NotificationManagerCompat.from(context)
          .notify(REMINDER_NOTIFICATION_ID, builder.build());
    }
  }

  /**
   * Reminds about the first unused feature in fixed order: intruder detection, lock screen,
   * notification cleaner, media vault. Each sets one extra for SetupPasswordActivity and posts one
   * notification. Once all are in use, it picks at random between a media-vault and an open-app
   * reminder.
   */
  public final void showReminder(final Context context) {
    Intent intent = new Intent();
    intent.setClass(context, SetupPasswordActivity.class);
    if (!Prefs.getInstance(context).isEnabledDetectingIntruder()) {
      intent.putExtra("OpenIntruder", true);
      showNotification(context, intent, context.getString(R.string.noti_intruster_desc));
      return;
    }
    if (!Prefs.getInstance(context).isEnabledLockscreen()) {
      intent.putExtra("OpenLockScreen", true);
      showNotification(context, intent, context.getString(R.string.noti_lockscreen_desc));
      return;
    }
    // If AppLockManager throws, the exception is printed and this check is skipped, falling
    // through to the media vault check.
    try {
      if (!AppLockManager.getInstance(context).isEnabledNotificationCleaner()) {
        intent.putExtra("k_message_security_noti", true);
        showNotification(context, intent, context.getString(R.string.noti_message_security_desc));
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!Prefs.getInstance(context).isUserUsedMediaVault()) {
      intent.putExtra("OpenMediaVault", true);
      showNotification(context, intent, context.getString(R.string.noti_media_vault_desc));
      return;
    }
    String content;
    // nextInt(2) returns 0 or 1, so each message has an even chance.
    if (new Random().nextInt(2) == 0) {
      intent.putExtra("OpenMediaVault", true);
      content = context.getString(R.string.noti_vault_new_media,
          context.getString(R.string.app_name));
    } else {
      intent.putExtra("isOpenApp", true);
      content = context.getString(R.string.noti_change_pass_new);
    }
    showNotification(context, intent, content);
  }

  @Override public boolean onStartJob(JobParameters params) {
    showReminder(getApplicationContext());

    // Counts runs. A stored 3 becomes 4 and schedules job 135 again in 2 days. A stored 4 becomes
    // 5, reaches MAX_NUMBER_REMINDERS and cancels it, so five runs in all when counting from 0.
    int count = Prefs.getInstance(getApplicationContext()).getNumberPushNotify();
    count++;
    if (count < MAX_NUMBER_REMINDERS) {
      schedule(getApplicationContext(),
          135,
          REMIND_DAYS /* days */ * DateUtils.DAY_IN_MILLIS);
    } else {
      cancel(getApplicationContext(), 135);
    }
    Prefs.getInstance(getApplicationContext()).setNumberPushNotify(count);
    // The reminder is posted before returning, so no work is left for the job.
    return false;
  }

  @Override public boolean onStopJob(JobParameters params) {
    return false;
  }
}
