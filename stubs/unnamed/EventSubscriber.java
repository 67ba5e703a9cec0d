// Stand-in for Firebase components' Subscriber (not in the build), which the library copy EventBus2 implements.
package unnamed;

import java.util.concurrent.Executor;

public interface EventSubscriber {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);
}
