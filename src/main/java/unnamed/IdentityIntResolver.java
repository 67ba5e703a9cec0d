/*
 * Resolves an index to itself and ignores the debug string; the two shared instances differ only
 * in variant, 0 or 1, and the byte array is never stored.
 */
package unnamed;

public final class IdentityIntResolver implements IntResolver {
    public static final IntResolver DEFAULT = new IdentityIntResolver();
    public static final IntResolver WITH_BYTES = new IdentityIntResolver(null);
    public final int variant;

    public IdentityIntResolver() {
        variant = 0;
    }

    public IdentityIntResolver(byte[] bytes) {
        variant = 1;
    }

    @Override
    public final int resolve(int index, String debugStatement) {
        return index;
    }
}
