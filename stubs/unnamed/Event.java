// Stand-in for Firebase components' Event (not in the build), which the library copy EventBus2 dispatches.
package unnamed;

public interface Event<T> {
    Class<T> getType();
}
