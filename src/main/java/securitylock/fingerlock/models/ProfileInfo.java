/*
 * A profile: id, name, style, a start/end window, selected and reminded flags, and its package
 * names stored as one semicolon-joined string. getApplistData splits that string into a set, and
 * setApplist(HashSet) joins a set back into it. getSize counts the entries whose package is
 * installed and enabled, plus a fixed recent-apps entry.
 */
package securitylock.fingerlock.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

public class ProfileInfo {

    private String id;
    private String name;
    private String applist = "";
    private long startTime = 0;
    /**
     * 60 * 24 = 1440, the number of minutes in a day; with startTime 0 the default window runs 0
     * to 1440.
     */
    private long endTime = 60 * 24;
    private ProfileStyle style;
    private boolean isSelected;
    private boolean isReminded;

    public String getApplist() {
        return applist;
    }

    public HashSet<String> getApplistData() {
        // Duplicates collapse in the set. An empty applist gives a set holding one empty string,
        // which getSize then fails to look up and does not count, giving 0.
        String[] items = applist.split(";");
        return new HashSet<>(Arrays.asList(items));
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameDefault() {
        // Falls back to the style's default name only when name is empty and a style is set;
        // otherwise it returns name, possibly null.
        if (TextUtils.isEmpty(name) && style != null) {
            return style.getNameDefault();
        }
        return name;
    }

    public int getSize(Context context) {
        PackageManager pm = context.getPackageManager();
        HashSet<String> data = getApplistData();
        int countSize = 0;
        for (String packageName : data) {
            // This entry is counted without any package lookup.
            if (!TextUtils.equals(packageName, "applocksecurity.recentapps")) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);

                    // Skips packages that have no info or are disabled.
                    if (packageInfo == null || !applicationInfo.enabled) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            countSize++;
        }
        return countSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public ProfileStyle getStyle() {
        return style;
    }

    public boolean isReminded() {
        return isReminded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public ProfileInfo setApplist(String applist) {
        this.applist = applist;
        return this;
    }

    /**
     * A null set clears the list. Otherwise the join order follows HashSet iteration order, so
     * {"a","b"} may give "a;b" or "b;a".
     */
    public ProfileInfo setApplist(HashSet<String> data) {
        if (data == null) {
            applist = "";
            return this;
        }

        StringBuilder appsString = new StringBuilder();
        int i = 0;

        for (String item : data) {
            if (i > 0) {
                appsString.append(";");
            }
            appsString.append(item);
            i++;
        }
        applist = appsString.toString();
        return this;
    }

    public ProfileInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public ProfileInfo setId(String id) {
        this.id = id;
        return this;
    }

    public ProfileInfo setName(String name) {
        this.name = name;
        return this;
    }

    public ProfileInfo setReminded(boolean reminded) {
        isReminded = reminded;
        return this;
    }

    public ProfileInfo setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public ProfileInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public ProfileInfo setStyle(ProfileStyle style) {
        this.style = style;
        return this;
    }


}
