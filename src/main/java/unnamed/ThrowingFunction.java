/*
 * Shared function whose apply rethrows its argument as a Throwable via Futures.rethrow and never
 * returns normally.
 */
package unnamed;

public final class ThrowingFunction implements Futures.Function {
    public static final ThrowingFunction INSTANCE = new ThrowingFunction();

    @Override
    public final Object apply(Object obj) {
        Futures.rethrow((Throwable) obj);
        throw null;
    }
}
