/*
 * Mutable bean filled through setters. Its natural order compares labels ignoring case, so sorting
 * a list of records gives alphabetical order by label.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One launcher app as MessageDataHelper stores it: package, label, icon and whether its
 * notifications are protected. Sorted by label.
 */
public class MessageRecord implements Comparable<MessageRecord> {
    /**
     * Has only a setter; nothing shown here reads it.
     */
    private int id;
    private String packageName;
    private String appName;
    private Drawable appIcon;
    private boolean isProtected;

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void setProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    @Override
    public int compareTo(MessageRecord other) {
        // Both records must have a non-null appName or this throws NullPointerException. Labels
        // that differ only in case, such as "zoom" and "Zoom", compare as equal.
        return appName.compareToIgnoreCase(other.appName);
    }
}
