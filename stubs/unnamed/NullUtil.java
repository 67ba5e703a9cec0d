// Stand-in for ExoPlayer's Util.castNonNull (exoplayer-core is not served), called by the library copy LazyMediaPeriod.
package unnamed;

public final class NullUtil {
    public static <T> T assertNotNull(T value) {
        return value;
    }
}
