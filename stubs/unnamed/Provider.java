// Stand-in for the javax/Dagger Provider that the library copies ContextProvider and SingletonFactory implement.
package unnamed;

public interface Provider<T> {
    T get();
}
