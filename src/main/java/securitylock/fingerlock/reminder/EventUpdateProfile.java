/*
 * Event carrying one flag; the reminder receiver posts it with true after switching profiles.
 */
package securitylock.fingerlock.reminder;

public class EventUpdateProfile {
    private boolean isUpdate;

    public EventUpdateProfile(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
