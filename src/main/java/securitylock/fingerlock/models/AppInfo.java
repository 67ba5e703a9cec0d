/*
 * Holds one app's display data and protection flag, with setters that return this for chaining.
 * Its natural ordering puts protected apps first, then sorts by name within each group.
 */
package securitylock.fingerlock.models;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable<AppInfo> {

    private int id;
    private String packageName;
    private String appName;
    private String appType;
    private Drawable appIcon;
    private boolean isProtected;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public AppInfo setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public AppInfo setName(String name) {
        this.appName = name;
        return this;
    }

    public String getAppType() {
        return appType;
    }

    public AppInfo setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public int getId() {
        return id;
    }

    public AppInfo setId(int id) {
        this.id = id;
        return this;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public AppInfo setProtected(boolean aProtected) {
        isProtected = aProtected;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public int compareTo(AppInfo another) {
        // Both protected or both not: ordered by case-sensitive name, so appName must be non-null
        // on both objects.
        if ((this.isProtected() && another.isProtected())
                || (!this.isProtected() && !another.isProtected())) {

            return this.getAppName().compareTo(another.getAppName());
        }

        // Example: a protected "Zoom" against an unprotected "Alarm" returns -1, so Zoom sorts
        // first.
        return another.isProtected() ? 1 : -1;
    }
}
