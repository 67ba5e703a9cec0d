// Stand-in for Dagger's Preconditions (not in the build), called by the library copies InstanceProvider and SingletonFactory.
package unnamed;

public final class Preconditions2 {
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) throw new NullPointerException(errorMessage);
        return reference;
    }
}
