package applock.features.model;

/**
 * Posted on EventBus when the premium state changes; active is the new state.
 */
public class PremiumActiveEvent {

    private final boolean active;

    public PremiumActiveEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
