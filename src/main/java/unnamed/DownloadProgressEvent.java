package unnamed;

/**
 * Posted by DownloadService on the default EventBus: the theme id, the status (1 started,
 * 2 downloading, 3 finished, 4 failed) and the percent done.
 */
public class DownloadProgressEvent {
    public final int id;
    public final int status;
    public final int progress;

    public DownloadProgressEvent(int id, int status, int progress) {
        this.id = id;
        this.status = status;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
