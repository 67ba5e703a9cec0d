// Stand-in for the desugar runtime's suppression strategy base (ThrowableExtension) that SuppressedExceptionHandler extends.
package unnamed;

public abstract class ExceptionSuppressor {
    public abstract void suppress(Throwable throwable, Throwable suppressed);
}
