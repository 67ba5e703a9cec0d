// Stand-in for the Preconditions of Firebase components and ExoPlayer (neither in the build), called by the library copies
// EventBus2 and LazyMediaPeriod.
package unnamed;

public final class Checks {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
