package applock.features.model;

/**
 * Posted when a new profile has been saved, so the profile screens reload.
 */
public class ProfileCreateEvent {
    private boolean isCreate;

    public ProfileCreateEvent(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public boolean isCreate() {
        return isCreate;
    }
}
