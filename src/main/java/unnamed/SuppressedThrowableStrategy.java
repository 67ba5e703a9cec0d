/*
 * Attaches the second throwable to the first as a suppressed exception.
 */
package unnamed;

public final class SuppressedThrowableStrategy extends SuppressionStrategy {
    @Override
    public final void addSuppressed(Throwable throwable, Throwable exception){
        throwable.addSuppressed(exception);
    }
}
