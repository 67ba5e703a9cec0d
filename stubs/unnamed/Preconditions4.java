// Stand-in for ExoPlayer's Assertions (exoplayer-core is not served), called by the library copies TrackSelectorBase,
// SingleCueSubtitle and BaseDataSource.
package unnamed;

public final class Preconditions4 {
    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
