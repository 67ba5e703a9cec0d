// Stand-in for Play Core's internal null check (Play Core is not served), called by the library copy ContextProvider.
package unnamed;

public final class Preconditions3 {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
