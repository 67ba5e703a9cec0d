// Stand-in for the Firebase/Dagger Provider (not in the build) that the library copies InstanceProvider, DeferredSet and
// ContextProviderFactory implement.
package unnamed;

public interface Provider2<T> {
    T get();
}
