// Stand-in for ExoPlayer's Assertions.checkNotNull (exoplayer-core is not served), called by the library copy BaseDataSource.
package unnamed;

public final class Assertions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
