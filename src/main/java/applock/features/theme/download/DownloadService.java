/*
 * Runs one theme image download as a foreground service. An intent carrying a BackgroundItemModel
 * starts a DownloadTask that reports back through the DownloadListener callbacks. Each callback
 * posts a DownloadProgressEvent on EventBus and updates a single progress notification. When the
 * download ends, the stored download stage in AppPrefs is reset and a 5-second timer stops the
 * service. Buttons on the notification send intents back to onStartCommand, which hands them to
 * handleIntentAction. downloadId, notificationBuilder and notificationManager are shared across
 * these calls.
 */
package applock.features.theme.download;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import com.alockiva.lockapps.applock.realfingerprint.R;

import java.io.File;

import securitylock.fingerlock.SetupPasswordActivity;
import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;

import unnamed.AppPrefs;
import unnamed.DownloadListener;
import unnamed.DownloadProgressEvent;
import unnamed.DownloadTask;
import org.greenrobot.eventbus.EventBus;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import com.androidnetworking.AndroidNetworking;
import unnamed.StorageUtils;

public class DownloadService extends Service implements DownloadListener {
  private static final String ACTION_CLOSE_SERVICE = "action_close_service";
  /**
   * Action of the error notification's button; handleIntentAction answers it by cancelling the
   * network request and the notification.
   */
  private static final String ACTION_DOWNLOAD_ERROR_CONFIRM = "action_download_error_cofirm";
  /**
   * Status codes carried by DownloadProgressEvent, numbered in lifecycle order: init 1,
   * downloading 2, success 3, error 4.
   */
  public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;
  public static final int DOWNLOAD_STATUS_ERROR = 4;
  public static final int DOWNLOAD_STATUS_INIT = 1;
  public static final int DOWNLOAD_STATUS_SUCCESS = 3;
  /**
   * Extra key under which the BackgroundItemModel parcel arrives; it is also the action of the
   * intent that opens when the notification is tapped.
   */
  public static final String KEY_DOWNLOAD_ITEM = "DownloadWallpaperItem";
  /**
   * Used only as PendingIntent request codes, so each action intent stays distinct; the
   * notification itself always uses NOTIFICATION_PROGRESS_ID.
   */
  private static final int NOTIFICATION_ID_ERROR = 2020;
  private static final int NOTIFICATION_ID_PENDING = 2019;
  private static final int NOTIFICATION_ID_SUCCESS = 2022;
  private static final int NOTIFICATION_PROGRESS_ID = 8132;
  private static final String NOTIF_CHANNEL_ID = "DownloadServiceChannel";
  private static final String NOTIF_CHANNEL_NAME = "DownloadForegroundServiceChannel";
  // Stops the service a few seconds after the download has ended.
  public CountDownTimer finishTimer = new CountDownTimer(5*1000, 1000) {
    // Ticks every 1000 ms do nothing; only the single onFinish after 5000 ms matters.
    @Override
    public void onTick(long arg0) { }
    @Override
    public void onFinish() {
      DownloadService.this.finishService();
    }
  };
  /**
   * Id of the current item; it tags each posted event and selects the file to delete on error.
   */
  public int downloadId;
  public AppPrefs downloadStateManager;
  /**
   * Set in startForegroundNotification; while it is null, the progress, success and error
   * callbacks post events but leave the notification alone.
   */
  public NotificationCompat.Builder notificationBuilder;
  /**
   * Only set on API 23 and above; when it is null, updates go through NotificationManagerCompat
   * instead.
   */
  public NotificationManager notificationManager;
  public final void dismissNotification() {
    AndroidNetworking.cancel("DownloadWallpaperItem");
    if (notificationManager != null) {
      notificationManager.cancel(NOTIFICATION_PROGRESS_ID);
    }
    stopSelf();
  }
  /**
   * Both actions remove the progress notification and stop the service, and the error confirmation
   * also cancels AndroidNetworking requests with that tag. Intents without an action are ignored.
   */
  public final void handleIntentAction(Intent intent) {
    if (!TextUtils.isEmpty(intent.getAction())) {
      if (TextUtils.equals(intent.getAction(), ACTION_DOWNLOAD_ERROR_CONFIRM)) {
        dismissNotification();
      }
      if (TextUtils.equals(intent.getAction(), ACTION_CLOSE_SERVICE)) {
        if (notificationManager != null) {
          notificationManager.cancel(NOTIFICATION_PROGRESS_ID);
        }
        stopSelf();
      }
    }
  }
  @Override
  public void onCreate() {
    super.onCreate();
    downloadStateManager = AppPrefs.getInstance();
  }
  @Override
  public void onDestroy() {
    // The stored stage is still true only if neither end callback ran, for example when the
    // service is destroyed mid-download; the position is then reset to -1.
    if (downloadStateManager.isDownloadStage()) {
      downloadStateManager.setDownloadStage(false);
      downloadStateManager.setDownloadStagePosition(-1);
      stopForeground(true);
    }
    super.onDestroy();
  }
  @Override
  @SuppressLint("RestrictedApi")
  public void onDownloadError() {
    // An error is reported with percent 0, whatever progress was reached.
    EventBus
        .getDefault()
        .post(
            new DownloadProgressEvent(downloadId, DownloadService.DOWNLOAD_STATUS_ERROR, 0));
    if (notificationBuilder != null) {
      notificationBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
      notificationBuilder.setContentText(this.getString(R.string.notifi_content_donwload_error));
      // The button's intent comes back to this service with ACTION_DOWNLOAD_ERROR_CONFIRM.
      notificationBuilder.addAction(
          android.R.drawable.ic_menu_close_clear_cancel,
          getString(R.string.dialog_download_error_confirm),
          createActionIntent(this, DownloadService.ACTION_DOWNLOAD_ERROR_CONFIRM,
              NOTIFICATION_ID_ERROR));

      if (this.notificationManager != null) {
        // Reuses the progress id, so the ongoing notification is replaced and no second one
        // appears.
        this.notificationManager.notify(NOTIFICATION_PROGRESS_ID,
            notificationBuilder.build());
      } else {
        NotificationManagerCompat.from(this).notify(NOTIFICATION_PROGRESS_ID,
            notificationBuilder.build());
      }
    }
    this.resetDownloadState();
    // The partial file for downloadId is removed here; the success path keeps the file.
    this.deleteDownloadedFile();
    // The service stops itself 5 s later unless startForegroundNotification cancels the timer
    // first.
    this.finishTimer.start();
  }
  // Progress is only published on every multiple of 12 percent.
  @Override
  public void onDownloadProgress(long current, long max) {
    // Integer percent, e.g. 600 of 1000 bytes gives 60, which is published; 500 of 1000 gives 50,
    // which is skipped. Only 0, 12, 24, 36, 48, 60, 72, 84 and 96 pass the check below.
    int percent = (int) (100 * current / max);
    if (notificationBuilder != null) {
      if (percent % 12 == 0) {
        EventBus
            .getDefault()
            .post(
                new DownloadProgressEvent(this.downloadId,
                    DownloadService.DOWNLOAD_STATUS_DOWNLOADING, percent));
        this.notificationBuilder.setContentText(getString(R.string.notifi_donwload_percent, percent));
        this.notificationBuilder.setProgress(100, percent, false);
        if (this.notificationManager != null) {
          this.notificationManager.notify(NOTIFICATION_PROGRESS_ID,
              this.notificationBuilder.build());
        } else {
          NotificationManagerCompat.from(this).notify(NOTIFICATION_PROGRESS_ID,
              this.notificationBuilder.build());
        }
      }
    }
  }
  @Override
  @SuppressLint("RestrictedApi")
  public void onDownloadSuccess() {
    EventBus
        .getDefault()
        .post(
            new DownloadProgressEvent(downloadId, DownloadService.DOWNLOAD_STATUS_SUCCESS, 100));
    if (notificationBuilder != null) {
      notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
      notificationBuilder.setContentText(getString(R.string.notifi_content_download_success));
      // Forces a full bar, since the last published percent can be as low as 96.
      notificationBuilder.setProgress(100, 100, false);
      // The close button's intent returns with ACTION_CLOSE_SERVICE.
      notificationBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
          this.getString(R.string.notifi_close_download),
          this.createActionIntent(this, DownloadService.ACTION_CLOSE_SERVICE,
              NOTIFICATION_ID_SUCCESS));
      if (this.notificationManager != null) {
        this.notificationManager.notify(NOTIFICATION_PROGRESS_ID,
            this.notificationBuilder.build());
      } else {
        NotificationManagerCompat.from(this).notify(NOTIFICATION_PROGRESS_ID,
            this.notificationBuilder.build());
      }
    }
    // Unlike the error path, the downloaded file is kept.
    this.resetDownloadState();
    this.finishTimer.start();
  }
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
  /**
   * Builds a PendingIntent that restarts this service with the given action; distinct request
   * codes keep the error and close intents from replacing each other.
   */
  public final PendingIntent createActionIntent(Context context, String action, int id) {
    Intent downloadIntent = new Intent(context, DownloadService.class);
    downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    downloadIntent.setAction(action);
    return PendingIntent.getService(context, id, downloadIntent, 0);
  }
  public final void deleteDownloadedFile() {
    File targetFile = new File(StorageUtils.getImagePath(this, this.downloadId));
    if (targetFile.exists()) {
      targetFile.delete();
    }
  }
  private void finishService() {
    stopSelf();
  }
  public final void resetDownloadState() {
    downloadStateManager.setDownloadStage(false);
    // The stored position is cleared only when neither theme screen is marked running in AppPrefs.
    if (!downloadStateManager.isActivityRunning("store_theme_activity")
        && !downloadStateManager.isActivityRunning("theme_actvity")) {
      downloadStateManager.setDownloadStagePosition(-1);
    }
  }
  /**
   * Posts the init status, starts a DownloadTask that reports to this service, then marks the
   * stage as downloading.
   */
  public void startDownload(String url, String fileName) {
    EventBus
        .getDefault()
        .post(new DownloadProgressEvent(downloadId, DownloadService.DOWNLOAD_STATUS_INIT, 0));
    DownloadTask task = new DownloadTask(this);
    task.download(this, url, fileName);
    downloadStateManager.setDownloadStage(true);
  }
  @Override
  public void startForegroundNotification() {
    // Cancels a stop still pending from an earlier download, so the timer cannot stop the service
    // in the middle of this one.
    if (this.finishTimer != null) {
      finishTimer.cancel();
    }
    NotificationChannel notificationChannel = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationChannel = new NotificationChannel(NOTIF_CHANNEL_ID, NOTIF_CHANNEL_NAME,
          NotificationManager.IMPORTANCE_LOW);
    }
    // getSystemService(Class) needs API 23, so below that the manager stays null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      this.notificationManager =
          (NotificationManager) getSystemService(NotificationManager.class);
    }
    if (this.notificationManager != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // On Android 8 and above the channel must exist before startForeground posts a
        // notification on it.
        this.notificationManager.createNotificationChannel(notificationChannel);
      }
    }
    // Tapping the notification opens SetupPasswordActivity, reusing a top instance, with the
    // action set to KEY_DOWNLOAD_ITEM.
    Intent intent = new Intent(this, SetupPasswordActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(DownloadService.KEY_DOWNLOAD_ITEM);
    NotificationCompat.Builder notifBuilder =
        new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID);
    notificationBuilder = notifBuilder;
    notifBuilder.setOngoing(true);
    notifBuilder.setContentTitle(getString(R.string.notifi_download_title));
    notifBuilder.setContentText(getString(R.string.notifi_content_on_dowload));
    notifBuilder.setAutoCancel(true);
    notifBuilder.setContentIntent(
        PendingIntent.getActivity(this, DownloadService.NOTIFICATION_ID_PENDING, intent, 0));
    notifBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
    notifBuilder.setProgress(100, 0, false);
    // Promotes the service to the foreground; later updates reuse this id to change the same
    // notification.
    this.startForeground(NOTIFICATION_PROGRESS_ID, notificationBuilder.build());
  }
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_NOT_STICKY means the system does not restart a killed service, so a null intent is
    // only guarded against here.
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        BackgroundItemModel item =
            (BackgroundItemModel) bundle.getParcelable(KEY_DOWNLOAD_ITEM);

        if (item != null) {
          this.downloadId = item.getId();
          // The item id, as a string, becomes the download's file name.
          this.startDownload(item.getDownloadUrl(), "" + this.downloadId);
        }
      }

      // Intents built by createActionIntent carry no extras, so they skip the download and reach
      // only this step.
      this.handleIntentAction(intent);
    }
    return Service.START_NOT_STICKY;
  }
}
