// Stand-in for the desugar runtime's suppression strategy base (ThrowableExtension) that two library copies extend,
// each overriding it under its own name: plain.
package unnamed;

public abstract class SuppressionStrategy {
    public void addSuppressed(Throwable throwable, Throwable suppressed) {
    }

    public void suppress(Throwable throwable, Throwable suppressed) {
    }
}
