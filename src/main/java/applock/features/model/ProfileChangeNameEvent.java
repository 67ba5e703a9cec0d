package applock.features.model;

/**
 * Posted after a profile has been renamed and stored.
 */
public class ProfileChangeNameEvent {
    private String id;
    private String name;

    public ProfileChangeNameEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
