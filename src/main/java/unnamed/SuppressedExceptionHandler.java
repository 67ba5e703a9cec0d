/*
 * Records the second throwable as suppressed on the first through Throwable.addSuppressed.
 */
package unnamed;

public final class SuppressedExceptionHandler extends ExceptionSuppressor {
    @Override
    public final void suppress(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }
}
