package unnamed;

/**
 * Steps of one DownloadTask, implemented by DownloadService.
 */
public interface DownloadListener {
    void startForegroundNotification();

    void onDownloadProgress(long current, long max);

    void onDownloadSuccess();

    void onDownloadError();
}
