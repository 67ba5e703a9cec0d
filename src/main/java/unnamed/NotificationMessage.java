package unnamed;

import android.app.PendingIntent;

/**
 * One notification NotifyService took off the shade: its app, title, text, post time and the
 * intent that opens it.
 */
public class NotificationMessage {
    private final String packageName;
    private final String title;
    private final String text;
    private final long postTime;
    private final PendingIntent pendingIntent;

    public NotificationMessage(String packageName, String title, String text, long postTime, PendingIntent pendingIntent) {
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.postTime = postTime;
        this.pendingIntent = pendingIntent;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public long getPostTime() {
        return postTime;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
