// Stand-in for the desugar runtime's ThrowableExtension.addSuppressed, called by the library copy MediaUtils.
package unnamed;

public final class ExceptionUtils {
    public static void addSuppressed(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }
}
