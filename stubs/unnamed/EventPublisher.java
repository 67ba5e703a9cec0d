// Stand-in for Firebase components' Publisher (not in the build), which the library copy EventBus2 implements: plain.
package unnamed;

public interface EventPublisher {
}
