/*
 * Records one throwable as suppressed by another in a SuppressedSetCache, and refuses to let a
 * throwable suppress itself.
 */
package unnamed;

public final class ThrowableSuppressor extends SuppressionStrategy {
    public final SuppressedSetCache suppressions;

    public ThrowableSuppressor() {
        this.suppressions = new SuppressedSetCache();
    }

    @Override
    public final void suppress(Throwable caller, Throwable parent) {
        // This is an identity comparison, so only the very same object is refused, not an equal
        // one.
        if (parent == caller) {
            throw new IllegalArgumentException("Self suppression is not allowed.", parent);
        } else {
            this.suppressions.getSuppressed(caller, true).add(parent);
        }
    }
}
