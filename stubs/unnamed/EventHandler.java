// Stand-in for Firebase components' EventHandler (not in the build), which the library copy EventBus2 calls.
package unnamed;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
