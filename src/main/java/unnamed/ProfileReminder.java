/*
 * Plain mutable holder for one reminder row; its fields are public and also reachable through
 * getters and setters, and ProfileReminderDaoImpl reads and writes the fields directly.
 */
package unnamed;

import java.util.HashSet;

/**
 * Row of profile_reminder_table (see ProfileReminderDatabase_Impl): styleName is the profileStyle
 * column, enabled is status, days is scheduleWeek (stored through DaysConverter), and time is
 * hour * 100 + minute.
 */
public class ProfileReminder {
    /**
     * 0 means not yet stored: insertion binds it through nullif(?, 0), so SQLite assigns the real
     * id.
     */
    public int id;

    public String profileId;

    public String profileName;

    public String styleName;

    /**
     * Stored as 1 or 0 in status; any nonzero value reads back as true.
     */
    public boolean enabled;

    /**
     * For example 7:30 is stored as 730 and 23:05 as 2305.
     */
    public int time;

    public HashSet<String> days;

    public ProfileReminder() {
    }

    /**
     * There is no setter for the id; it is set only through the field.
     */
    public int getId() {
        return id;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public HashSet<String> getDays() {
        return days;
    }

    public void setDays(HashSet<String> days) {
        this.days = days;
    }
}
